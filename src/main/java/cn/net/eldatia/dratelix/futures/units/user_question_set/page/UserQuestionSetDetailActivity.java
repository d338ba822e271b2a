/*
 * Shows a question set's detail page from unit data given as JSON. doBusiness and reload both call
 * constructUnitData, and onConstructUnitData parses the result into unitData. It then fills the
 * top bar, title block, three label columns, notice and tab pages. unitData is the state onClick
 * reads to find the command for each tapped area. The notice area opens and closes locally without
 * any command, and the top-right area opens UserQuestionSetShoppingGuideActivity with the current
 * unit.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set.page;

import android.content.Intent;
import android.os.Bundle;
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
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_question_set.adapter.TabTextPagerAdapter;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.ObservableScrollView;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 题集详情：标题、副标题、有效期、三个标签、公告（点击展开或收起）与分页；右上角打开购买页
 */
public class UserQuestionSetDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_validity)
    TextView tvValidity;
    @BindView(R.id.tv_label_left1)
    TextView tvLabelLeft1;
    @BindView(R.id.tv_label_left2)
    TextView tvLabelLeft2;
    @BindView(R.id.tv_label_middle1)
    TextView tvLabelMiddle1;
    @BindView(R.id.tv_label_middle2)
    TextView tvLabelMiddle2;
    @BindView(R.id.tv_label_right1)
    TextView tvLabelRight1;
    @BindView(R.id.tv_label_right2)
    TextView tvLabelRight2;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.activity_question_set_detail)
    RelativeLayout activityQuestionSetDetail;
    @BindView(R.id.iv_head_left)
    ImageView ivHeadLeft;
    @BindView(R.id.ll_head_left)
    LinearLayout llHeadLeft;
    @BindView(R.id.iv_head_right)
    ImageView ivHeadRight;
    @BindView(R.id.tv_head_right)
    TextView tvHeadRight;
    @BindView(R.id.ll_head_right)
    LinearLayout llHeadRight;
    @BindView(R.id.ll_label_right)
    LinearLayout llLabelRight;
    @BindView(R.id.iv_notice_icon)
    ImageView ivNoticeIcon;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivNoticeArrow;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.fl_header_container)
    FrameLayout flHeaderContainer;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.tv_label_left1_sub)
    TextView tvLabelLeft1Sub;
    @BindView(R.id.tv_label_middle1_sub)
    TextView tvLabelMiddle1Sub;
    @BindView(R.id.tv_label_right1_sub)
    TextView tvLabelRight1Sub;
    @BindView(R.id.rl_head_top)
    RelativeLayout rlHeadTop;
    @BindView(R.id.title_bar_underline)
    View title_bar_underline;
    @BindView(R.id.tv_head_title)
    TextView tv_head_title;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Parsed unit data; null until onConstructUnitData first runs, and replaced on each rebuild.
     * Every command path in onClick is looked up in it.
     */
    private JSONObject unitData;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_question_set_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binds all @BindView fields from the inflated view. They stay null until this runs, so
        // onConstructUnitData, which writes into them, must come after it.
        ButterKnife.bind(this, view);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        unitData = JsonUtil.toJSONObject(curUnitData);
        tv_head_title.setText(JsonUtil.getJsonData(unitData, "data.topbar.title"));
        // Icon names are resolved through the app style and tinted: gray2 for the left button,
        // themeA1 for the top-right one.
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitData, "data.topbar.btn_left.icon")), Style.gray2, ivHeadLeft);
        tvHeadRight.setText(JsonUtil.getJsonData(unitData, "data.topbar.btn_right.text"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitData, "data.topbar.top_right.icon")), Style.themeA1, ivTopRight);
        tvTitle.setText(JsonUtil.getJsonData(unitData, "data.title"));
        tvSubtitle.setText(JsonUtil.getJsonData(unitData, "data.subtitle"));
        tvValidity.setText(JsonUtil.getJsonData(unitData, "data.validity"));
        // The three label columns share one key layout that differs only in the middle path
        // segment; see setLabel.
        setLabel("left", tvLabelLeft1, tvLabelLeft1Sub, tvLabelLeft2);
        setLabel("middle", tvLabelMiddle1, tvLabelMiddle1Sub, tvLabelMiddle2);
        setLabel("right", tvLabelRight1, tvLabelRight1Sub, tvLabelRight2);
        tvNoticeTitle.setText(JsonUtil.getJsonData(unitData, "data.notice.title"));
        tvNoticeContent.setText(JsonUtil.getJsonData(unitData, "data.notice.content"));
        // Starts with arrow_b, the image onClick uses for a collapsed notice.
        ivNoticeArrow.setImageResource(R.drawable.arrow_b);
        // Each build makes a new adapter over data.tabs, so reload replaces all pages and tab
        // titles. If toJSONArray yields null, the adapter treats it as empty and shows no pages.
        vpContent.setAdapter(new TabTextPagerAdapter(JsonUtil.toJSONArray(JsonUtil.getJsonData(unitData, "data.tabs"))));
        // setViewPager must follow setAdapter so the tab strip builds its tabs from the new
        // adapter's titles.
        stlLabel.setViewPager(vpContent);
    }

    /**
     * Fills one label column from data.labels.<which>. For which = "middle" it reads
     * data.labels.middle.value, .sub and .label into value, sub and label.
     */
    private void setLabel(String which, TextView value, TextView sub, TextView label) {
        value.setText(JsonUtil.getJsonData(unitData, "data.labels." + which + ".value"));
        sub.setText(JsonUtil.getJsonData(unitData, "data.labels." + which + ".sub"));
        label.setText(JsonUtil.getJsonData(unitData, "data.labels." + which + ".label"));
    }

    @Override
    public void reload(String options) {
        // Rebuilds the whole page from the unit data; options is ignored.
        constructUnitData();
    }

    @OnClick({R.id.ll_head_left, R.id.ll_head_right, R.id.ll_label_right, R.id.ll_notice, R.id.ll_top_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head_left:
                // Each command area runs the cmd_click stored under its own path in unitData.
                // runCmd gets the whole object plus that path.
                runCmd(unitData, "data.topbar.btn_left.cmd_click");
                break;
            case R.id.ll_head_right:
                runCmd(unitData, "data.topbar.btn_right.cmd_click");
                break;
            case R.id.ll_label_right:
                runCmd(unitData, "data.labels.right.cmd_click");
                break;
            case R.id.ll_notice:
                // Opens when the content is not VISIBLE (GONE or INVISIBLE) and closes otherwise.
                // arrow_t marks open and arrow_b marks closed.
                boolean open = tvNoticeContent.getVisibility() != View.VISIBLE;
                tvNoticeContent.setVisibility(open ? View.VISIBLE : View.GONE);
                ivNoticeArrow.setImageResource(open ? R.drawable.arrow_t : R.drawable.arrow_b);
                break;
            case R.id.ll_top_right:
                Intent intent = new Intent(this, UserQuestionSetShoppingGuideActivity.class);
                // Passes the inherited unit under the "unit" extra. The shopping guide page reads
                // its own content from keys under data.guide.
                intent.putExtra("unit", unit);
                startActivity(intent);
                break;
        }
    }
}
