/*
 * Lets the user pick a subject group, narrow its subjects by up to five extension options, and
 * choose a subject or chapter, which is then submitted to the server. After initView builds the
 * group popup, doBusiness asks for unit data, and onConstructUnitData, acting only on server data,
 * reads the saved group, extension keys, subjects and progress from Pdu.dp. It then fills three
 * lists: groups in the popup, extensions, and subjects. State flows one way: subjectgroupKey and
 * subExKeys decide subjectExtendModel through refreshSubExAndSub, refreshSub then rebuilds
 * subjectModel, and the generate methods turn both models into adapter items carrying selection,
 * progress and the expand position. A group or extension click changes the keys and reruns that
 * chain, while a subject or chapter click stores subjectKey and calls submitSubject, whose reply
 * names the next command to run.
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
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubjectExtendAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubjectGroupAdapter;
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

public class UserSubjectGroupActivity extends BaseActivity {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.activity_user_subject)
    LinearLayout activityUserSubject;
    @BindView(R.id.rv_subject)
    RecyclerView rvSubject;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.rv_subject_extand)
    RecyclerView rvSubjectExtand;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.ll_subject_bottom)
    LinearLayout llSubjectBottom;
    @BindView(R.id.iv_place)
    ImageView ivPlace;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.ll_bottom_area)
    LinearLayout llBottomArea;
    @BindView(R.id.tv_data_null)
    TextView tvDataNull;


    /**
     * Full-screen dropdown holding rvSubjectGroup. It is shown from the middle title button or
     * automatically in onWindowFocusChanged, and dismissed on a group choice and in onDestroy.
     */
    private PopupWindow popupWindow;
    private EasyRecyclerView rvSubjectGroup;
    private SubjectGroupAdapter subjectGroupAdapter;
    private SubjectAdapter subjectAdapter;
    private SubjectExtendAdapter subjectExtendAdapter;
    private SubjectGroupModel subjectGroupModel;
    /**
     * Index of the selected group in subjectGroupAdapter. The group click clears this entry before
     * marking the new one; if no group key matches on load, it keeps its earlier value, 0 at
     * first.
     */
    private int subjectGroupPosition = 0;
    /**
     * Index of the top-level subject holding the chapter that matches subjectKey, set by
     * generateSubjectData. It is -1 when no chapter is selected, and then no row is expanded.
     */
    private int subGroupExpandPos = 0;
    private SubjectExtendModel subjectExtendModel;
    private SubjectModel subjectModel;
    /**
     * Key of the chosen subject or chapter. generateSubjectData compares every bean against it to
     * mark the selection, and submitSubject sends it.
     */
    private String subjectKey;
    /**
     * Raw JSON of all subjects keyed by group key. genSubjectModel re-parses it on each refresh,
     * so filtering from an earlier refresh never carries over.
     */
    private String subject;
    private String subjectgroupKey;
    /**
     * Raw JSON map from group key to that group's extension list, read by refreshSubExAndSub.
     */
    private String subject_extend;
    private String setting;
    /**
     * Group saved in the user settings. A group click restores the saved extension keys only when
     * it returns to this group.
     */
    private String subjectgroupKey_orgin;
    /**
     * Progress per subject or chapter key. When it is absent, every process value is 0.
     */
    private Map<String, Object> subject_process_map;

    private String nextaction;
    private String area_box_cmdType;
    private String area_box_param;
    private String btn_left_cmdType;
    private String btn_left_param;
    private String lable_no_extend;
    /**
     * Gates the automatic group popup in onWindowFocusChanged until onConstructUnitData has filled
     * the lists.
     */
    private boolean dataIsBinded = false;
    /**
     * Chosen option key per extension slot, indexed by the extension's position in subject_extend;
     * an empty string means no choice and no filtering. The extension list of a group must have no
     * more than five entries, since every index is used directly here.
     */
    private String[] subExKeys = new String[5];
    /**
     * Subtitle under each extension header: the chosen option's label, or lable_no_extend when no
     * option matches.
     */
    private String[] subExSubtitle = new String[subExKeys.length];
    /**
     * Area setting captured when the screen opens. The left button compares it with the current
     * setting to decide whether to ask for a reload.
     */
    private String tempAreaKey;


    @Override
    public void initData(Bundle arguments) {

        tempAreaKey = Pdu.dp.get("p.user.setting.area");

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_subject;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);

        // Cleared so that onWindowFocusChanged cannot open the group popup before
        // onConstructUnitData has filled it.
        dataIsBinded = false;

        ivTopbarMiddle.setVisibility(View.VISIBLE);

        barLayout.setBackgroundColor(Style.white1);
        activityUserSubject.setBackgroundColor(Style.gray5);
        llSubjectBottom.setBackgroundColor(Style.gray6);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36,false));

        // The popup content is inflated apart from the bound layout, so its list is looked up
        // directly rather than through ButterKnife.
        View subjectView = View.inflate(this, R.layout.popupwindow_subject, null);
        rvSubjectGroup = subjectView.findViewById(R.id.rv_subject_group);
        rvSubjectGroup.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is created once and later calls only refresh it. It stays empty until
        // onConstructUnitData adds the groups.
        if(subjectGroupAdapter == null){
            subjectGroupAdapter = new SubjectGroupAdapter(this);
            rvSubjectGroup.setAdapter(subjectGroupAdapter);
        }
        else{
            subjectGroupAdapter.notifyDataSetChanged();
        }

        subjectGroupAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                LogUtil.i("subjectGroup当前位置是："+position);

                // Closing the popup and restoring the down arrow mirrors the middle-button toggle
                // in onClick.
                popupWindow.dismiss();
                ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_b));

                // Re-enables the middle button, which onWindowFocusChanged disables while it
                // forces the first group choice.
                if (!flTopbarMiddle.isEnabled()) {
                    flTopbarMiddle.setEnabled(true);
                }

                List<SubjectGroupModel.SubjectgroupBean> allData = subjectGroupAdapter.getAllData();
                tvTopbarTitle.setText(allData.get(position).name);

                // The old entry is cleared before the new one is set, so choosing the row that is
                // already selected leaves it selected.
                allData.get(subjectGroupPosition).isSelected = false;
                subjectGroupAdapter.notifyItemChanged(subjectGroupPosition);

                allData.get(position).isSelected = true;
                subjectGroupPosition = position;
                subjectGroupAdapter.notifyItemChanged(subjectGroupPosition);

                subjectgroupKey = allData.get(position).key;

                // Extension choices belong to a group, so all slots are reset on a switch. Only a
                // return to the group saved in settings brings back the saved keys and their
                // labels.
                for (int i = 0; i < subExKeys.length; i++) {
                    subExKeys[i] = "";
                    subExSubtitle[i] = lable_no_extend;
                }

                if (subjectgroupKey_orgin.equals(subjectgroupKey)) {
                    initSubExKeys();
                    setSubExSubtitle();
                }

                // Rebuilds subjectExtendModel and the filtered subjectModel for the new group
                // before both adapters take fresh items. It relies on the adapters created in
                // onConstructUnitData.
                refreshSubExAndSub();

                ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
                subjectExtendAdapter.setNewData(subjectExtandList);
                subjectExtendAdapter.notifyDataSetChanged();


                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                subjectAdapter.setNewData(subjectList);
                subjectAdapter.notifyDataSetChanged();

                // generateSubjectData left -1 when no chapter of this group matches subjectKey, so
                // nothing is expanded.
                if (subGroupExpandPos == -1) return;
                subjectAdapter.expand(subGroupExpandPos);


            }
        });


        popupWindow = new PopupWindow(subjectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));

        rvSubjectExtand.setLayoutManager(new LinearLayoutManager(this));
        // Both lists are given vertical layout managers here, while their adapters are attached
        // only once data arrives.
        rvSubjectExtand.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvSubject.setLayoutManager(new LinearLayoutManager(this));
        rvSubject.setOverScrollMode(View.OVER_SCROLL_NEVER);


    }


    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(final String curUnitData, boolean isServer, String serverResData) {

        // Only server data is handled; other calls leave the screen unchanged.
        if (isServer) {
            LogUtil.e("UsersubjectActivity  curUnitData:" + curUnitData);
            JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
            // The commands for the bottom area box and the left button are kept for onClick and
            // onBackPressed, and nextaction is passed back unchanged in submitSubject.
            area_box_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_box.cmd_click.cmdType");
            area_box_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_box.cmd_click.param");

            btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
            btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");

            nextaction = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.nextaction");

            lable_no_extend = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.text.lable_no_extend");
            // Every extension starts unchosen and labelled so until setSubExSubtitle finds its
            // saved option.
            for (int i = 0; i < subExSubtitle.length; i++) {
                subExKeys[i] = "";
                subExSubtitle[i] = lable_no_extend;
            }


            String subjectgroup = Pdu.dp.get("p.subjectgroup");
            subject_extend = Pdu.dp.get("p.subject_extend");
            String subject = Pdu.dp.get("p.user.process.exercise.chapter.subject");
            if(!TextUtils.isEmpty(subject)){
                // Progress is read later by generateSubjectData, keyed by subject or chapter key.
                subject_process_map = JsonUtil.toJSONObject(subject, Map.class);
            }
         
            setting = Pdu.dp.get("p.user.setting");
            // Saved extension keys overwrite the empty slots just set. Their labels are matched
            // later, when refreshSubExAndSub calls setSubExSubtitle.
            initSubExKeys();

            subjectKey = Pdu.dp.get("p.user.setting.subject");
            this.subject = Pdu.dp.get("p.subject");
            
            subjectgroupKey_orgin = Pdu.dp.get("p.user.setting.subjectgroup");
            // Starts from the saved group, which is replaced below when only one group exists.
            subjectgroupKey = subjectgroupKey_orgin;
            subjectGroupModel = JsonUtil.toJSONObject(subjectgroup, SubjectGroupModel.class);
            if (subjectGroupModel != null && subjectGroupModel.subjectgroup != null) {

                // 当分组只有一组时，分组默认选中，不再显示分组选择框
                if(subjectGroupModel.subjectgroup.size() == 1){
                    subjectgroupKey = subjectGroupModel.subjectgroup.get(0).key;
                }
            
                // Marks only the group whose key matches the current one and records its index for
                // the popup list.
                for (int i = 0; i < subjectGroupModel.subjectgroup.size(); i++) {
                    SubjectGroupModel.SubjectgroupBean subjectgroupBean = subjectGroupModel.subjectgroup.get(i);
                    if (subjectgroupKey.equals(subjectgroupBean.key)) {
                        subjectgroupBean.isSelected = true;
                        subjectGroupPosition = i;
                    } else {
                        subjectgroupBean.isSelected = false;
                    }
                }
            }

            // With no group chosen, a placeholder title is shown. With several groups, the subject
            // lists stay empty until the popup forces a choice in onWindowFocusChanged.
            if (TextUtils.isEmpty(subjectgroupKey)) {
                String title_no_subjectgroup = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.text.title_no_subjectgroup");
                tvTopbarTitle.setText(title_no_subjectgroup);

                // 当分组只有一组时从内存具体科目分组中筛选当前lv2科目
                if(subjectGroupModel != null && subjectGroupModel.subjectgroup != null && subjectGroupModel.subjectgroup.size() <= 1){
                    refreshSubExAndSub();
                }

            }
            else {
                // The title takes the name of the group whose key matches. If none matches, the
                // title is left unchanged.
                if (subjectGroupModel != null) {
                    for (SubjectGroupModel.SubjectgroupBean subjectgroupBean : subjectGroupModel.subjectgroup) {
                        if (subjectgroupKey.equals(subjectgroupBean.key)) {
                            tvTopbarTitle.setText(subjectgroupBean.name);
                        }
                    }
                }

                refreshSubExAndSub();
            }

            String btn_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left");
            if(TextUtils.isEmpty(btn_left)){
                // With no btn_left config, the button is hidden but keeps its space, because it is
                // set INVISIBLE rather than GONE.
                llTopbarLeft.setVisibility(View.INVISIBLE);
            }
            else{
                llTopbarLeft.setVisibility(View.VISIBLE);

                String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
                btn_left_icon = SkbApp.style.iconStr(btn_left_icon);

                // The icon loads asynchronously and is tinted gray before it is set.
                Glide.with(SkbApp.getmContext()).load(btn_left_icon).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivTopbarLeft.setImageDrawable(tint_drawable);
                    }
                });
            }


            ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_b));

            // 添加数据
            subjectGroupAdapter.clear();

            // The clear above keeps a reload from adding the groups a second time. With no group
            // model, the popup list stays empty.
            if(subjectGroupModel != null){
                subjectGroupAdapter.addAll(subjectGroupModel.subjectgroup);
            }

            // 当前学科拓展项
            ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
            // A new extension adapter is built on every load, and the group click listener uses
            // whichever instance was built last.
            subjectExtendAdapter = new SubjectExtendAdapter(subjectExtandList);
            subjectExtendAdapter.setActivity(this);

            subjectExtendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // 仅二级可选
                    SubjectExtendLevel1Item item = (SubjectExtendLevel1Item) adapter.getItem(position);
                    // parentPosition is the extension's index in subject_extend, set in
                    // generateSubjectExtandData, so the chosen key lands in the matching subExKeys
                    // slot and replaces any earlier choice there.
                    int parentPosition = item.optionsBean.parentPosition;
                    String key = item.optionsBean.key;

                    LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",key=" + key);
                    subExKeys[parentPosition] = key;

                    // 改变扩展项文字tag
                    setSubExSubtitle();
                    // The items are rebuilt so that the selection marks and the header subtitle
                    // follow the new key.
                    ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
                    subjectExtendAdapter.setNewData(subjectExtandList);
                    subjectExtendAdapter.notifyDataSetChanged();

                    // 根据扩展再筛选科目
                    refreshSub(subExKeys);
                    // refreshSub re-parsed the subjects from raw JSON, so this list reflects every
                    // current extension key, not just the one just chosen.
                    ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                    subjectAdapter.setNewData(subjectList);
                    subjectAdapter.notifyDataSetChanged();
                }
            });
            rvSubjectExtand.setAdapter(subjectExtendAdapter);

            ArrayList<MultiItemEntity> subjectList = generateSubjectData();
            subjectAdapter = new SubjectAdapter(subjectList);
            subjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // View type 0 is a top-level subject and 1 is a chapter, as the casts in each
                    // case show.
                    int itemViewType = adapter.getItemViewType(position);
                    LogUtil.e("点击父item,itemViewType=" + itemViewType);
                    switch (itemViewType) {
                        case 0: {   // 点击科目
                            SubjectLevel0Item item0 = (SubjectLevel0Item) adapter.getItem(position);
                            int pos = adapter.getParentPosition(item0);
                            // A subject without chapters is itself selectable and submits at once.
                            // A subject with chapters only opens or closes.
                            if (item0.getSubItems() == null || item0.getSubItems().size() <= 0) {
                                subjectKey = item0.subjectBean.key;
                                LogUtil.d("pos=" + pos + ",position=" + position + ",subjectKey=" + subjectKey);


                                // 改变科目选中状态
                                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                                subjectAdapter.setNewData(subjectList);
                                subjectAdapter.notifyDataSetChanged();

                                submitSubject();

                            } else {
                                if (item0.isExpanded()) {
                                    adapter.collapse(pos, false);
                                } else {
                                    adapter.expand(pos, false);
                                }
                            }
                            break;
                        }
                        case 1: {//点击章节
                            // A chapter choice submits directly without rebuilding the list; the
                            // command returned by the server decides what follows.
                            SubjectLevel1Item item1 = (SubjectLevel1Item) adapter.getItem(position);
                            int parentPosition = item1.childSubjectBean.parentPosition;
                            subjectKey = item1.childSubjectBean.key;
                            LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",subjectKey=" + subjectKey);


                            submitSubject();

                            break;
                        }
                        default:
                            break;
                    }
                }
            });


            // Opens the subject that holds the selected chapter before the adapter is attached.
            if (subGroupExpandPos != -1) {
                subjectAdapter.expand(subGroupExpandPos);
            }

            rvSubject.setAdapter(subjectAdapter);

            underline.setBackgroundColor(Style.gray4);
            // 图标渲染
            String place_icon_url = SkbApp.style.icon("place");
            Glide.with(SkbApp.getmContext()).load(place_icon_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                    ivPlace.setImageDrawable(tint_drawable);
                }
            });

            // The breadcrumb skips the first area group and lists the rest, separated by arrows.
            // For example, groups A, B and C show as B > C.
            List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
            if(currentAreaGroup.size() > 0){
                currentAreaGroup.remove(0);
            }
            llBottomArea.removeAllViews();
            for(int i = 0;i<currentAreaGroup.size();i++){
                Tool.AreaGroup areaGroup = currentAreaGroup.get(i);
                TextView tv_area_name = new TextView(this);
                tv_area_name.setText(areaGroup.getLabel());
                tv_area_name.setTextSize(SkbApp.style.fontsize(30,false));
                tv_area_name.setTextColor(Style.gray2);
                llBottomArea.addView(tv_area_name);

                // Arrows go only between labels, never after the last one.
                if(i != currentAreaGroup.size()-1){
                    ImageView iv_arrow_space = new ImageView(this);

                    int length = DensityUtil.dp2px(this, 16);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
                    params.leftMargin = DensityUtil.dp2px(this,5);
                    params.rightMargin = DensityUtil.dp2px(this,5);
                    iv_arrow_space.setLayoutParams(params);
                    iv_arrow_space.setImageResource(R.drawable.arrow_r);

                    llBottomArea.addView(iv_arrow_space);
                }

            }


            // Set before passivecmd so that the focus handler may now force the group choice.
            dataIsBinded = true;
            passivecmd();
        }
    }



    /**
     * Sends the chosen group, the subject key and the full five-slot extension array under the key
     * names shown, plus nextaction, through the unit's submit API while the loading indicator
     * runs.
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
                // Finishing the loader is guarded, so a failure there is only logged and the reply
                // is still handled.
                try {
                    if(loading.isShow()){
                        loading.finish();
                    }
                } catch (Exception e) {
                    LogUtil.e("user Subject loading.finish error");
                }
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                // Only an rt.s equal to the string true counts as success, and then the server's
                // rt.d.cmd_next command runs on this activity. Otherwise the reply is only logged
                // and the screen stays as it is.
                if ("true".equals(status)) {
                    LogUtil.e("选择科目成功,success_result=" + success_result);

                    // 执行后续命令
                    String cmdType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
                    String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
                    Pdu.cmd.run(UserSubjectGroupActivity.this, cmdType, param);

                } else {
                    LogUtil.e("选择科目失败,success_result=" + success_result);
                }
            }

            @Override
            public void onError(String failed_result) {
                // On a failed request the loader stops and the current choices stay on screen for
                // another try.
                loading.finish();
                LogUtil.e("选择科目失败,failed_result=" + failed_result);
            }
        }, this);
        api.request();
    }

    /**
     * Copies the saved subject_extend array into the slots by index. It must hold no more entries
     * than subExKeys; slots past its length, or all when there is none, keep their earlier value.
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
     * For each extension, finds the option whose key equals that extension's slot in subExKeys and
     * uses the option's label as the subtitle. Slots with no match keep their current text, which
     * callers reset to lable_no_extend beforehand. Every slot read must be non-null, since equals
     * is called on it.
     */
    private void setSubExSubtitle() {
        if (subjectExtendModel == null) return;
        if (subjectExtendModel.subject_extend == null) return;

        for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {
            SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
            for (int j = 0; j < subjectExtendBean.options.size(); j++) {
                SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean = subjectExtendBean.options.get(j);
                LogUtil.i("j="+j+",subExKeys[i]="+subExKeys[i]+",optionsBean.key="+optionsBean.key);
                if (subExKeys[i].equals(optionsBean.key)) {
                    subExSubtitle[i] = optionsBean.label;
                }
            }
        }
    }

    /**
     * Keeps only subjects whose area matches one of the current area groups, and inside each
     * subject with chapters, only chapters whose area matches. Beans with an empty or null area
     * are dropped. An empty area group list leaves the model untouched. Works in place on
     * subjectModel.subject.
     */
    private void initAreaSub(SubjectModel subjectModel){

        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
        if(currentAreaGroup.size()>0 ) {

            if (subjectModel.subject != null && subjectModel.subject.size() > 0){
                List<SubjectBean> newList = new ArrayList<SubjectBean>();
                for(int i = 0;i<subjectModel.subject.size();i++) {
                    SubjectBean subjectBean = subjectModel.subject.get(i);
                    if(subjectBean.child != null && subjectBean.child.size()>0){
                        List<SubjectBean> childbean = new ArrayList<SubjectBean>();
                        // The outer loop runs over areas, so kept chapters are regrouped in
                        // area-group order. For example, areas X, Y and chapter areas Y, X, Z give
                        // chapters X, Y.
                        for (Tool.AreaGroup areaKey : currentAreaGroup) {
                            for(int j = 0;j<subjectBean.child.size();j++) {
                                if(subjectBean.child.get(j).area != null  && !TextUtils.isEmpty(subjectBean.child.get(j).area)) {
                                    if (areaKey.getKey().equals(subjectBean.child.get(j).area)) {
                                        childbean.add(subjectBean.child.get(j));
                                    }
                                }
                            }
                        }
                        subjectBean.child = childbean;
                    }

                    // The break adds a subject only once and keeps subjects in their list order.
                    for (Tool.AreaGroup areaKey : currentAreaGroup) {
                        if(subjectBean.area != null && !TextUtils.isEmpty(subjectBean.area)) {
                            if (areaKey.getKey().equals(subjectBean.area)) {
                                newList.add(subjectBean);
                                break;
                            }
                        }
                    }
                }
                subjectModel.subject.clear();
                subjectModel.subject.addAll(newList);
            }
        }
    }

    /**
     * Takes the current group's entry from the raw extension map and parses it, wrapped under
     * subject_extend, into subjectExtendModel; with no map, it parses an empty object. It then
     * updates the subtitles and refilters the subjects, so subjectgroupKey and subExKeys must be
     * set first.
     */
    private void refreshSubExAndSub() {

        Map<String, Object> subject_extend_map = JsonUtil.toJSONObject(subject_extend, Map.class);

        Map<String, Object> map = new HashMap<>();
        if (subject_extend_map != null) {
            map.put("subject_extend", subject_extend_map.get(subjectgroupKey));
        }
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toJSONString();

        subjectExtendModel = JsonUtil.toJSONObject(json, SubjectExtendModel.class);

        // 根据扩展筛选科目
        setSubExSubtitle();
        refreshSub(subExKeys);
    }


    /**
     * Builds a fresh SubjectModel for the current group by wrapping that group's entry under
     * subject, then applies the area filter. Because it re-parses each time, the extension filter
     * in refreshSub always starts from the full list.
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


    /**
     * Rebuilds subjectModel, then for each extension with a chosen key removes subjects whose
     * extend value at that extension's fieldorder differs from the key. If the extension model or
     * its list is null, it returns after the rebuild without updating the empty-data text.
     */
    private void refreshSub(String[] key) {
        subjectModel = genSubjectModel();

        if (subjectExtendModel == null) return;
        if (subjectExtendModel.subject_extend == null) return;

        for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {
            SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);


            // The slot in key is the extension's list position, where the extension click writes
            // it; fieldorder picks the entry in each subject's extend list.
            int fieldorder = subjectExtendBean.fieldorder;
            for (int j = 0; j < subjectModel.subject.size(); j++) {
                 // key[i] is fixed for the whole inner loop, so an empty key skips this extension
                 // entirely.
                 if(TextUtils.isEmpty(key[i])) break;

                SubjectBean subjectBean = subjectModel.subject.get(j);
                // A subject with an empty value at this field is kept, and its chapters are left
                // alone. Example: key[0] is a and fieldorder is 2; extend [x, y, a] stays, [x, y,
                // b] is removed, and [x, y, empty] stays.
                if(TextUtils.isEmpty(subjectBean.extend.get(fieldorder))) continue;

                if (!key[i].equals(subjectBean.extend.get(fieldorder))) {



                    subjectModel.subject.remove(j);
                    // Stepping j back re-checks the element that slid into this index after the
                    // removal.
                    j--;

                } else {
                    if(subjectBean.child == null) continue;
                    // Chapters of a matching subject are compared without the empty-value skip, so
                    // a chapter with an empty value here is removed too.
                    for (int k = 0; k < subjectBean.child.size(); k++) {
                        SubjectBean childSubjectBean = subjectBean.child.get(k);
                        if (!key[i].equals(childSubjectBean.extend.get(fieldorder))) {
                            subjectBean.child.remove(k);
                            k--;
                        }


                    }

                }

            }

        }

        // The empty-data text shows only when every subject has been filtered out.
        if(subjectModel.subject.size() > 0){
            tvDataNull.setVisibility(View.GONE);
        }
        else {
            tvDataNull.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns subjectModel into subject items holding chapter items. It marks the bean matching
     * subjectKey, fills progress, and records in subGroupExpandPos the subject whose chapter is
     * selected. Each subject reached here must have a non-null child list.
     */
    private ArrayList<MultiItemEntity> generateSubjectData() {
        subGroupExpandPos = -1;
        ArrayList<MultiItemEntity> res = new ArrayList<>();

        if(subjectModel == null) return res;
        if(subjectModel.subject == null) return res;

        int lv0Count = subjectModel.subject.size();
        SubjectLevel0Item lv0;
        for (int i = 0; i < lv0Count; i++) {
            SubjectBean subjectBean = subjectModel.subject.get(i);
            if (subjectKey.equals(subjectBean.key)) {
                subjectBean.isSelected = true;
            } else {
                subjectBean.isSelected = false;
            }

            if(subject_process_map != null){
                JSONObject subject_process_value = (JSONObject) subject_process_map.get(subjectBean.key);
                if(subject_process_value != null){
                    int done = subject_process_value.getIntValue("done");
                    // Percent rounded half up: done 3 of questiontotal 8 gives 37.5 plus 0.5,
                    // which is cast to 38.
                    subjectBean.process = (int) (done * 1.0f / subjectBean.questiontotal * 100 + 0.5f);
                }
                else{
                    subjectBean.process = 0;
                }
            }
            else {
                subjectBean.process = 0;
            }

            lv0 = new SubjectLevel0Item(subjectBean);

            for (int j = 0; j < subjectBean.child.size(); j++) {
                SubjectBean childSubjectBean = subjectBean.child.get(j);
                // parentPosition records the subject's index in this list, and isLastIndex flags
                // only the final chapter.
                childSubjectBean.parentPosition = i;
                if (j == (subjectBean.child.size() - 1)) {
                    childSubjectBean.isLastIndex = true;
                } else {
                    childSubjectBean.isLastIndex = false;
                }
                if (subjectKey.equals(childSubjectBean.key)) {
                    childSubjectBean.isSelected = true;
                    // If several subjects hold a matching chapter, the last one wins.
                    subGroupExpandPos = i;
                } else {
                    childSubjectBean.isSelected = false;
                }

                if(subject_process_map != null){
                    JSONObject subject_process_child_value = (JSONObject) subject_process_map.get(childSubjectBean.key);
                    if(subject_process_child_value != null){
                        int done = subject_process_child_value.getIntValue("done");
                        childSubjectBean.process = (int) (done * 1.0f / childSubjectBean.questiontotal * 100 + 0.5f);
                    }
                    else{
                        childSubjectBean.process = 0;
                    }
                }
                else {
                    childSubjectBean.process = 0;
                }

                SubjectLevel1Item lv1 = new SubjectLevel1Item(childSubjectBean);
                lv0.addSubItem(lv1);
            }
            res.add(lv0);

        }
        return res;
    }

    /**
     * Turns subjectExtendModel into extension headers with option children. Each header carries
     * its subtitle, and each option is marked when its key equals the slot. Extensions with no
     * options are left out of the list but keep their index i, so parentPosition and subExSubtitle
     * stay aligned with subExKeys rather than with adapter rows.
     */
    private ArrayList<MultiItemEntity> generateSubjectExtandData() {

        ArrayList<MultiItemEntity> res = new ArrayList<>();

        if(subjectExtendModel == null) return res;
        if(subjectExtendModel.subject_extend == null) return res;

        int lv0Count = subjectExtendModel.subject_extend.size();
        SubjectExtendLevel0Item lv0;
        for (int i = 0; i < lv0Count; i++) {

            SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);

            if(subjectExtendBean.options.size() > 0){
                subjectExtendBean.subTitle = subExSubtitle[i];
                lv0 = new SubjectExtendLevel0Item(subjectExtendBean);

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


        return res;
    }

    /**
     * The left button runs its configured command with the stored param while the area setting
     * still equals the one read in initData; after an area change it sends a generated reload
     * param instead. The bottom strip runs the area box command, and the middle button toggles the
     * group popup and swaps the arrow.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.fl_topbar_middle, R.id.ll_subject_bottom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:

                String currentAreaKey = Pdu.dp.get("p.user.setting.area");

                if(tempAreaKey.equals(currentAreaKey)){
                    Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                }
                else{
                    String param = CommonUtil.genClickEventJson("", null, "reload");
                    Pdu.cmd.run(this, btn_left_cmdType, param);
                }
                break;
            case R.id.ll_subject_bottom:
                Pdu.cmd.run(this,area_box_cmdType,area_box_param);
                break;
            case R.id.fl_topbar_middle:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_b));
                } else {
                    popupWindow.showAsDropDown(barLayout, 0, 1);
                    ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_t));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed so that its window does not outlive the activity.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forces the group choice: once data is bound, if no group is chosen and there are
        // several, the popup opens on focus and the middle button stays disabled until a group is
        // picked.
        if(hasFocus && TextUtils.isEmpty(subjectgroupKey) && dataIsBinded && subjectGroupModel != null && subjectGroupModel.subjectgroup.size() > 1){
            if (!popupWindow.isShowing()) {
                flTopbarMiddle.setEnabled(false);
                popupWindow.showAsDropDown(barLayout, 0, 1);
                ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_t));
            }
        }

    }

    @Override
    public void reload(String options) {
        LogUtil.e("当前是"+getClass().getName());
        // Asks for unit data again, so onConstructUnitData rereads every saved setting and
        // rebuilds the lists and adapters.
        constructUnitData();
    }

    @Override
    public void onBackPressed() {
        // Back runs the left button's command with its stored param and skips the area-change
        // check made in onClick. It does not call super, so this method does not finish the
        // activity itself.
        Pdu.cmd.run(this,btn_left_cmdType,btn_left_param);
    }
}
