/*
 * Shows a chosen subject group's option filters and two-level subject list, and submits the tapped
 * subject to the server. initData may first hand off to an exam or subject chooser. Each resume
 * rebuilds the screen in onConstructUnitData from strings in Pdu.dp, and only a server build fills
 * it. Most handlers share subjectgroupKey, subjectKey and the subExKeys/subExSubtitle arrays.
 * refreshSubExAndSub must run before generateSubjectExtandData and generateSubjectData, because it
 * builds the subjectExtendModel and subjectModel they read.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.page;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.utils.Tool;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.AreaSubjectExtendAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubjectAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubjectGroupAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.AreaMenuBean;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendLevel0Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendLevel1Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendModel;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectGroupModel;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectLevel0Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectLevel1Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectModel;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.widgets.dialog.ConfirmDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title 用户当前科目和章节页面
 */
public class UsersubjectActivity extends BaseActivity {

    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_subject_areactext)
    TextView citytext;
    @BindView(R.id.ll_subject_cityname)
    TextView cityname;
    @BindView(R.id.ll_subject_areakey)
    RelativeLayout cityrelat;
    @BindView(R.id.ll_subject_examchoose)
    LinearLayout examchoose;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.ll_subject_areatextt)
    TextView areaname;
    @BindView(R.id.ll_subject_areasub)
    RelativeLayout examlat;
    @BindView(R.id.ll_subject_examname)
    TextView examname;
    @BindView(R.id.ll_subject_examtext)
    TextView examtext;
    @BindView(R.id.ll_subject_areachoose)
    LinearLayout areachoose;
    @BindView(R.id.ll_subject_areasubtext)
    TextView areasub;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.tv_data_areanull)
    TextView tvDataNull;
    @BindView(R.id.activity_user_areasubject)
    LinearLayout activityUserSubject;
    @BindView(R.id.ll_subject_areaname)
    RelativeLayout llSubjectBottom;
    @BindView(R.id.ll_subject_areatobg)
    LinearLayout topbg;

    @BindView(R.id.ll_bottom_areachoose)
    LinearLayout keychoose;
    @BindView(R.id.ll_bottom_areaarea)
    LinearLayout llBottomArea;

    private EasyRecyclerView rvSubjectGroup;


    private SubjectAdapter subjectAdapter;
    private AreaSubjectExtendAdapter subjectExtendAdapter;
    private SubjectGroupAdapter subjectGroupAdapter;
    private SubjectModel subjectModel;
    private SubjectExtendModel subjectExtendModel;
    private SubjectGroupModel subjectGroupModel;
    private String subjectgroupKey;
    String boxtitle;
    String boxcontent;
    String boxbtn;


    String user_app;
    private String nextaction;

    private String subject;
    private String subject_extend;
    /**
     * Progress per subject, keyed by subject key, with a "done" count in each value. It is only
     * replaced when the stored string is non-empty, so an empty read keeps the previous map.
     */
    private Map<String, Object> subject_process_map;
    private String btn_left_cmdType;
    private String btn_left_param;
    private String lable_no_extend;
    private String setting;
    /**
     * One slot per option group, indexed by the group's position in
     * subjectExtendModel.subject_extend, where "" means no option chosen; refreshSub filters by
     * these and submitSubject sends them.
     */
    private String[] subExKeys = new String[5];
    /**
     * Label shown under each option group, kept index-aligned with subExKeys; lable_no_extend when
     * nothing is chosen or the key matches no option.
     */
    private String[] subExSubtitle = new String[subExKeys.length];
    private String subjectKey;
    /**
     * Subject group saved in the user setting; the popup compares against it to decide whether
     * saved option keys still apply.
     */
    private String subjectgroupKey_orgin;

    /**
     * Parent row holding the selected child subject, or -1 when none; set by generateSubjectData
     * and used to expand that row.
     */
    private int subGroupExpandPos = 0;

    private PopupWindow popupWindow;
    JSONObject areasubobj;
    /**
     * Area setting captured when the activity is created, so the top-left button can tell whether
     * the area changed while this page was open.
     */
    private String tempAreaKey;


    @Override
    public void initData(Bundle bundle) {
        // Read before constructParam so the comparison in onClick is against the area at entry,
        // not after a chooser returned.
        tempAreaKey = Pdu.dp.get("p.user.setting.area");
        areasubobj = JsonUtil.toJSONObject(unit.constructParam);
        LogUtil.e("" + areasubobj);
        if (areasubobj != null) {
            nextaction = areasubobj.getString("nextaction");
            user_app = areasubobj.getString("type");
            // Only the types "user_exam" and "user_subject" launch a chooser, both with request
            // code 1; any other or empty type stays on this page, which onResume then builds.
            if (!TextUtils.isEmpty(user_app)) {
                if (user_app.equals("user_exam")) {
                    Intent intent = new Intent(this, UserExamListActivity.class);
                    intent.putExtra("sub", "sub");
                    intent.putExtra("unit", unit);
                    intent.putExtra("nextaction", nextaction);
                    startActivityForResult(intent, 1);
                } else if (user_app.equals("user_subject")) {
                    Intent intent = new Intent(this, UserChoosesubjectActivity.class);
                    intent.putExtra("sub", "sub");
                    intent.putExtra("unit", unit);
                    intent.putExtra("nextaction", nextaction);
                    startActivityForResult(intent, 1);
                }
            }
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_areasubject;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        ivTopbarMiddle.setVisibility(View.GONE);
        menulinear.setVisibility(View.VISIBLE);
        activityUserSubject.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.themeA1);
        topbg.setBackgroundColor(Style.themeA1);
        tvTopbarTitle.setTextColor(Style.white1);
        cityname.setTextColor(Style.white1);
        citytext.setTextColor(Style.white1);
        examtext.setTextColor(Style.white1);
        areaname.setTextColor(Style.white1);
        examname.setTextColor(Style.white1);
        areasub.setTextColor(Style.black1);
        cityname.setTextSize(SkbApp.style.fontsize(30, false));
        areaname.setTextSize(SkbApp.style.fontsize(30, false));
        examname.setTextSize(SkbApp.style.fontsize(30, false));
        citytext.setTextSize(SkbApp.style.fontsize(26, false));
        examtext.setTextSize(SkbApp.style.fontsize(26, false));

        llSubjectBottom.setBackgroundColor(Style.themeA1);
        //设置toptitle字体大小
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        areasub.setTextSize(SkbApp.style.fontsize(40, false));

        //popupwindow布局
        View popupView = View.inflate(this, R.layout.popupwindow_subject, null);
        rvSubjectGroup = popupView.findViewById(R.id.rv_subject_group);
        rvSubjectGroup.setLayoutManager(new LinearLayoutManager(this));
        // initView can run again with the adapter already made; then only a redraw is requested,
        // and the new popup list is given the same adapter.
        if(subjectGroupAdapter == null) {
            subjectGroupAdapter = new SubjectGroupAdapter(this);
        }else{
            subjectGroupAdapter.notifyDataSetChanged();
        }
        rvSubjectGroup.setAdapter(subjectGroupAdapter);
        subjectGroupAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                LogUtil.i( "subjectGroup当前位置是：" + pos);
                // Uses adapters that only onConstructUnitData creates, so this handler assumes a
                // server build has already run.
                popupWindow.dismiss();

                ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_b));
                if (!flTopbarMiddle.isEnabled()) {
                    flTopbarMiddle.setEnabled(true);
                }
                // The old row's flag is cleared through subjectGroupPosition before the new one is
                // set, so only one group shows as selected.
                List<SubjectGroupModel.SubjectgroupBean> subjectGroupList  = subjectGroupAdapter.getAllData();
                String subjectGroupName = subjectGroupList.get(pos).name;
                tvTopbarTitle.setText(subjectGroupName);
                //刷新当前选中样式
                subjectGroupList.get(subjectGroupPosition).isSelected = false;
                subjectGroupAdapter.notifyItemChanged(subjectGroupPosition);
                subjectGroupList.get(pos).isSelected = true;
                subjectGroupPosition = pos;
                subjectGroupAdapter.notifyItemChanged(subjectGroupPosition);

                //i、重置科目组、选项数据
                //科目组
                subjectgroupKey = subjectGroupList.get(pos).key;

                //选项
                for (int i = 0; i < subExKeys.length; i++) {
                    subExKeys[i] = "";
                    subExSubtitle[i] = lable_no_extend;
                }
                // Saved option keys belong to the saved group only; for any other group every slot
                // stays "" with the default label.
                if (subjectgroupKey_orgin.equals(subjectgroupKey)) { //科目组和上次相同，恢复选项数据
                    initSubExKeys();
                    setSubExSubtitle();
                }

                //ii、刷新选项 和 科目列表
                //刷新选项
                refreshSubExAndSub();
                // refreshSubExAndSub above already replaced both models for the new group, so
                // these lists reflect it.
                ArrayList<MultiItemEntity> subjectExtandList= generateSubjectExtandData();
                subjectExtendAdapter.setNewData(subjectExtandList);
                subjectExtendAdapter.notifyDataSetChanged();
                //刷新科目列表
                ArrayList<MultiItemEntity> subjectList = generateSubjectData();

                subjectAdapter.setNewData(subjectList);
                subjectAdapter.notifyDataSetChanged();
                // generateSubjectData just recomputed the position; -1 means no child is selected
                // and nothing expands.
                if (subGroupExpandPos != -1) {
                    subjectAdapter.expand(subGroupExpandPos);
                }

            }
        });
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        rvSubjectExtand.setLayoutManager(new LinearLayoutManager(this));
        rvSubjectExtand.setOverScrollMode(View.OVER_SCROLL_NEVER); //去掉滑动阴影
        rvSubject.setLayoutManager(new LinearLayoutManager(this));
        rvSubject.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Index of the selected row in the group popup; set while marking selections in
     * onConstructUnitData and moved by the popup click.
     */
    private int subjectGroupPosition = 0;

    @Override
    public void doBusiness() {
        appkey = Pdu.dp.get("syn.p.user.appkey");
    }

    @Override
    public void onConstructUnitData(final String curUnitData, boolean isServer, String serverResData) {
        // A non-server call leaves the page untouched.
        if (isServer) {
            LogUtil.e("UsersubjectActivity  curUnitData:" + curUnitData);
            final JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
            area_box_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_box.cmd_click.cmdType");
            area_box_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_box.cmd_click.param");
            btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.topbar.btn_left.cmd_click.cmdType");
            btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.topbar.btn_left.cmd_click.param");
            String toptitle = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.topbar.title");
            String textstr = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.text.title");
            nextaction = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.nextaction");
            lable_no_extend = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.text.lable_no_extend");
            boxtitle = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.box.title");
            boxbtn = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.box.btn");
            boxcontent = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.box.content");

            tvTopbarTitle.setText(toptitle);
            String menustr = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.menu");
            List<AreaMenuBean> menuarray = JsonUtil.toJSONArray(menustr, AreaMenuBean.class);
            // Each menu entry of type "user_exam" reveals the exam row and labels it; with several
            // such entries the last label wins.
            for (int i = 0; i < menuarray.size(); i++) {
                if (menuarray.get(i).getType().equals("user_exam")) {
                    examlat.setVisibility(View.VISIBLE);
                    examname.setText(menuarray.get(i).getLabel());
                }
            }
            areasub.setText(textstr);
            // Every option key and subtitle is reset to unchosen and the default label before the
            // saved selections are applied over them.
            for (int i = 0; i < subExSubtitle.length; i++) {
                subExKeys[i] = "";
                subExSubtitle[i] = lable_no_extend;
            }

            final String subjectgroup = Pdu.dp.get("p.subjectgroup");

            subject_extend = Pdu.dp.get("p.subject_extend");
            // 整理用户科目
            final String subject = Pdu.dp.get("p.user.process.exercise.chapter.subject");
            // The progress map is read once here and used by every later generateSubjectData call.
            if (!TextUtils.isEmpty(subject)) {
                subject_process_map = JsonUtil.toJSONObject(subject, Map.class);
            }


            setting = Pdu.dp.get("p.user.setting");
            initSubExKeys();

            subjectKey = Pdu.dp.get("p.user.setting.subject");
            this.subject = Pdu.dp.get("p.subject");
            subjectgroupKey_orgin = Pdu.dp.get("p.user.setting.subjectgroup");
            // Starts from the saved group; a model with exactly one group overrides it with that
            // group's key, so a single group is always used.
            subjectgroupKey = subjectgroupKey_orgin;

            //i、重置科目组、选项数据
            subjectGroupModel = JsonUtil.toJSONObject(subjectgroup, SubjectGroupModel.class);
            if (subjectGroupModel != null && subjectGroupModel.subjectgroup != null) {
                if (subjectGroupModel.subjectgroup.size() == 1) {
                    subjectgroupKey = subjectGroupModel.subjectgroup.get(0).key;
                }
                for (int i = 0; i < subjectGroupModel.subjectgroup.size(); i++) {
                    SubjectGroupModel.SubjectgroupBean subjectgroupBean = subjectGroupModel.subjectgroup.get(i);
                    //设置item状态，选中、未选中
                    if (subjectgroupKey.equals(subjectgroupBean.key)) {
                        subjectgroupBean.isSelected = true;
                        subjectGroupPosition = i;
                    } else {
                        subjectgroupBean.isSelected = false;
                    }
                }
            }


            // With no group key, options and subjects are loaded only when there are zero or one
            // groups; with a missing model nothing is loaded and the lists stay as before.
            if (TextUtils.isEmpty(subjectgroupKey)) {
                if (subjectGroupModel != null && subjectGroupModel.subjectgroup != null && subjectGroupModel.subjectgroup.size() <= 1) {
                    refreshSubExAndSub();
                }
            } else {
                // 恢复科目组
                if (subjectGroupModel != null) {
                    for (SubjectGroupModel.SubjectgroupBean subjectgroupBean : subjectGroupModel.subjectgroup) {
                        if (subjectgroupKey.equals(subjectgroupBean.key)) {
                            //显示
                            examtext.setText(subjectgroupBean.name);
                        }
                    }
                }
                // 刷新选项、科目
                refreshSubExAndSub();
            }

//      左侧按钮初始化
            String btn_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.topbar.btn_left");
            // The button stays in the layout as INVISIBLE rather than GONE, keeping its space in
            // the top bar.
            if(TextUtils.isEmpty(btn_left)){
                llTopbarLeft.setVisibility(View.INVISIBLE);
            }else {
                llTopbarLeft.setVisibility(View.VISIBLE);
                String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.topbar.btn_left.icon");
                btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
                // The icon is loaded as a bitmap so it can be tinted gray2 before display; the
                // view updates whenever the load completes.
                Glide.with(SkbApp.getmContext()).load(btn_left_icon).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivTopbarLeft.setImageDrawable(drawable);
                    }
                });
            }

//              箭头
            ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_b));

//            ii、刷新科目组、选项 和 科目列表
            //刷新科目组
            subjectGroupAdapter.clear();
            // The adapter is cleared first so repeated rebuilds on resume do not append duplicate
            // groups.
            if (subjectGroupModel != null) {
                subjectGroupAdapter.addAll(subjectGroupModel.subjectgroup);
            }

            //刷新选项
            ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
            subjectExtendAdapter = new AreaSubjectExtendAdapter(subjectExtandList);
            subjectExtendAdapter.setActivity(this);
            subjectExtendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SubjectExtendLevel1Item item = (SubjectExtendLevel1Item) adapter.getItem(position);
                    int parentPosition = item.optionsBean.parentPosition;
                    String key = item.optionsBean.key;
                    LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",key=" + key);
                    // The option's parentPosition equals its group's index in subject_extend, so
                    // the key lands in the slot refreshSub reads for that group.
                    subExKeys[parentPosition] = key;
                    setSubExSubtitle();

                    //刷新选项 和 科目列表
                    //刷新选项
                    ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
                    subjectExtendAdapter.setNewData(subjectExtandList);
                    subjectExtendAdapter.notifyDataSetChanged();
                    //刷新科目列表
                    refreshSub(subExKeys);
                    // Only refreshSub runs here, not refreshSubExAndSub, since the group and its
                    // option model are unchanged; subjects are re-parsed and filtered with the new
                    // key.
                    ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                    subjectAdapter.setNewData(subjectList);
                    subjectAdapter.notifyDataSetChanged();
                }
            });
            rvSubjectExtand.setAdapter(subjectExtendAdapter);


            //刷新科目列表
            final ArrayList<MultiItemEntity> subjectList = generateSubjectData();
            subjectAdapter = new SubjectAdapter(subjectList);
            // View type 0 is a top-level subject and type 1 a child, matching the
            // SubjectLevel0Item and SubjectLevel1Item built in generateSubjectData.
            subjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    int itemViewType = adapter.getItemViewType(position);
                    LogUtil.e("点击父item,itemViewType=" + itemViewType);
                    switch (itemViewType) {

                        case 0: { //大区章

                            SubjectLevel0Item item = (SubjectLevel0Item) adapter.getItem(position);
                            int pos = adapter.getParentPosition(item);
                            // A parent without children is itself the selectable subject: it is
                            // marked selected, the list redrawn and the choice submitted at once.
                            if (item.getSubItems() == null || item.getSubItems().size() <= 0) {
                                subjectKey = item.subjectBean.key;
                                LogUtil.d( "pos=" + pos + ",position=" + position + ",subjectKey=" + subjectKey);
                                //刷新科目列表
                                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                                subjectAdapter.setNewData(subjectList);
                                subjectAdapter.notifyDataSetChanged();
                                // 没有子列表的直接提交
                                submitSubject();
                                return;
                            }


                            // A parent with children only toggles open or closed; no subject is
                            // chosen.
                            if (item.isExpanded()) {
                                adapter.collapse(pos, false);
                            } else {
                                adapter.expand(pos, false);
                            }

                            break;
                        }
                        // Tapping a child sets subjectKey and submits without redrawing the list.
                        case 1: { //小节
                            SubjectLevel1Item item = (SubjectLevel1Item) adapter.getItem(position);
                            int parentPosition = item.childSubjectBean.parentPosition;
                            subjectKey = item.childSubjectBean.key;
                            LogUtil.d( "parentPosition=" + parentPosition + ",position=" + position + ",subjectKey=" + subjectKey);
                            submitSubject();
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
            // Opens the parent holding the already selected child, so the choice is visible after
            // each rebuild.
            if (subGroupExpandPos != -1) {
                subjectAdapter.expand(subGroupExpandPos);
            }
            rvSubject.setAdapter(subjectAdapter);

            // The breadcrumb skips the first area entry; for example three entries give two labels
            // with one arrow between them.
            List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
            if (currentAreaGroup.size() > 0) {
                currentAreaGroup.remove(0);
            }
            llBottomArea.removeAllViews();
            for (int i = 0; i < currentAreaGroup.size(); i++) {

                Tool.AreaGroup areaGroup = currentAreaGroup.get(i);
                TextView tv_area_name = new TextView(this);
                tv_area_name.setText(areaGroup.getLabel());
                tv_area_name.setTextSize(SkbApp.style.fontsize(30, false));
                tv_area_name.setTextColor(Style.gray2);
                llBottomArea.addView(tv_area_name);

                // An arrow is added after every label but the last.
                if (i != currentAreaGroup.size() - 1) {
                    ImageView iv_arrow_space = new ImageView(this);
                    int length = DensityUtil.dp2px(this, 16.0F);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
                    params.leftMargin = DensityUtil.dp2px(this, 5.0F);
                    params.rightMargin = DensityUtil.dp2px(this, 5.0F);
                    iv_arrow_space.setLayoutParams(params);
                    iv_arrow_space.setImageResource(R.drawable.arrow_r);
                    llBottomArea.addView(iv_arrow_space);
                }
            }
            // With no subject chosen this text replaces any group name set above.
            if(TextUtils.isEmpty(subjectKey)){
                examtext.setText("请选择考试");
            }

            passivecmd();
        }
    }

    /**
     * Sends the current group, subject and option keys to the unit's "submit" call, keyed as
     * "subjectgroup", "subejct" and "subejct_extend". The option keys go as the array subExKeys,
     * so a slot holding "" is sent too. On rt.s equal to "true", the server's cmd_next command
     * runs. Any other status is only logged and the page stays as is.
     */
    private void submitSubject() {
        Map<String, Object> map = new HashMap<>();
        map.put("subjectgroup", subjectgroupKey);
        map.put("subejct", subjectKey);
        map.put("subejct_extend", subExKeys);
        map.put("nextaction", nextaction);
        JSONObject jsonObject = new JSONObject(map);
        loading.start();
        Api api = new Api(unit.unitKey, "submit", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // Closing the loading view is guarded so an error there is logged and does not
                // stop the result from being handled.
                try{
                    if(loading.isShow()){
                        loading.finish();
                    }
                }catch (Exception e){
                    LogUtil.e("user Subject loading.finish error");
                }

                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                // The literal comes first, so a missing rt.s counts as failure instead of
                // throwing.
                if("true".equals(status)){
                    LogUtil.e("选择科目成功,success_result=" + success_result);
                    String cmdType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
                    String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
                    Pdu.cmd.run(UsersubjectActivity.this, cmdType, param);
                }else{
                    LogUtil.e("选择科目失败,success_result=" + success_result);
                }

            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                LogUtil.e("选择科目失败,failed_result=" + failed_result);

            }
        }, this);
        api.request();
    }

    /**
     * Copies the saved per-field option keys into subExKeys by index. Slots that setting does not
     * cover keep their current values. If setting does not parse or holds no keys, nothing
     * changes.
     */
    private void initSubExKeys() {
        JSONObject setting_jsonobject = JsonUtil.toJSONObject(setting);
        if (setting_jsonobject != null) {
            JSONArray jsonArray = setting_jsonobject.getJSONArray("subject_extend");
            for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                subExKeys[i] = jsonArray.getString(i);
            }
        }
    }

    /**
     * Sets subtitle i to the label of the option whose key equals subExKeys[i]. For example,
     * subExKeys[1] = "b" with group 1 options a:"X", b:"Y" gives subExSubtitle[1] = "Y". When no
     * option matches, the subtitle keeps its current value.
     */
    private void setSubExSubtitle() {
        if (subjectExtendModel != null && subjectExtendModel.subject_extend != null) {
            for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                for (int j = 0; j < subjectExtendBean.options.size(); j++) {
                    SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean = subjectExtendBean.options.get(j);
                    LogUtil.i("j=" + j + ",subExKeys[i]=" + subExKeys[i] + ",optionsBean.key=" + optionsBean.key);
                    if (subExKeys[i].equals(optionsBean.key)) {
                        subExSubtitle[i] = optionsBean.label;
                    }
                }
            }
        }
    }

    /**
     * Keeps only subjects whose area equals one of the current area group keys, changing
     * subjectModel in place. The first area entry counts here, unlike the breadcrumb. Children are
     * filtered the same way and reordered by area group order: for groups A, B and children with
     * areas B, A, C, the result is the A child, then the B child. Nothing changes when the area
     * list or the subject list is empty.
     */
    private void initAreaSub(SubjectModel subjectModel) {
        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
        if (currentAreaGroup.size() > 0 && subjectModel.subject != null && subjectModel.subject.size() > 0) {
            List<SubjectBean> newList = new ArrayList<>();
            loop:
            for (int i = 0; i < subjectModel.subject.size(); i++) {
                SubjectBean subjectBean = subjectModel.subject.get(i);
                if (subjectBean != null) {
                    if (subjectBean.child != null && subjectBean.child.size() > 0) {
                        List<SubjectBean> childbean = new ArrayList<>();
                        // Area groups form the outer loop, so children come out grouped by area
                        // order rather than their original order.
                        for (Tool.AreaGroup areaKey : currentAreaGroup) {
                            for (int j = 0; j < subjectBean.child.size(); j++) {
                                if (subjectBean.child.get(j).area != null && !TextUtils.isEmpty(subjectBean.child.get(j).area) && areaKey.getKey().equals(subjectBean.child.get(j).area)) {
                                    childbean.add(subjectBean.child.get(j));
                                }
                            }
                        }
                        subjectBean.child = childbean;
                    }
                    // A parent is added once, at its first matching area, then the outer loop
                    // moves on; parents with a null or empty area are dropped.
                    for (Tool.AreaGroup areaKey : currentAreaGroup) {
                        if (subjectBean.area != null && !TextUtils.isEmpty(subjectBean.area) && areaKey.getKey().equals(subjectBean.area)) {
                            newList.add(subjectBean);
                            continue loop;
                        }
                    }
                }
            }
            subjectModel.subject.clear();
            subjectModel.subject.addAll(newList);
        }
    }

    /**
     * Picks the current group's entry from the stored subject_extend JSON, which is keyed by group
     * key. It parses that entry as {"subject_extend": ...} into subjectExtendModel, then refreshes
     * the subtitles and the filtered subject list. An unparsable string or missing group leaves no
     * option groups.
     */
    private void refreshSubExAndSub() {
        Map<String, Object> subject_extend_map = JsonUtil.toJSONObject(subject_extend, Map.class);
        Map<String, Object> map = new HashMap<>();
        if (subject_extend_map != null)
            map.put("subject_extend", subject_extend_map.get(subjectgroupKey));

        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toJSONString();

        subjectExtendModel = JsonUtil.toJSONObject(json, SubjectExtendModel.class);

        setSubExSubtitle();

        refreshSub(subExKeys);
    }

    /**
     * Parses the stored subject JSON on every call, so each refreshSub starts from the complete
     * list for the current group. The removals of an earlier filter never carry over. The area
     * filter is then applied.
     */
    private SubjectModel genSubjectModel() {
        Map<String, Object> subject_map = JsonUtil.toJSONObject(subject, Map.class);
        Map<String, Object> map = new HashMap<>();
        map.put("subject", subject_map.get(subjectgroupKey));

        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toJSONString();
        SubjectModel subjectModel = JsonUtil.toJSONObject(json, SubjectModel.class);

        initAreaSub(subjectModel);
        return subjectModel;

    }

    private void refreshSub(String[] key) {
        // The subject list is rebuilt before filtering. Each option group filters by the key in
        // its own slot, its index in the list where the option click writes it, against the
        // fieldorder entry of each subject's extend list.
        subjectModel = genSubjectModel();

        // Without option groups no filter is applied, and the empty-data label keeps its previous
        // visibility.
        if (subjectExtendModel != null && subjectExtendModel.subject_extend != null) {
            for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                int fieldorder = subjectExtendBean.fieldorder;

                for (int j = 0; j < subjectModel.subject.size(); j++) {
                    // An empty slot means no option was chosen for this group, so the group
                    // filters nothing.
                    if (TextUtils.isEmpty(key[i])) break;

                    SubjectBean subjectBean = subjectModel.subject.get(j);
                    // A subject with no value at this fieldorder is kept, and so are all its
                    // children, whatever key is chosen.
                    if (TextUtils.isEmpty(subjectBean.extend.get(fieldorder))) continue;
                    // For example, with key "b" at fieldorder 1, a subject with extend ["x","a"]
                    // is removed and one with ["x","b"] is kept; j-- revisits the index that now
                    // holds the next subject.
                    if (!key[i].equals(subjectBean.extend.get(fieldorder))) {
                        subjectModel.subject.remove(j--);
                    } else {
                        // Children of a kept subject must match the same key; unlike parents, a
                        // child with an empty value is removed.
                        if (subjectBean.child == null) continue;
                        for (int k = 0; k < subjectBean.child.size(); k++) {
                            SubjectBean childSubjectBean = subjectBean.child.get(k);
                            if (!key[i].equals(childSubjectBean.extend.get(fieldorder))) {
                                subjectBean.child.remove(k--);
                            }
                        }
                    }
                }
            }
            if (subjectModel.subject.size() > 0) {
                tvDataNull.setVisibility(View.GONE);
            } else {
                tvDataNull.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Wraps each subject and its children as expandable list items. It sets selection flags from
     * subjectKey, progress percentages, and each child's parent index and last-child flag.
     * subGroupExpandPos ends at the last parent holding the selected child, or -1.
     */
    private ArrayList<MultiItemEntity> generateSubjectData() {
        subGroupExpandPos = -1;
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if (subjectModel != null && subjectModel.subject != null) {
            int lv0Count = subjectModel.subject.size();

            for (int i = 0; i < lv0Count; i++) {
                SubjectBean subjectBean = subjectModel.subject.get(i);

                //设置item状态，选中、未选中
                if (subjectKey.equals(subjectBean.key)) {
                    subjectBean.isSelected = true;
                } else {
                    subjectBean.isSelected = false;
                }
                if (subject_process_map != null) {
                    JSONObject subject_process_value = (JSONObject) subject_process_map.get(subjectBean.key);
                    if (subject_process_value != null) {
                        int done = subject_process_value.getIntValue("done");
                        // Adding 0.5 before the int cast rounds to the nearest percent; for
                        // example, done 7 of questiontotal 9 gives 77.8 + 0.5, so 78.
                        subjectBean.process = (int) ((done * 1f / subjectBean.questiontotal * 100) + 0.5f);
                    } else {
                        subjectBean.process = 0;
                    }
                } else {
                    subjectBean.process = 0;
                }
                SubjectLevel0Item lv0 = new SubjectLevel0Item(subjectBean);


                for (int j = 0; j < subjectBean.child.size(); j++) {
                    SubjectBean childSubjectBean = subjectBean.child.get(j);
                    childSubjectBean.parentPosition = i;
                    if (j == subjectBean.child.size() - 1) {
                        childSubjectBean.isLastIndex = true;
                    } else {
                        childSubjectBean.isLastIndex = false;
                    }
                    if (subjectKey.equals(childSubjectBean.key)) {
                        childSubjectBean.isSelected = true;
                        subGroupExpandPos = i;
                    } else {
                        childSubjectBean.isSelected = false;
                    }
                    if (subject_process_map != null) {
                        JSONObject subject_process_child_value = (JSONObject) subject_process_map.get(childSubjectBean.key);
                        if (subject_process_child_value != null) {
                            int done = subject_process_child_value.getIntValue("done");
                            childSubjectBean.process = (int) ((done * 1f / childSubjectBean.questiontotal * 100) + 0.5f);
                        } else {
                            childSubjectBean.process = 0;
                        }
                    } else {
                        childSubjectBean.process = 0;
                    }
                    SubjectLevel1Item lv1 = new SubjectLevel1Item(childSubjectBean);
                    lv0.addSubItem(lv1);
                }
                res.add(lv0);
            }
        }
        return res;
    }

    /**
     * Builds one expandable header per option group with options, and one row per option marked
     * selected when its key equals that group's slot. Groups with no options are skipped, but i
     * still counts them. This keeps parentPosition and the subExKeys/subExSubtitle indexes aligned
     * with the group's position in subject_extend, which refreshSub uses.
     */
    private ArrayList<MultiItemEntity> generateSubjectExtandData() {

        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if (subjectExtendModel != null && subjectExtendModel.subject_extend != null) {
            int lv0Count = subjectExtendModel.subject_extend.size();
            for (int i = 0; i < lv0Count; i++) {
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                if (subjectExtendBean.options.size() > 0) {
                    subjectExtendBean.subTitle = subExSubtitle[i];
                    SubjectExtendLevel0Item lv0 = new SubjectExtendLevel0Item(subjectExtendBean);


                    for (int j = 0; j < subjectExtendBean.options.size(); j++) {
                        SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean = subjectExtendBean.options.get(j);
                        optionsBean.parentPosition = i;
                        if (subExKeys[i].equals(optionsBean.key)) {
                            optionsBean.isSelected = true;
                        } else {
                            optionsBean.isSelected = false;
                        }
                        SubjectExtendLevel1Item lv1 = new SubjectExtendLevel1Item(optionsBean);
                        lv0.addSubItem(lv1);
                    }
                    res.add(lv0);
                }
            }
        }
        return res;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup belongs to this activity's window, so it is dismissed when the activity is
        // destroyed.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * @param options
     */
    @Override
    public void reload(String options) {
        // Rebuilds only when an app key is stored; onResume rebuilds without that check.
        appkey = Pdu.dp.get("syn.p.user.appkey");
        if (!TextUtils.isEmpty(appkey)) {
            constructUnitData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a chooser started with request code 1,
        // so the page always reflects the latest stored settings.
        appkey = Pdu.dp.get("syn.p.user.appkey");
        constructUnitData();
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_subject_examchoose, R.id.ll_subject_areactext, R.id.ll_subject_cityname, R.id.ll_subject_examname, R.id.ll_subject_areasubtext})
    public void onClick(View view) {
        switch (view.getId()) {

            //选择城市
            case R.id.ll_subject_areactext:
                break;
            //选择城市
            case R.id.ll_subject_cityname:
                break;

            //选择考试列表
            case R.id.ll_subject_examchoose:
                Intent intent = new Intent(this,UserExamListActivity.class);
                intent.putExtra("unit",unit);
                intent.putExtra("nextaction",nextaction);
                startActivityForResult(intent,1);
                break;
            //                选择考试
            case R.id.ll_subject_examname:
                break;
            //返回地区总览
            case R.id.ll_subject_areasubtext:
                break;

            case R.id.ll_topbar_Left:
                LogUtil.e(" subjectKey " + subjectKey);
                // Leaving is blocked until a subject is chosen: a dialog with the server's box
                // texts appears instead, and closing it does nothing else.
                if(TextUtils.isEmpty(subjectKey)){
                    ConfirmDialog dialog = new ConfirmDialog(this, R.style.AlertDialogStyle, new ConfirmDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                        }
                    }).setTitle(boxtitle)
                            .setDesc(boxcontent)
                            .setNegativeButton(boxbtn);
                    dialog.show();
                }else{
                    String currentAreaKey = Pdu.dp.get("p.user.setting.area");
                    // If the area is unchanged since entry, the configured command runs as given.
                    // Otherwise it runs with the param from CommonUtil.genClickEventJson called
                    // with "reload", in place of the configured param.
                    if(tempAreaKey.equals(currentAreaKey)) {
                        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                    }else{
                       String param =   CommonUtil.genClickEventJson("", null, "reload");
                        Pdu.cmd.run(this, btn_left_cmdType,param );
                    }
                }

                break;
            default:
                break;
        }
    }
    @BindView(R.id.rv_subject_menulinear)
    LinearLayout menulinear;

    @BindView(R.id.rv_areasubject)
    RecyclerView rvSubject;

    @BindView(R.id.rv_subject_areaextand)
    RecyclerView rvSubjectExtand;

    String appkey;
    private String area_box_cmdType;

    private String area_box_param;

    @Override
    public void onBackPressed() {
        // Runs the left-button command without the subject or area checks of onClick; super is not
        // called, so back goes wherever that command leads.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

}
