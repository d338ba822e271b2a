/*
 * Fills the home banner from a block config: its height is the screen width times ratio, each
 * entry in datas adds one image, and a tap runs that entry's click command. The two static fields
 * are shared across calls: banner always ends up as the latest holder's banner, and oldBanner
 * stops the same view from being filled twice.
 */
package cn.net.eldatia.dratelix.futures.units.home.blocks;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.model.ADBannerBean;
import cn.net.eldatia.dratelix.futures.units.home.viewholder.HomeHolder;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页横幅模块：图片来自模块配置的 datas，高度为宽度乘 ratio，点击运行该项的命令
 */
public class Adavertis {
    /** 正在显示的横幅；首页暂停时停止轮播 */
    public static BGABanner banner;
    /** 已填好数据的横幅，重新绑定时不再填 */
    public static BGABanner oldBanner;

    private Adavertis() {
    }

    public static void setUI(HomeHolder.BannerViewHolder holder, JSONObject blocksObj, final Activity activity) {
        banner = holder.banner;
        // banner is updated even on the early return, so it always points at the current view; a
        // null config records nothing in oldBanner, so a later bind with a config still fills the
        // banner.
        if (banner == oldBanner || blocksObj == null) {
            return;
        }
        oldBanner = banner;
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // For example, a 1080-pixel-wide screen with ratio 0.4 gives a height of 432; a missing
        // ratio reads as 0 through getFloatValue.
        params.height = (int) (activity.getResources().getDisplayMetrics().widthPixels * blocksObj.getFloatValue("ratio"));
        banner.setLayoutParams(params);

        final List<ADBannerBean> datas = blocksObj.getJSONArray("datas").toJavaList(ADBannerBean.class);
        List<String> images = new ArrayList<>();
        for (ADBannerBean data : datas) {
            images.add(Pdu.dp.str(data.img));
        }
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Picasso.with(activity).load(model).into(itemView);
            }
        });
        // A single image stays still; auto-scrolling starts at two images.
        banner.setAutoPlayAble(images.size() > 1);
        banner.setData(images, null);
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // position indexes datas directly, which lines up with images because both lists
                // were built in the same order.
                ADBannerBean.ClickBean click = datas.get(position).click;
                Pdu.cmd.run(activity, click.cmdType,
                        CommonUtil.genClickEventJson(click.param.unitKey, click.param.options, click.param.action));
            }
        });
    }
}
