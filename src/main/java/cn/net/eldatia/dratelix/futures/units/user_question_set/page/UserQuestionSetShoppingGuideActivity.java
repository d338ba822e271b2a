/*
 * Shows the purchase page of a question set. onConstructUnitData parses unit data into unitData
 * and fills the top bar, info block, coupon row, price area, buy button and tab pages, all from
 * keys under data.guide. onClick and get_coupon then read command paths and the claimed-coupon
 * text from unitData. Taps on the top bar, buy button and coupon run commands, while the price
 * area opens and closes the price prompt locally. get_coupon sends a get_coupon request; on
 * success it shows the server's message and changes the coupon text.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_question_set.adapter.TabTextPagerAdapter;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 题集购买页：说明、优惠券、分页与价格；购买、领券与顶栏按钮运行单元数据中的命令，价格处展开价格说明
 */
public class UserQuestionSetShoppingGuideActivity extends BaseActivity {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.ll_area_info)
    LinearLayout llAreaInfo;
    @BindView(R.id.blank_line_topline)
    View blankLineTopline;
    @BindView(R.id.blank_line)
    View blankLine;
    @BindView(R.id.blank_line_underline)
    View blankLineUnderline;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.tv_buy_info)
    TextView tvBuyInfo;
    @BindView(R.id.iv_arrow_t)
    ImageView ivArrowT;
    @BindView(R.id.btn_buy)
    StateButton btnBuy;
    @BindView(R.id.ll_area_buy)
    LinearLayout llAreaBuy;
    @BindView(R.id.activity_question_set_shopping_guide)
    RelativeLayout activityQuestionSetShoppingGuide;
    @BindView(R.id.ll_area_buy_left)
    LinearLayout llAreaBuyLeft;
    @BindView(R.id.area_buy_underline)
    View areaBuyUnderline;
    @BindView(R.id.sl_root)
    CoordinatorLayout slRoot;
    @BindView(R.id.tv_buy_info2)
    TextView tvBuyInfo2;
    @BindView(R.id.ll_area_buy_left2)
    LinearLayout llAreaBuyLeft2;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.ll_prompt_bg)
    LinearLayout llPromptBg;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.tv_subtitlev)
    View tv_subtitlev;
    @BindView(R.id.ll_coupons)
    LinearLayout llCoupons;
    @BindView(R.id.tv_coupons_desc)
    TextView tvCouponsDesc;
    @BindView(R.id.tv_get_coupon)
    TextView tvGetCoupon;
    @BindView(R.id.iv_coupons)
    ImageView ivCoupons;

    /**
     * Parsed unit data; null until onConstructUnitData first runs. Both onClick and get_coupon
     * read it, so both depend on that having happened.
     */
    private JSONObject unitData;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_question_set_shopping_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        // Stroke and text take the same three Style colors in the same order, so the buy button's
        // border and label use matching colors.
        btnBuy.setStateStrokeColor(Style.themeA1, Style.themeA3, Style.gray3);
        btnBuy.setStateTextColor(Style.themeA1, Style.themeA3, Style.gray3);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        unitData = JsonUtil.toJSONObject(curUnitData);
        tvTopbarTitle.setText(JsonUtil.getJsonData(unitData, "data.guide.topbar.title"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitData, "data.guide.topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        tvTopbarRight.setText(JsonUtil.getJsonData(unitData, "data.guide.topbar.btn_right.text"));
        tvTitle.setText(JsonUtil.getJsonData(unitData, "data.guide.title"));
        tvSubtitle.setText(JsonUtil.getJsonData(unitData, "data.guide.subtitle"));
        tvLabel1.setText(JsonUtil.getJsonData(unitData, "data.guide.info.label1"));
        tvLabel2.setText(JsonUtil.getJsonData(unitData, "data.guide.info.label2"));
        // Both info icons use the single data.guide.info.icon name, tinted themeA1; there is no
        // separate icon per label.
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitData, "data.guide.info.icon")), Style.themeA1, ivIcon1);
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitData, "data.guide.info.icon")), Style.themeA1, ivIcon2);
        tvCouponsDesc.setText(JsonUtil.getJsonData(unitData, "data.guide.coupon.desc"));
        tvGetCoupon.setText(JsonUtil.getJsonData(unitData, "data.guide.coupon.text"));
        // Prices are shown as plain text exactly as they appear in the data; no number formatting
        // is done here.
        tvBuyInfo.setText(JsonUtil.getJsonData(unitData, "data.guide.price"));
        tvBuyInfo2.setText(JsonUtil.getJsonData(unitData, "data.guide.original_price"));
        // Set on every build, whether or not llPrompt is currently open.
        tvPrompt.setText(JsonUtil.getJsonData(unitData, "data.guide.price_info"));
        btnBuy.setText(JsonUtil.getJsonData(unitData, "data.guide.btn_buy.text"));
        // Each build makes a fresh adapter. If toJSONArray yields null for data.guide.tabs, the
        // adapter shows no pages.
        vpContent.setAdapter(new TabTextPagerAdapter(JsonUtil.toJSONArray(JsonUtil.getJsonData(unitData, "data.guide.tabs"))));
        stlLabel.setViewPager(vpContent);
    }

    @Override
    public void reload(String options) {
        // Rebuilds all content; options is ignored. Coupon text changed by get_coupon goes back to
        // data.guide.coupon.text here.
        constructUnitData();
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right, R.id.btn_buy, R.id.ll_area_buy_left, R.id.tv_get_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // The top-bar, buy and coupon areas each run the cmd_click stored under their own
                // path in unitData.
                runCmd(unitData, "data.guide.topbar.btn_left.cmd_click");
                break;
            case R.id.ll_topbar_right:
                runCmd(unitData, "data.guide.topbar.btn_right.cmd_click");
                break;
            case R.id.btn_buy:
                runCmd(unitData, "data.guide.btn_buy.cmd_click");
                break;
            case R.id.ll_area_buy_left:
                // Opens when llPrompt is not VISIBLE. Unlike the notice on the detail page,
                // arrow_b marks open and arrow_t marks closed here.
                boolean open = llPrompt.getVisibility() != View.VISIBLE;
                llPrompt.setVisibility(open ? View.VISIBLE : View.GONE);
                ivArrowT.setImageResource(open ? R.drawable.arrow_b : R.drawable.arrow_t);
                break;
            case R.id.tv_get_coupon:
                runCmd(unitData, "data.guide.coupon.cmd_click");
                break;
        }
    }

    /**
     * 领券按钮的命令经 invokeMethod 调用：向服务器领取，显示其消息
     */
    public void get_coupon(Activity activity) {
        // Works on the passed activity, not on this. Passing any other activity type makes the
        // cast throw ClassCastException. Because the method is in the same class, it can reach the
        // private unitData and view fields.
        final UserQuestionSetShoppingGuideActivity page = (UserQuestionSetShoppingGuideActivity) activity;
        // Sends an empty parameter object; only the success callback is handled here.
        page.send("get_coupon", new JSONObject(), new Success() {
            @Override
            public void run(JSONObject body) {
                Alert.open(JsonUtil.getJsonData(body, "rt.d.msg"));
                // Shows text_got from the page's unitData. A later rebuild sets the text back to
                // data.guide.coupon.text.
                page.tvGetCoupon.setText(JsonUtil.getJsonData(page.unitData, "data.guide.coupon.text_got"));
            }
        });
    }
}
