/*
 * Lets the user pick an exam subject: first a subject group, then an option in each extension
 * dimension, with the subject list also narrowed to the currently chosen areas, and finally
 * submits the choice. initView binds the views and builds the group popup, and doBusiness calls
 * constructUnitData. onConstructUnitData then, when isServer is true, reads the stored group,
 * subject, extension and progress data from Pdu.dp, restores the saved selections and builds both
 * list adapters. The handlers share the parallel arrays subExKeys and subExSubtitle, the current
 * group and subject keys, and the parsed subjectExtendModel and subjectModel. refreshSubExAndSub
 * or refreshSub must run before generateSubjectExtandData and generateSubjectData, which only read
 * those models. Choosing a subject with no children, or a child subject, calls submitSubject,
 * which posts the selection and runs the command the reply carries.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.page;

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
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubjectAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubjectChooseExtendAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubjectGroupAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendLevel0Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendLevel1Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendModel;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectGroupModel;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectLevel0Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectLevel1Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectModel;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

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
 * 选择学科
 */
public class UserChoosesubjectActivity extends BaseActivity {

    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.activity_user_areasubject)
    LinearLayout activityUserSubject;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_subject_cityname)
    TextView cityname;
    @BindView(R.id.ll_subject_areaname)
    RelativeLayout llSubjectBottom;
    @BindView(R.id.rv_subject_menulinear)
    LinearLayout menulinear;
    @BindView(R.id.ll_subject_areatobg)
    LinearLayout topbg;
    @BindView(R.id.ll_subject_areatextt)
    TextView areaname;
    @BindView(R.id.ll_subject_areasubtext)
    TextView areasub;
    @BindView(R.id.ll_subject_examname)
    TextView examname;
    @BindView(R.id.ll_subject_areactext)
    TextView citytext;
    @BindView(R.id.ll_subject_examtext)
    TextView examtext;
    /**
     * Made visible by refreshSub when filtering leaves no subjects, and hidden again when some
     * remain.
     */
    @BindView(R.id.tv_data_areanull)
    TextView tvDataNull;
    /**
     * Two-level subject list adapter, created only in onConstructUnitData, so the group click
     * handler depends on that having run first.
     */
    private SubjectAdapter subjectAdapter;
    /**
     * Extension dimension adapter, also created only in onConstructUnitData and replaced with
     * fresh data after each option or group click.
     */
    private SubjectChooseExtendAdapter subjectExtendAdapter;
    /**
     * Created in initView and filled with groups in onConstructUnitData.
     */
    private SubjectGroupAdapter subjectGroupAdapter;//科目分组
    @BindView(R.id.rv_areasubject)
    RecyclerView rvSubject;
    @BindView(R.id.rv_subject_areaextand)
    RecyclerView rvSubjectExtand;
    /**
     * Lives in the popup layout, not the activity layout, so it is looked up from the inflated
     * popup view instead of being bound.
     */
    private EasyRecyclerView rvSubjectGroup;
    /**
     * Holds the group list; dismissed when a group is picked and again in onDestroy.
     */
    private PopupWindow popupWindow;
    /**
     * Row of the highlighted group, kept so a new pick can unmark the old row before marking the
     * new one.
     */
    private int subjectGroupPosition = 0;
    /**
     * Top-level subject row to expand, set by generateSubjectData to the row holding the selected
     * child subject, or -1 when no child is selected.
     */
    private int subGroupExpandPos = 0;
    /**
     * One chosen option key per extension dimension, indexed by the dimension's position in
     * subjectExtendModel.subject_extend; an empty string means the dimension is unchosen and
     * filters nothing.
     */
    private String[] subExKeys = new String[5];
    /**
     * Label shown for each dimension, matched to subExKeys by index and falling back to
     * lable_no_extend.
     */
    private String[] subExSubtitle = new String[subExKeys.length];
    /**
     * Subjects of the current group after area and extension filtering, rebuilt by refreshSub.
     */
    private SubjectModel subjectModel;
    private SubjectGroupModel subjectGroupModel;
    /**
     * Extension dimensions of the current group, replaced by refreshSubExAndSub whenever the group
     * is refreshed.
     */
    private SubjectExtendModel subjectExtendModel;
    //curUnitData
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Label for a dimension with no chosen option, read from the unit data.
     */
    private String lable_no_extend;
    private String nextaction;
    private String tempAreaKey;
    @BindView(R.id.ll_subject_areachoose)
    LinearLayout areachoose;
    @BindView(R.id.ll_bottom_areachoose)
    LinearLayout keychoose;
    @BindView(R.id.ll_subject_areasub)
    RelativeLayout examlat;
    @BindView(R.id.ll_bottom_areaarea)
    LinearLayout llBottomArea;
    @BindView(R.id.ll_subject_examchoose)
    LinearLayout examchoose;
    /**
     * Group key saved in the user settings when the data was loaded; a group click compares
     * against it to decide whether the saved extension keys apply.
     */
    private String subjectgroupKey_orgin;
    private String subjectgroupKey;
    /**
     * Selected subject key, compared with every subject in generateSubjectData and sent by
     * submitSubject.
     */
    private String subjectKey;
    /**
     * Exercise progress per subject key, each entry holding a done count; stays null when nothing
     * is stored, and then every progress value becomes 0.
     */
    private Map<String, Object> subject_process_map;
    /**
     * Raw JSON from p.subject_extend, an object keyed by group key.
     */
    private String subject_extend;
    /**
     * Raw JSON from p.subject, keyed by group key; genSubjectModel parses it again on every call.
     */
    private String subject;
    JSONObject areasubobj;
    /**
     * Raw user setting JSON whose subject_extend array seeds subExKeys.
     */
    private String setting;
    @BindView(R.id.ll_subject_areakey)
    RelativeLayout cityrelat;

    String user_app;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the saved area key when the activity starts.
        tempAreaKey=Pdu.dp.get("p.user.setting.area");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_areasubject;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding has to come first, since every later line in this method uses the bound views.
        ButterKnife.bind(this, contentView);
        ivTopbarMiddle.setVisibility(View.GONE);
        menulinear.setVisibility(View.VISIBLE);
        activityUserSubject.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        topbg.setBackgroundColor(Style.themeA1);
        tvTopbarTitle.setTextColor(Style.gray1);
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
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        areasub.setTextSize(SkbApp.style.fontsize(40, false));


        //初始化科目选择菜单
        View subjectView = View.inflate(this, R.layout.popupwindow_subject, null);
        rvSubjectGroup = subjectView.findViewById(R.id.rv_subject_group);
        //设置布局管理器
        rvSubjectGroup.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        if (subjectGroupAdapter == null) {
            // On the first call the adapter is created and attached; the else branch only redraws
            // an adapter that already exists.
            subjectGroupAdapter = new SubjectGroupAdapter(this);
            rvSubjectGroup.setAdapter(subjectGroupAdapter);
        } else {
            subjectGroupAdapter.notifyDataSetChanged();
        }
        // Picking a group closes the popup, moves the highlight, resets the extension keys, and
        // rebuilds both the extension list and the subject list for the new group.
        subjectGroupAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.i("subjectGroup当前位置是：" + position);

                // Restores the down arrow and re-enables the title area so the menu can be opened
                // again.
                popupWindow.dismiss();
                ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_b));
                if (!flTopbarMiddle.isEnabled()) {
                    flTopbarMiddle.setEnabled(true);
                }
                List<SubjectGroupModel.SubjectgroupBean> data = subjectGroupAdapter.getAllData();
                tvTopbarTitle.setText(data.get(position).name);
                //按钮取消选中
                data.get(subjectGroupPosition).isSelected = false;
                // Only the old and new rows are redrawn, and the old one is unmarked before
                // subjectGroupPosition is overwritten.
                subjectGroupAdapter.notifyItemChanged(subjectGroupPosition);
                //当前选中
                data.get(position).isSelected = true;
                subjectGroupPosition = position;
                subjectGroupAdapter.notifyItemChanged(subjectGroupPosition);
                //重新生成科目列表
                subjectgroupKey = data.get(position).key;
                //重置学科扩展维度Key
                for (int i = 0; i < subExKeys.length; i++) {
                    // Every slot is cleared so options chosen in the previous group cannot filter
                    // the new one.
                    subExKeys[i] = "";
                    subExSubtitle[i] = lable_no_extend;
                }
                // Returning to the group saved at load brings back the saved extension keys and
                // their labels; any other group starts with every dimension unchosen.
                if (subjectgroupKey_orgin.equals(subjectgroupKey)) {
                    initSubExKeys();
                    setSubExSubtitle();
                }
                // Must precede both generate calls, because it loads this group's extension model
                // and filtered subject model, which they read.
                refreshSubExAndSub();
                //重新生成学科扩展维度列表
                ArrayList<MultiItemEntity> res = generateSubjectExtandData();
                subjectExtendAdapter.setNewData(res);
                subjectExtendAdapter.notifyDataSetChanged();
                //重新生成学科列表
                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                subjectAdapter.setNewData(subjectList);
                subjectAdapter.notifyDataSetChanged();
                //保持当前选中分组为展开
                if (subGroupExpandPos != -1) {
                    // generateSubjectData has just set subGroupExpandPos, so this reopens the
                    // group row that holds the selected child subject, if the new group contains
                    // it.
                    subjectAdapter.expand(subGroupExpandPos);
                }
            }
        });
        //建立科目选择窗口
        popupWindow = new PopupWindow(subjectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Half-transparent black behind the menu.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        //窗内布局设置
        //设置菜单布局管理器
        rvSubjectExtand.setLayoutManager(new LinearLayoutManager(this));
        rvSubjectExtand.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //初始化科目列表菜单
        rvSubject.setLayoutManager(new LinearLayoutManager(this));
        rvSubject.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    public void doBusiness() {
        // Starts loading this unit's data; the result arrives through onConstructUnitData.
        constructUnitData();
    }

    @Override
    public void reload(String options) {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Everything below runs only for server data; any other call leaves the screen unchanged.
        if (isServer) {
            LogUtil.e("UsersubjectActivity " + " curUnitData:" + curUnitData);
            JSONObject jsonObject = JsonUtil.toJSONObject(curUnitData);
            // The left button's command, kept for onClick and onBackPressed.
            btn_left_cmdType = JsonUtil.getJsonData(jsonObject, "data.pages.user_subject.topbar.btn_left.cmd_click.cmdType");
            btn_left_param = JsonUtil.getJsonData(jsonObject, "data.pages.user_subject.topbar.btn_left.cmd_click.param");
            String toptitle = JsonUtil.getJsonData(jsonObject, "data.pages.user_subject.topbar.title");
            nextaction = JsonUtil.getJsonData(jsonObject, "data.nextaction");
            // Read before the slot loop below, which copies it into every subtitle.
            lable_no_extend = JsonUtil.getJsonData(jsonObject, "data.text.lable_no_extend");
            tvTopbarTitle.setText(toptitle);
            // The area header and its subtitle are hidden on this screen.
            topbg.setVisibility(View.GONE);
            areasub.setVisibility(View.GONE);


            // Every dimension starts unchosen, with the "no extension" label, and restored keys
            // then overwrite their own slots.
            for (int i = 0; i < subExSubtitle.length; i++) {
                subExKeys[i] = "";
                subExSubtitle[i] = lable_no_extend;
            }


            // The group, extension and subject values are raw JSON strings that are only parsed
            // later, once the current group is known.
            final String subjectgroup = Pdu.dp.get("p.subjectgroup");
            subject_extend = Pdu.dp.get("p.subject_extend");
            String subject_process = Pdu.dp.get("p.user.process.exercise.chapter.subject");
            if (!TextUtils.isEmpty(subject_process)) {
                subject_process_map = JsonUtil.toJSONObject(subject_process, Map.class);
            }
            setting = Pdu.dp.get("p.user.setting");
            // Saved keys must be in their slots before refreshSubExAndSub filters the subjects
            // further down.
            initSubExKeys();
            subjectKey = Pdu.dp.get("p.user.setting.subject");
            subject = Pdu.dp.get("p.subject");
            subjectgroupKey_orgin = Pdu.dp.get("p.user.setting.subjectgroup");
            // Starts from the saved group, which the checks just below may override.
            subjectgroupKey = subjectgroupKey_orgin;
            subjectGroupModel = JsonUtil.toJSONObject(subjectgroup, SubjectGroupModel.class);
            if (subjectGroupModel == null || subjectGroupModel.subjectgroup == null) {

            } else {
                // With a single group, that group is used whatever the saved setting holds.
                if (subjectGroupModel.subjectgroup.size() == 1) {
                    subjectgroupKey = subjectGroupModel.subjectgroup.get(0).key;
                }
                //设置已选
                for (int i = 0; i < subjectGroupModel.subjectgroup.size(); i++) {
                    SubjectGroupModel.SubjectgroupBean bean = subjectGroupModel.subjectgroup.get(i);
                    // Marks only the matching group and records its row; when none matches,
                    // subjectGroupPosition keeps its earlier value.
                    if (subjectgroupKey.equals(bean.key)) {
                        bean.isSelected = true;
                        subjectGroupPosition = i;
                    } else {
                        bean.isSelected = false;
                    }
                }
            }
            // With no group key, the lists are built only when the group list exists and has at
            // most one entry; otherwise subjectModel and subjectExtendModel stay unset and both
            // lists come out empty.
            if (TextUtils.isEmpty(subjectgroupKey)) {
                if (!(subjectGroupModel == null || subjectGroupModel.subjectgroup == null || subjectGroupModel.subjectgroup.size() > 1)) {
                    refreshSubExAndSub();
                }
            } else {
                if (subjectGroupModel != null) {
                    for (SubjectGroupModel.SubjectgroupBean bean : subjectGroupModel.subjectgroup) {
                        if (subjectgroupKey.equals(bean.key)) {
                            // The header shows the name of the current group.
                            examtext.setText(bean.name);
                        }
                    }
                }
                refreshSubExAndSub();
            }
            //根据后台数据改变界面元素
            String btn_left = JsonUtil.getJsonData(jsonObject, "data.pages.user_subject.topbar.btn_left");
            // With no left button in the unit data the button is hidden as INVISIBLE, so it still
            // takes up its space in the top bar.
            if (TextUtils.isEmpty(btn_left)) {
                llTopbarLeft.setVisibility(View.INVISIBLE);
            } else {
                llTopbarLeft.setVisibility(View.VISIBLE);
                String btn_left_icon = JsonUtil.getJsonData(jsonObject, "data.pages.user_subject.topbar.btn_left.icon");
                btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
                // Loads the icon as a bitmap through the application context, tints it gray2 and
                // sets it once the bitmap is ready.
                Glide.with(SkbApp.getmContext())
                        .load(btn_left_icon)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                                ivTopbarLeft.setImageDrawable(tint_drawable);
                            }
                        });

            }
            ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_b));

            //学科组
            subjectGroupAdapter.clear();
            // The clear call above keeps a repeated construction from listing the groups twice.
            if (subjectGroupModel != null) {
                subjectGroupAdapter.addAll(subjectGroupModel.subjectgroup);
            }
            //学科维度
            ArrayList<MultiItemEntity> res = generateSubjectExtandData();
            // Created here rather than in initView because its first contents depend on the keys
            // restored above.
            subjectExtendAdapter = new SubjectChooseExtendAdapter(res);
            subjectExtendAdapter.setActivity(this);
            subjectExtendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // parentPosition was set to the dimension index by generateSubjectExtandData,
                    // so it names the slot to overwrite. For example, picking option key b under
                    // dimension 1 sets subExKeys[1] to b, and setSubExSubtitle then copies that
                    // option's label into subExSubtitle[1].
                    SubjectExtendLevel1Item item = (SubjectExtendLevel1Item) adapter.getItem(position);
                    int parentPosition = item.optionsBean.parentPosition;
                    String key = item.optionsBean.key;
                    LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",key=" + key);
                    subExKeys[parentPosition] = key;
                    setSubExSubtitle();
                    //重新生成学科扩展维度列表
                    ArrayList<MultiItemEntity> res = generateSubjectExtandData();
                    subjectExtendAdapter.setNewData(res);
                    subjectExtendAdapter.notifyDataSetChanged();

                    //更新子菜单
                    refreshSub(subExKeys);
                    //重新生成科目列表
                    ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                    // refreshSub has just rebuilt subjectModel with the new key; the extension
                    // model is not reloaded, since the group has not changed.
                    subjectAdapter.setNewData(subjectList);
                    subjectAdapter.notifyDataSetChanged();
                }
            });
            rvSubjectExtand.setAdapter(subjectExtendAdapter);
            //科目
            ArrayList<MultiItemEntity> subjectList = generateSubjectData();
            // Like the extension adapter, built only once the restored selections have filtered
            // the subjects.
            subjectAdapter = new SubjectAdapter(subjectList);
            //科目列表按钮点击监听
            subjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Type 0 rows are cast to SubjectLevel0Item, the top-level subjects; type 1
                    // rows are cast to SubjectLevel1Item, their children.
                    int itemViewType = adapter.getItemViewType(position);
                    LogUtil.e("点击父item,itemViewType=" + itemViewType);
                    switch (itemViewType) {
                        case 0:
                            SubjectLevel0Item lv0 = (SubjectLevel0Item) adapter.getItem(position);
                            // getParentPosition gives this top-level row's adapter position, which
                            // expand and collapse take.
                            final int pos = adapter.getParentPosition(lv0);
                            // A top-level subject with children only toggles open or closed; one
                            // without children is chosen and submitted at once.
                            if (lv0.getSubItems() != null && lv0.getSubItems().size() > 0) {
                                //此子目录下有数据,显示子item
                                if (lv0.isExpanded()) {
                                    adapter.collapse(pos, false);
                                } else {
                                    adapter.expand(pos, false);
                                }
                            } else {
                                //此子目录下没有数据，自动items选中并提交
                                subjectKey = lv0.subjectBean.key;
                                // The list is rebuilt so the new selection is marked before
                                // submitSubject posts it.
                                LogUtil.d("pos=" + pos + ",position=" + position + ",subjectKey=" + subjectKey);
                                //重新生成科目列表，刷新界面
                                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                                subjectAdapter.setNewData(subjectList);
                                subjectAdapter.notifyDataSetChanged();
                                //提交数据
                                submitSubject();
                            }
                            break;
                        case 1:
                            //子item
                            SubjectLevel1Item lv1 = (SubjectLevel1Item) adapter.getItem(position);
                            int parentPosition = lv1.childSubjectBean.parentPosition;
                            // A child subject is submitted directly, without rebuilding the list
                            // first.
                            subjectKey = lv1.childSubjectBean.key;
                            LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",subjectKey=" + subjectKey);
                            submitSubject();
                            break;
                    }
                }
            });
            //如果subGroupExpandPos有值，默认展开选中学科所在组
            if (subGroupExpandPos != -1) {
                // subGroupExpandPos comes from the generateSubjectData call just above; -1 means
                // no child subject is selected, so no group opens.
                subjectAdapter.expand(subGroupExpandPos);
            }
            rvSubject.setAdapter(subjectAdapter);

            //生成区域导航
            //获取选中的区域
            List<Tool.AreaGroup> curGroup = Tool.getCurAreaGroup();
            //不需要首项
            if (curGroup.size() > 0) {
                // The first entry is dropped, so a list of X, A, B shows only A and B.
                curGroup.remove(0);
            }
            //清空视图，准备重绘
            llBottomArea.removeAllViews();
            //重绘选中项
            for (int i = 0; i < curGroup.size(); i++) {
                // Each remaining area becomes a gray label, with an arrow between neighbours, so A
                // and B render as A, arrow, B.
                Tool.AreaGroup areaGroup = curGroup.get(i);
                TextView tv_area_name = new TextView(this);
                tv_area_name.setText(areaGroup.getLabel());
                tv_area_name.setTextSize(SkbApp.style.fontsize(30, false));
                tv_area_name.setTextColor(Style.gray2);

                llBottomArea.addView(tv_area_name);
                //除最后一项外，添加跳转箭头
                if (i != curGroup.size() - 1) {
                    ImageView iv_arrow_space = new ImageView(this);
                    // The arrow is 16dp square with 5dp on either side, converted to pixels for
                    // this screen.
                    int size = DensityUtil.dp2px(this, 16);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.leftMargin = DensityUtil.dp2px(this, 5);
                    params.rightMargin = DensityUtil.dp2px(this, 5);
                    iv_arrow_space.setLayoutParams(params);
                    iv_arrow_space.setImageResource(R.drawable.arrow_r);
                    llBottomArea.addView(iv_arrow_space);
                }
            }
            // 检查是否已经选中科目
            if (TextUtils.isEmpty(subjectKey)) {
                // Without a chosen subject, the header shows a prompt in place of the group name.
                examtext.setText("请选择考试");
            }
            passivecmd();




        }
    }

    /**
     * Sends the current group key, subject key and full subExKeys array to the unit's submit API
     * with nextaction home, showing the loading view while waiting. When rt.s is true it runs the
     * command in rt.d.cmd_next, which decides where the user goes next; any other reply, or an
     * error, is only logged and the screen stays as it is.
     */
    private void submitSubject() {
        Map<String, Object> sub_map = new HashMap<>();
        sub_map.put("subjectgroup", subjectgroupKey);
        sub_map.put("subejct", subjectKey);
        sub_map.put("subejct_extend", subExKeys);
        sub_map.put("nextaction", "home");

        JSONObject jsonparam = new JSONObject(sub_map);
        loading.start();
        Api api = new Api(unit.unitKey, "submit", jsonparam.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean isnew) {
                try {
                    // finish runs only while the loader shows, and an exception from it is logged,
                    // so the reply is still handled.
                    if (loading.isShow()) {
                        loading.finish();
                    }
                } catch (Exception e) {
                    LogUtil.e("user Subject loading.finish error");
                }
                JSONObject rt_json = JsonUtil.toJSONObject(success_result);
                String rt_s = JsonUtil.getJsonData(rt_json, "rt.s");
                // Putting the literal first also covers a reply that has no rt.s.
                if ("true".equals(rt_s)) {
                    LogUtil.e("选择科目成功,success_result=" + success_result);

                    String cmd_next_cmdType = JsonUtil.getJsonData(rt_json, "rt.d.cmd_next.cmdType");

                    String cmd_next_param = JsonUtil.getJsonData(rt_json, "rt.d.cmd_next.param");

                    Pdu.cmd.run(UserChoosesubjectActivity.this, cmd_next_cmdType, cmd_next_param);
                } else {
                    LogUtil.e("选择科目失败,success_result=" + success_result);
                }
            }

            @Override
            public void onError(String failed_result) {
                //提交失败
                loading.finish();
                LogUtil.e("选择科目失败,failed_result=" + failed_result);
            }
        }, this);
        api.request();

    }


    /**
     * Copies the saved subject_extend array into slots from 0 in order. Slots past the array's
     * length keep their current values, and nothing changes when setting does not parse or holds
     * no such array.
     */
    private void initSubExKeys() {
        JSONObject jsonObject = JsonUtil.toJSONObject(setting);
        if (jsonObject != null) {
            JSONArray subject_extend = jsonObject.getJSONArray("subject_extend");
            for (int i = 0; subject_extend != null && i < subject_extend.size(); i++) {
                subExKeys[i] = subject_extend.getString(i);
            }
        }
    }

    /**
     * For each dimension index i, copies the label of the option whose key equals subExKeys[i]
     * into subExSubtitle[i]. When no option matches, the slot keeps its previous label, which
     * after a reset is lable_no_extend; when several match, the last one wins. Does nothing while
     * subjectExtendModel or its list is null.
     */
    private void setSubExSubtitle() {
        if ((subjectExtendModel != null) && (subjectExtendModel.subject_extend != null)) {
            for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {
                SubjectExtendModel.SubjectExtendBean extendBean = subjectExtendModel.subject_extend.get(i);
                for (int j = 0; j < extendBean.options.size(); j++) {
                    SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean = extendBean.options.get(j);
                    LogUtil.i("j=" + j + ",subExKeys[i]=" + subExKeys[i] + ",optionsBean.key=" + optionsBean.key);
                    if (subExKeys[i].equals(optionsBean.key)) {
                        subExSubtitle[i] = optionsBean.label;
                    }
                }
            }
        }
    }

    /**
     * 按当前选中的区域筛选科目及其子科目
     */
    private void initAreaSub(SubjectModel model) {
        // Nothing is filtered when no area is chosen or the model holds no subjects.
        List<Tool.AreaGroup> curGroup = Tool.getCurAreaGroup();
        if ((curGroup.size() > 0) && (model.subject != null && model.subject.size() > 0)) {
            List<SubjectBean> beanList = new ArrayList<>();
            //对科目组遍历
            for (int i = 0; i < model.subject.size(); i++) {
                SubjectBean bean = model.subject.get(i);
                if (bean != null) {
                    //对科目子内容筛选
                    if (bean.child != null && bean.child.size() > 0) {
                        // Children are gathered area by area, so their order follows curGroup:
                        // with areas A and B and children in areas B, A and C, the result is the A
                        // child then the B child, and the C child is dropped.
                        List<SubjectBean> childbean=new ArrayList<SubjectBean>();
                        for (Tool.AreaGroup group : curGroup) {
                            for (int j = 0; j < bean.child.size(); j++) {
                                if ( bean.child.get(j).area!=null&&!TextUtils.isEmpty( bean.child.get(j).area)&&group.getKey().equals(bean.child.get(j).area) ) {
                                    childbean.add(  bean.child.get(j));
                                }
                            }
                        }
                        // The filtered children replace this bean's list in place.
                        bean.child = childbean;
                    }
                    // A top-level subject is kept when its area matches any chosen area, and break
                    // stops it from being added twice; subjects with a null or empty area are
                    // dropped.
                    for (Tool.AreaGroup group:curGroup) {
                        if ( bean.area!=null&&!TextUtils.isEmpty(bean.area)&&group.getKey().equals(bean.area)) {
                            beanList.add(bean);
                            break;
                        }
                    }
                }
            }
            // The model's own list is refilled, so the caller sees the filtered subjects through
            // the same object.
            model.subject.clear();
            model.subject.addAll(beanList);
        }
    }



    /**
     * Takes this group's entry from the subject_extend JSON and wraps it under a subject_extend
     * key so it parses as a SubjectExtendModel, then refreshes the labels and the filtered subject
     * list. setSubExSubtitle has to run after the new model is set, since it reads that model.
     */
    private void refreshSubExAndSub() {

        Map<String, Object> subject_extend_map = JsonUtil.toJSONObject(subject_extend, Map.class);
        Map<String, Object> ex_map = new HashMap<>();
        if (subject_extend_map != null) {
            ex_map.put("subject_extend", subject_extend_map.get(subjectgroupKey));
        }
        JSONObject exjson = new JSONObject(ex_map);
        String extend = exjson.toJSONString();
        //生成科目的扩展维度列表
        subjectExtendModel = JsonUtil.toJSONObject(extend, SubjectExtendModel.class);
        setSubExSubtitle();
        //更新子菜单
        refreshSub(subExKeys);
    }


    /**
     * Builds a new SubjectModel for the current group from the raw subject JSON, with the same
     * wrapping as refreshSubExAndSub, then applies the area filter. Because the string is parsed
     * again on each call, items that refreshSub removed earlier never stay removed.
     */
    private SubjectModel genSubjectModel() {
        Map<String, Object> subject_map = JsonUtil.toJSONObject(subject, Map.class);
        Map<String, Object> sub_map = new HashMap<>();
        sub_map.put("subject", subject_map.get(subjectgroupKey));
        JSONObject jsonObject = new JSONObject(sub_map);
        String content = jsonObject.toJSONString();

        //获取科目列表
        SubjectModel model = JsonUtil.toJSONObject(content, SubjectModel.class);
        initAreaSub(model);
        return model;
    }

    /**
     * A dimension's slot in subExKeys is its index in the list, where the option click writes it;
     * its fieldorder picks the entry in each subject's extend list. An unchosen dimension filters
     * nothing. A top-level subject with an empty value for that field is kept with all its
     * children. A subject whose value differs is removed. A matching subject keeps only the
     * children whose value equals the chosen key, so children with an empty value are removed too.
     */
    private void refreshSub(String[] subExKeys) {
        // A fresh model on each call, so the removals below apply only to the current keys.
        subjectModel = genSubjectModel();
        if ((subjectExtendModel != null) && (subjectExtendModel.subject_extend != null)) {
            //对学科维度遍历，剔除不需要的科目项
            for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {
                SubjectExtendModel.SubjectExtendBean extendBean = subjectExtendModel.subject_extend.get(i);
                //学科扩展维度参与筛选项
                int extendKey = extendBean.fieldorder;
                //过滤科目列表
                for (int j = 0; j < subjectModel.subject.size(); j++) {
                    //该维度未选择时不筛选
                    if (TextUtils.isEmpty(subExKeys[i])) {
                        // subExKeys[i] does not change inside this loop, so an empty key skips the
                        // whole dimension.
                        break;
                    }
                    SubjectBean subjectBean = subjectModel.subject.get(j);
                    // extend is indexed by fieldorder: with fieldorder 2 and subExKeys[0] equal to
                    // x, a subject whose extend entry 2 is y is removed, and one whose entry is x
                    // is kept.
                    String extendSub = subjectBean.extend.get(extendKey);
                    //对此科目组跳过不判断
                    if (TextUtils.isEmpty(extendSub)) {
                        continue;
                    }
                    if (!subExKeys[i].equals(subjectBean.extend.get(extendKey))) {
                        //对科目组不符合的删除
                        subjectModel.subject.remove(j);
                        // Steps back after a removal so the item that moved into index j is
                        // checked too.
                        j--;
                    } else if (subjectBean.child != null) {
                        //过滤科目组中的子内容
                        for (int k = 0; k < subjectBean.child.size(); k++) {
                            SubjectBean childSubjectBean = subjectBean.child.get(k);
                            if (!subExKeys[i].equals(childSubjectBean.extend.get(extendKey))) {
                                subjectBean.child.remove(k);
                                // Same step back for children, so consecutive non-matching
                                // children are all removed.
                                k--;

                            }
                        }
                    }
                }
            }
            // The empty-data message is updated only when an extension model exists; otherwise it
            // keeps its last state.
            if (subjectModel.subject.size() > 0) {
                tvDataNull.setVisibility(View.GONE);
            } else {
                tvDataNull.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * 生成科目内容数据
     */
    private ArrayList<MultiItemEntity> generateSubjectData() {
        // Reset on each call, so the expand position is set again only when a child matches
        // subjectKey.
        subGroupExpandPos = -1;
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if ((subjectModel != null) && (subjectModel.subject != null)) {
            int lv0Count = subjectModel.subject.size();
            for (int i = 0; i < lv0Count; i++) {
                //一级目录数据
                SubjectBean subjectBean = subjectModel.subject.get(i);
                // Every top-level subject is marked or unmarked against subjectKey, which clears
                // any earlier selection.
                if (subjectKey.equals(subjectBean.key)) {
                    subjectBean.isSelected = true;
                } else {
                    subjectBean.isSelected = false;
                }
                if (subject_process_map != null) {
                    JSONObject subject_process_value = (JSONObject) subject_process_map.get(subjectBean.key);

                    if (subject_process_value != null) {
                        int done = subject_process_value.getIntValue("done");
                        // Progress is done over questiontotal as a percentage rounded half up:
                        // done 7 of 30 gives 23.33, plus 0.5 is 23.83, truncated to 23; done 1 of
                        // 8 gives 12.5 plus 0.5, which is 13.
                        subjectBean.process = (int) (done * 1.0f / subjectBean.questiontotal * 100 + 0.5f);
                    } else {
                        subjectBean.process = 0;
                    }
                } else {
                    subjectBean.process = 0;
                }
                SubjectLevel0Item lv0 = new SubjectLevel0Item(subjectBean);
                //二级目录数据
                for (int j = 0; j < subjectBean.child.size(); j++) {
                    SubjectBean childSubjectBean = subjectBean.child.get(j);
                    // Each child records its group's row, and isLastIndex is true only for the
                    // last child of each group.
                    childSubjectBean.parentPosition = i;
                    if (j == (subjectBean.child.size() - 1)) {
                        childSubjectBean.isLastIndex = true;
                    } else {
                        childSubjectBean.isLastIndex = false;
                    }
                    if (subjectKey.equals(childSubjectBean.key)) {
                        childSubjectBean.isSelected = true;
                        // Records the group that holds the selected child so it can be expanded
                        // once the list is built.
                        subGroupExpandPos = i;
                    } else {
                        childSubjectBean.isSelected = false;
                    }
                    if (subject_process_map != null) {
                        JSONObject subject_process_child_value = (JSONObject) subject_process_map.get(childSubjectBean.key);

                        if (subject_process_child_value != null) {
                            int done = subject_process_child_value.getIntValue("done");
                            // Same rounded percentage as for top-level subjects.
                            childSubjectBean.process = (int) (done * 1.0f / childSubjectBean.questiontotal * 100 + 0.5f);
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
     * 生成科目扩展维度
     */
    private ArrayList<MultiItemEntity> generateSubjectExtandData() {
        // Builds one header item per extension dimension that has at least one option, with that
        // dimension's options as its sub-items.
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if ((subjectExtendModel != null) && (subjectExtendModel.subject_extend != null)) {
            int lv0Count = subjectExtendModel.subject_extend.size();
            for (int i = 0; i < lv0Count; i++) {
                //一级目录数据
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                // Dimensions without options are skipped, but i keeps counting, so slots in
                // subExKeys and subExSubtitle still match the dimension's index in the model
                // rather than its displayed row.
                if (subjectExtendBean.options.size() > 0) {
                    //为当前子维度标题附上文本
                    subjectExtendBean.subTitle = subExSubtitle[i];
                    SubjectExtendLevel0Item lv0 = new SubjectExtendLevel0Item(subjectExtendBean);
                    //二级目录数据
                    for (int j = 0; j < subjectExtendBean.options.size(); j++) {
                        SubjectExtendModel.SubjectExtendBean.OptionsBean options = subjectExtendBean.options.get(j);
                        // Records the dimension index that the option click uses to pick its slot
                        // in subExKeys.
                        options.parentPosition = i;
                        // Marks only the option equal to the stored key; with an empty key no
                        // option is marked.
                        if (subExKeys[i].equals(options.key)) {
                            options.isSelected = true;
                        } else {
                            options.isSelected = false;
                        }
                        SubjectExtendLevel1Item lv1 = new SubjectExtendLevel1Item(options);
                        lv0.addSubItem(lv1);
                    }
                    res.add(lv0);
                }
            }
        }
        return res;
    }

    /**
     * Runs the left button's command taken from the unit data.
     */
    @OnClick({R.id.ll_topbar_Left})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_topbar_Left:
                LogUtil.e(" subjectKey " + subjectKey);
                Pdu.cmd.run(UserChoosesubjectActivity.this, btn_left_cmdType, btn_left_param);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving the activity's window.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back runs the same command as the left button, and super is not called, so the default
        // back handling is skipped.
        Pdu.cmd.run(UserChoosesubjectActivity.this, btn_left_cmdType, btn_left_param);
    }

}
