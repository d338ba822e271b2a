/*
 * Builds a news screen from a top bar, an optional image carousel, and a tab strip over a pager
 * with one page per news tag. initView styles the views, sizes the carousel to the screen width
 * from the banner config in Pdu.dp, and fills it. onConstructUnitData stores the unit data, fills
 * the top bar and calls getNewsList, which requests the tag list. That method hands the tags, the
 * unit key and the stored unit data to UserNewsPageAdapter. The unit data must be stored before
 * getNewsList runs, because the pager adapter passes it on to its pages.
 */
package cn.net.eldatia.dratelix.futures.units.user_newslist.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.ADBannerBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_newslist.adapter.UserNewsPageAdapter;
import cn.net.eldatia.dratelix.futures.units.user_newslist.model.NewsTabBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserNewsActivity extends BaseActivity {


    @BindView(R.id.stl_label)
    TabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;

    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    /**
     * Built once from the first successful tag answer; later answers reuse it and only call
     * notifyDataSetChanged on it.
     */
    UserNewsPageAdapter pagerAdapter;
    /**
     * Raw unit data JSON saved by onConstructUnitData and passed to every page through the pager
     * adapter.
     */
    private String pb_unitData;
    private String btnLeftIcon;
    private String btnRightCmdType;
    private String btnRightParam;
    private String topbarTitle;

    @BindView(R.id.news_banner_view_pager)
    BGABanner newsbanner;
    @BindView(R.id.news_banner_view_linear)
    LinearLayout newslinear;


    @Override
    public int bindLayout() {
        return R.layout.fragment_shop_productlist;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binds every @BindView field before the styling below touches them; without this call
        // those fields are still null.
        ButterKnife.bind(this);
        barLayout.setBackgroundColor(Style.white1);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        // Unselected tabs use gray1 text and the selected tab uses themeA1, the same colour as the
        // indicator.
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setTabMode(TabLayout.MODE_SCROLLABLE);
        stlLabel.setSelectedTabIndicatorColor(Style.themeA1);
        stlLabel.setTabTextColors(colorStateListSelected);

        // 按配置的宽高比计算轮播图高度
        String courseBannerData = Pdu.dp.get("p.advertising.news_banner");
        // The same config key is read again as a JSON object in initBanner; here only config.width
        // and config.height are used.
        JSONObject bannerJsonObj = JsonUtil.toJSONObject(courseBannerData);
        if (bannerJsonObj != null) {
            JSONObject configJsonObj = bannerJsonObj.getJSONObject("config");
            int width = configJsonObj.getIntValue("width");
            int height = configJsonObj.getIntValue("height");
            // The height keeps the configured aspect ratio at full screen width. A config of 750
            // by 300 gives a ratio of 2.5, so on a 1080 px wide screen the banner becomes 1080 /
            // 2.5 = 432 px high.
            float ratio = width * 1.0f / height;
            int screenWidth = UserNewsActivity.this.getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽度（像素）
            float bannerHeight = screenWidth / ratio;
            ViewGroup.LayoutParams layoutParams = newsbanner.getLayoutParams();
            // The float height is truncated, not rounded, to whole pixels.
            layoutParams.height = (int) bannerHeight;
            newsbanner.setLayoutParams(layoutParams);
        } else {
            // Without the config key the whole banner container is hidden; initBanner checks the
            // same key and hides it again.
            newslinear.setVisibility(View.GONE);
        }

        initBanner();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }


    /**
     * Called with the unit's current data; isServer and serverResData are not used here.
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        pb_unitData = curUnitData;
        // The top bar settings sit under data.topbar; the icon path btn_left.icon and the path
        // title are both read relative to that object.
        String topData = JsonUtil.getJsonData(JsonUtil.toJSONObject(curUnitData), "data.topbar");
        JSONObject topObj = JsonUtil.toJSONObject(topData);
        btnLeftIcon = JsonUtil.getJsonData(topObj, "btn_left.icon");
        // The raw icon value is mapped through the app style before it is drawn.
        btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);
        topbarTitle = JsonUtil.getJsonData(topObj, "title");

        // A failure while tinting the left icon is only logged, so the title and the tag request
        // still go ahead.
        try {
            CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);
        } catch (Exception e) {
            LogUtil.e("usernews color显示失败");
        }

        tvTopbarTitle.setText(topbarTitle);

        // Runs after pb_unitData is set, because the tag callback passes that value to the pager
        // adapter.
        getNewsList();
    }


    @Override
    public void reload(String options) {
    }

    /**
     * Fills the carousel from the datas array of the banner config, one ADBannerBean per entry,
     * and wires taps to the command runner. The container is hidden when the config is missing or
     * the array is empty. When datas itself is absent, nothing changes visibility here.
     */
    private void initBanner() {
        JSONObject bannerJsonObj = Pdu.dp.getJsonObject("p.advertising.news_banner");
        List<ADBannerBean> bannerDatas = new ArrayList<>();
        if (bannerJsonObj != null) {

            JSONArray datas = bannerJsonObj.getJSONArray("datas");
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    ADBannerBean ad = JsonUtil.toJSONObject(datas.getJSONObject(i), ADBannerBean.class);
                    bannerDatas.add(ad);
                }

                if (bannerDatas.size() > 0) {
                    //顺序必须保持一致
                    final List<ADBannerBean> finalBannerDatas = bannerDatas;

                    // Image URLs are collected in the same order as the beans, so the position the
                    // banner reports on a tap indexes straight into finalBannerDatas.
                    List<String> imagelist = new ArrayList<>();
                    for (int i = 0; i < bannerDatas.size(); i++) {
                        imagelist.add(bannerDatas.get(i).img);
                    }

                    newsbanner.setVisibility(View.VISIBLE);
                    newsbanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                            // Each item's model is its image URL, which Picasso loads into the
                            // item view.
                            Picasso.with(UserNewsActivity.this) //传入Context
                                    .load(model)  //传入图片url
                                    .into(itemView);  //需要显示的imageView
                        }
                    });

                    // A single image stays still; two or more rotate automatically.
                    newsbanner.setAutoPlayAble(imagelist.size() > 1);

                    newsbanner.setData(imagelist, Arrays.asList("", "", ""));

                    newsbanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                            // Entries without a click object do nothing when tapped. Otherwise the
                            // entry's cmdType and the JSON built from unitKey, options and action
                            // go to Pdu.cmd.run with this activity.
                            ADBannerBean homeBannerBean = finalBannerDatas.get(position);
                            if (homeBannerBean.click != null) {
                                String cmdType = homeBannerBean.click.cmdType;
                                String unitKey = homeBannerBean.click.param.unitKey;
                                String action = homeBannerBean.click.param.action;
                                Object options = homeBannerBean.click.param.options;
                                String param = CommonUtil.genClickEventJson(unitKey, options, action);
                                Pdu.cmd.run(UserNewsActivity.this, cmdType, param);
                            }
                        }
                    });

                } else {
                    newslinear.setVisibility(View.GONE);
                }

            }

        } else {
            newslinear.setVisibility(View.GONE);
        }
    }


    /**
     * Asks the unit's get_news_tags action for the tag list with an empty parameter string; the
     * answer is read as rt.s for success and rt.d for the payload.
     */
    private void getNewsList() {

        Api api = new Api(unit.unitKey, "get_news_tags", "", new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {

                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);

                // An answer that does not parse as JSON is dropped without any message.
                if (jsonObject != null){
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    JSONObject d = rt.getJSONObject("d");
                    if (s){
                        // Each element of d.data becomes one NewsTabBean and, through the adapter,
                        // one page.
                        List<NewsTabBean> beanList = d.getJSONArray("data").toJavaList(NewsTabBean.class);
                        if(beanList != null){
                            if (pagerAdapter == null) {
                                pagerAdapter = new UserNewsPageAdapter(getSupportFragmentManager(), beanList, unit.unitKey, pb_unitData);
                                vpContent.setAdapter(pagerAdapter);
                            } else {
                                pagerAdapter.notifyDataSetChanged();
                            }

                            // Linking after the adapter is set lets the tab layout take its tabs
                            // from the adapter's pages.
                            stlLabel.setupWithViewPager(vpContent);
                            // The offscreen limit equals the tag count, so pages already created
                            // stay alive while the user swipes between tags instead of being
                            // rebuilt.
                            vpContent.setOffscreenPageLimit(beanList.size());

                            //如果tab只有1个，隐藏tablayout
                            if(beanList.size()<=1){
                                stlLabel.setVisibility(View.GONE);
                            } else {
                                stlLabel.setVisibility(View.VISIBLE);
                            }
                        }


                        // passivecmd runs after every successful answer, including when d.data
                        // yielded no list.
                        passivecmd();
                    } else {
                        // When rt.s is false, the server's d.msg is shown in an alert.
                        String msg = d.getString("msg");
                        Alert.open(msg);
                    }
                }


            }

            @Override
            public void onError(String failed_result) {
                // Request failures are logged and shown to the user as they came back.
                LogUtil.e(failed_result);
                Alert.open(failed_result);
            }
        }, this);
        api.request();
    }

}
