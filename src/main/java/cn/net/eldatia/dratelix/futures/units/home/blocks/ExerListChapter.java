/*
 * Renders a home-page block that lists the current subject's knowledge points as a three-level
 * expandable list with practice statistics, plus a bottom popup for starting an exercise on a
 * chosen point. setUI reads the block's JSON config (title, do-exercise command, confirm dialog,
 * popup buttons, subject switch bar) and builds the popup. It then loads the subject name and the
 * knowledge tree on an IO thread and binds them on the main thread through the inner adapter.
 * trimData builds that tree in three steps: fetch the subject's points, filter them by the current
 * area groups, and fill in progress counts. A tap on a leaf at any level sets the popup title,
 * shows the popup and writes that point's key into the shared doexerParam. pobean records which
 * second-level points are open so that a reload can reopen them.
 */
package cn.net.eldatia.dratelix.futures.units.home.blocks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.KonwledgeModel;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.model.PopOptionsBtnBean;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.utils.Tool;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.ui.adapter.PopOptionsAdapter;
import cn.net.eldatia.dratelix.futures.units.home.adapter.HomeNewExerChildChapterListAdapter;
import cn.net.eldatia.dratelix.futures.units.home.viewholder.HomeHolder;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;
import cn.net.eldatia.dratelix.futures.widgets.NestedExpandaleListView;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * setUI must run before childClick or thirdChildClick, because those use the adapter, the popup
 * title view, the popup and the holder it sets up.
 */
public class ExerListChapter {
    /**
     * Kept from setUI so that later click handlers can anchor the popup to its
     * exerChapterContainer.
     */
    public HomeHolder.ExerListViewHolder holder;
    private HomeNewExerChapterListAdapter mExpandAdapter;
    /**
     * Raw JSON of the do-exercise button, passed on to the list adapters, which read its icon and
     * command for their inline exercise buttons.
     */
    String btn_doexercise;
    public Activity activity;
    private String subjectswitchbar_cmdType;
    private String subjectswitchbar_param;
    private PopOptionsAdapter popOptionsAdapter;
    private TextView tvPopTitle;
    private PopupWindow popupWindow;
    /**
     * Latest model delivered on the main thread; thirdChildClick indexes into it and does nothing
     * while it is still null.
     */
    KonwledgeModel kModel;
    /**
     * Second-level points the user has opened; both statistics methods match these by key and set
     * isthird on the freshly parsed children, so a reload keeps the same nested lists expanded.
     */
    public List<PointBean> pobean = new ArrayList<>();

    String doexerCmdType = "";
    /**
     * JSON text of the popup command's param; each point tap rewrites its
     * options.constructParam.point node, so the popup's exercise item runs for the point tapped
     * last.
     */
    private String doexerParam;
    private String confirmTitle;
    private String confirmBtns;


    /**
     * Always returns true. The popup, its adapter and both async loads are created anew on each
     * call, while mExpandAdapter survives calls and only gets new data.
     */
    public boolean setUI(HomeHolder.ExerListViewHolder holder, Context context, JSONObject blocksObj, Activity activity) {

        this.holder = holder;
        this.activity = activity;

        if (blocksObj != null) {
            String title = JsonUtil.getJsonData(blocksObj, "title");
            holder.blockstoptext.setText(title);

            btn_doexercise = JsonUtil.getJsonData(blocksObj, "pointlist.btn_doexercise");
            // The button config is fetched as a string by dotted path and then parsed; when it
            // doesn't parse to an object, doexerCmdType and doexerParam keep their earlier values.
            JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);
            if (btnDoexerciseJsonObj != null) {
                JSONObject cmd_click = btnDoexerciseJsonObj.getJSONObject("cmd_click");
                doexerCmdType = cmd_click.getString("cmdType");
                JSONObject param = cmd_click.getJSONObject("param");
                if (param != null) {
                    // Stored as a string so that Pdu.dp.updateNode can patch the point key into it
                    // later.
                    doexerParam = param.toJSONString();
                }
            }

            // Read without a null check, so a block object is expected to carry a confirm section
            // with title and btns.
            JSONObject confirmJsonObj = blocksObj.getJSONObject("confirm");
            confirmTitle = confirmJsonObj.getString("title");
            confirmBtns = confirmJsonObj.getJSONArray("btns").toJSONString();
        }

        holder.llHeaderContainer.setBackgroundColor(Style.white1);
        holder.chapterLabel.setTextSize(SkbApp.style.fontsize(30, false));
        holder.chapterLabel.setTextColor(Style.gray2);
        holder.chapterSublabel.setTextSize(SkbApp.style.fontsize(28, false));
        holder.chapterSublabel.setTextColor(Style.gray1);

        View viewPopExerOptions = View.inflate(context, R.layout.view_pop_exer_options, null);
        LinearLayout llTitleContainer = viewPopExerOptions.findViewById(R.id.ll_title_container);
        tvPopTitle = viewPopExerOptions.findViewById(R.id.tv_pop_title);
        EasyRecyclerView ervBtn = viewPopExerOptions.findViewById(R.id.erv_btn);

        llTitleContainer.setBackgroundColor(Style.white1);
        tvPopTitle.setTextColor(Style.gray2);
        tvPopTitle.setTextSize(SkbApp.style.fontsize(28, false));

        ervBtn.setLayoutManager(new LinearLayoutManager(context));
        ervBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A 1-pixel Style.gray4 divider between popup options, padded 44dp on the left and 0 on
        // the right.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, 1, DensityUtil.dp2px(context, 44), 0);
        ervBtn.addItemDecoration(itemDecoration);

        popOptionsAdapter = new PopOptionsAdapter(context);
        ervBtn.setAdapter(popOptionsAdapter);
        // The "doexercise" item runs the stored command with the current doexerParam and closes
        // the popup; "reset_data" opens a confirm dialog and leaves the popup open; any other type
        // does nothing.
        popOptionsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PopOptionsBtnBean item = popOptionsAdapter.getItem(position);
                switch (item.type) {
                    case "doexercise":
                        Pdu.cmd.run(activity, doexerCmdType, doexerParam);
                        popupWindow.dismiss();
                        break;
                    case "reset_data":
                        Confirm.open(activity, confirmTitle, "", confirmBtns);
                        break;
                }
            }
        });

        // Full width and content height; focusable plus outside-touchable lets a tap outside the
        // popup or the back key dismiss it.
        popupWindow = new PopupWindow(viewPopExerOptions, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));//设置半透明颜色背景
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);

        // Resets the activity window alpha to 1, undoing the 0.5 dim that showPopWin applies.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

        if (blocksObj != null) {
            String btn_list = JsonUtil.getJsonData(blocksObj, "pointlist.btn_list");
            List<PopOptionsBtnBean> btnBeanList = JsonUtil.toJSONArray(btn_list, PopOptionsBtnBean.class);

            // 移除重置数据按钮
            for (int i = 0; i < btnBeanList.size(); i++) {
                if (btnBeanList.get(i).type.equals("reset_data")) {
                    btnBeanList.remove(i);
                }
            }

            // Clearing before addAll keeps repeated setUI calls from stacking duplicate buttons.
            popOptionsAdapter.clear();
            popOptionsAdapter.addAll(btnBeanList);

            String label = JsonUtil.getJsonData(blocksObj, "subjectswitchbar.label");
            // Stored for the header click listener below, which runs this command to switch
            // subjects.
            subjectswitchbar_cmdType = JsonUtil.getJsonData(blocksObj, "subjectswitchbar.cmd_click.cmdType");
            subjectswitchbar_param = JsonUtil.getJsonData(blocksObj, "subjectswitchbar.cmd_click.param");

            holder.chapterLabel.setText(label);

        }

        LogUtil.e(" s节点： " + Pdu.dp.get("s"));


        // Looks up the current subject off the main thread and puts its name into the sublabel on
        // the main thread; the stream emits one value and never completes.
        Observable.create(new Observable.OnSubscribe<SubjectBean>() {
            @Override
            public void call(Subscriber<? super SubjectBean> subscriber) {
                SubjectBean currentSubject = CommonUtil.getSubject();
                subscriber.onNext(currentSubject);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SubjectBean>() {
                    @Override
                    public void call(SubjectBean subjectBean) {
                        holder.chapterSublabel.setText(subjectBean.name);
                    }
                });

        holder.llHeaderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(activity, subjectswitchbar_cmdType, subjectswitchbar_param);
            }
        });


        // trimData runs on an IO thread. On the first delivery the adapter is created and
        // attached; later deliveries swap its data and refresh the list.
        Observable.create(new Observable.OnSubscribe<KonwledgeModel>() {
            @Override
            public void call(Subscriber<? super KonwledgeModel> subscriber) {
                KonwledgeModel konwledgeModel = trimData();
                subscriber.onNext(konwledgeModel);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<KonwledgeModel>() {
                    @Override
                    public void call(KonwledgeModel konwledgeModel) {
                        kModel = konwledgeModel;
                        if (mExpandAdapter == null) {
                            mExpandAdapter = new HomeNewExerChapterListAdapter(activity, konwledgeModel, btn_doexercise);
                            holder.expandListView.setAdapter(mExpandAdapter);
                        } else {
                            mExpandAdapter.setNewData(konwledgeModel);
                            mExpandAdapter.notifyDataSetChanged();
                        }
                        // Reattached on every delivery, so it always uses the current adapter.
                        holder.expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                // getChildrenCount returns 1 for a group with sub-points, because
                                // its only child is the nested list, and 0 for one without.
                                final int childrenCount = mExpandAdapter.getChildrenCount(groupPosition);
                                if (childrenCount > 0) {
                                    // isGroupExpanded is still true here because the list has not
                                    // toggled yet, so this branch runs on collapse. Clearing
                                    // isthird makes the second-level lists reopen collapsed next
                                    // time.
                                    if (parent.isGroupExpanded(groupPosition)) {
                                        PointBean group = mExpandAdapter.getGroup(groupPosition);
                                        for (PointBean child : group.child) {
                                            child.isthird = false;
                                            mExpandAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    // False lets the ExpandableListView do its own expand or
                                    // collapse of this group.
                                    return false;
                                } else {
                                    // A group with no sub-points is a leaf. It opens the popup
                                    // titled with its name and targets its key, and returning true
                                    // consumes the tap so the list doesn't try to expand it.
                                    PointBean group = mExpandAdapter.getGroup(groupPosition);
                                    if (group != null) {
                                        tvPopTitle.setText(group.name);
                                        showPopWin(holder, activity);
                                        doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.point", group.key);
                                    }
                                    return true;
                                }
                            }
                        });
                    }
                });

        return true;
    }

    /**
     * Called from the nested list's group click with the outer group index and the second-level
     * index. A point with sub-points toggles isthird and its place in pobean, then refreshes so
     * getChildView can re-expand it. A second-level leaf opens the popup instead, and a point
     * whose child is null is ignored.
     */
    public void childClick(int groupPosition, int childPosition) {
        PointBean child = mExpandAdapter.getChild(groupPosition, childPosition);
        if (child != null && child.child != null) {
            if (child.child.size() > 0) {
                if (child.isthird) {
                    child.isthird = false;
                    pobean.remove(child);
                } else {
                    child.isthird = true;
                    pobean.add(child);
                }
                mExpandAdapter.notifyDataSetChanged();
            } else {
                tvPopTitle.setText(child.name);
                showPopWin(holder, activity);
                doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.point", child.key);
            }
        }

    }

    /**
     * Resolves a third-level point through kModel as
     * point[parentPosition].child[groupPosition].child[childPosition], which is the same tree the
     * adapter shows, then opens the popup for it.
     */
    public void thirdChildClick(int parentPosition, int groupPosition, int childPosition) {
        if (kModel != null) {
            List<PointBean> childbean = kModel.point.get(parentPosition).child;
            PointBean point = childbean.get(groupPosition).child.get(childPosition);
            tvPopTitle.setText(point.name);
            showPopWin(holder, activity);
            doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.point", point.key);
        }

    }

    /**
     * Runs on the IO thread from setUI. It reparses the subject's points, filters them by area,
     * then attaches progress from the user's chapter-exercise record or zeros when there is none.
     */
    public KonwledgeModel trimData() {
        SubjectBean currentSubject = CommonUtil.getSubject();
        KonwledgeModel konwledges = getKonwledges(currentSubject.key);
        screenKonwledges(konwledges);
        String process_point = Pdu.dp.get("p.user.process.exercise.chapter.point");
        return statisticalKonwledges(konwledges, process_point);
    }


    /**
     * p.point holds every subject's point list, keyed by subject key. The chosen subject's value
     * is wrapped under "point" and reparsed, so a subject key of "s1" turns {"s1":[...]} into
     * {"point":[...]} as a KonwledgeModel.
     */
    private KonwledgeModel getKonwledges(String subjectKey) {
//        获取当前全部科目下的知识点数据
        String point = Pdu.dp.get("p.point");
        Map<String, Object> subject_map = JsonUtil.toJSONObject(point, Map.class);
        Map<String, Object> map = new HashMap();
//        根据科目key来获取当前科目的知识点
        map.put("point", subject_map.get(subjectKey));
        return JsonUtil.toJSONObject(new JSONObject(map).toJSONString(), KonwledgeModel.class);
    }

    /**
     * Only the top level is filtered. A point is kept when its non-empty area equals the key of
     * any current area group. With groups A and B, points with areas A, C and "" leave only the A
     * point. There is no filtering when there are no area groups or no points.
     */
    private void screenKonwledges(KonwledgeModel konwledgeModel) {
//        根据当前区域的areakeyGroup，过滤知识点
        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
        if (currentAreaGroup.size() > 0 && konwledgeModel.point != null && konwledgeModel.point.size() > 0) {
            List<PointBean> newList = new ArrayList();
            for (int i = 0; i < konwledgeModel.point.size(); i++) {
                PointBean pointBean = konwledgeModel.point.get(i);
                for (Tool.AreaGroup areaKey : currentAreaGroup) {
                    if (!TextUtils.isEmpty(pointBean.area) && areaKey.getKey().equals(pointBean.area)) {
                        newList.add(pointBean);
                        break;
                    }
                }
            }
            // Refilled in place, so the model keeps the same list instance.
            konwledgeModel.point.clear();
            konwledgeModel.point.addAll(newList);
        }
    }

    /**
     * A null or empty point list is returned untouched. Otherwise non-empty process data is parsed
     * into a map keyed by point key and applied; empty data means every point gets zero counts.
     */
    private KonwledgeModel statisticalKonwledges(KonwledgeModel konwledgeModel, String processPointData) {
        if (konwledgeModel.point != null && konwledgeModel.point.size() != 0) {
            if (!TextUtils.isEmpty(processPointData)) {
                Map<String, Object> process_map = JsonUtil.toJSONObject(processPointData, Map.class);
                konwledgeModel.point = setKonwledgeData(konwledgeModel.point, process_map);
            } else {
                setKonwledgeInitData(konwledgeModel.point);
            }
        }
        return konwledgeModel;
    }

    /**
     * Copies each point's own consolidate, done and wrong counts from its entry in process_map, if
     * any. A point with no comprehensive gets one that totals its own counts plus its children's
     * totals, computed recursively first. For example, a parent with done 2 whose two leaf
     * children have done 3 and 4 gets allDone 9. A point that already has a comprehensive keeps
     * it, and its children are not visited.
     */
    private List<PointBean> setKonwledgeData(List<PointBean> child, Map<String, Object> process_map) {
        for (PointBean pointBean : child) {
            Object tempObj = process_map.get(pointBean.key);
            if (tempObj != null) {
                // Nested objects in a map parsed by fastjson come back as JSONObject, which makes
                // this cast work; getIntValue yields 0 for a missing field.
                JSONObject entityData = (JSONObject) tempObj;
                pointBean.consolidate = entityData.getIntValue("consolidate");
                pointBean.done = entityData.getIntValue("done");
                pointBean.wrong = entityData.getIntValue("wrong");
            }
            if (pointBean.comprehensive == null) {
                if (pointBean.child != null) {
                    PointBean.Comprehensive comprehensive = new PointBean.Comprehensive();
                    List<PointBean> subChild = setKonwledgeData(pointBean.child, process_map);
                    for (PointBean lastPointBean : subChild) {
                        // Every child returned by the recursive call has a comprehensive, either
                        // one it already had or one just built.
                        comprehensive.allConsolidate += lastPointBean.comprehensive.allConsolidate;
                        comprehensive.allDone += lastPointBean.comprehensive.allDone;
                        comprehensive.allWrong += lastPointBean.comprehensive.allWrong;
                    }
                    pointBean.comprehensive = new PointBean.Comprehensive();
                    pointBean.comprehensive.allConsolidate = comprehensive.allConsolidate + pointBean.consolidate;
                    pointBean.comprehensive.allDone = comprehensive.allDone + pointBean.done;
                    pointBean.comprehensive.allWrong = comprehensive.allWrong + pointBean.wrong;
                } else {
                    pointBean.comprehensive = new PointBean.Comprehensive();
                    pointBean.comprehensive.allConsolidate = pointBean.consolidate;
                    pointBean.comprehensive.allDone = pointBean.done;
                    pointBean.comprehensive.allWrong = pointBean.wrong;
                }
            }

            // Sets isthird on each direct child whose key matches a remembered opened point, so
            // nested lists expand again after a reload.
            if (pobean.size() > 0 && pointBean.child != null && pointBean.child.size() > 0) {
                for (int a = 0; a < pobean.size(); a++) {
                    for (int i = 0; i < pointBean.child.size(); i++) {
                        if (pobean.get(a).key.equals(pointBean.child.get(i).key)) {
                            pointBean.child.get(i).isthird = true;
                        }
                    }
                }
            }
        }
        return child;
    }

    /**
     * Used when the user has no progress record. It zeros each point's own counts and gives a
     * point lacking a comprehensive a new one, recursing into its children only in that case, then
     * restores isthird the same way setKonwledgeData does.
     */
    private void setKonwledgeInitData(List<PointBean> child) {
        for (PointBean pointBean : child) {
            pointBean.consolidate = 0;
            pointBean.done = 0;
            pointBean.wrong = 0;
            if (pointBean.comprehensive == null) {
                pointBean.comprehensive = new PointBean.Comprehensive();
                if (pointBean.child != null) {
                    setKonwledgeInitData(pointBean.child);
                }
            }

            if (pobean.size() > 0 && pointBean.child != null && pointBean.child.size() > 0) {
                for (int a = 0; a < pobean.size(); a++) {
                    for (int i = 0; i < pointBean.child.size(); i++) {
                        if (pobean.get(a).key.equals(pointBean.child.get(i).key)) {
                            pointBean.child.get(i).isthird = true;
                        }
                    }
                }
            }
        }
    }


    /**
     * Toggles the popup: hides it if already showing, otherwise shows it at the bottom centre. The
     * window dims to 0.5 after 300 ms, and only if the popup is still open, because a dismissal
     * within that delay has already reset the alpha to 1.
     */
    private void showPopWin(HomeHolder.ExerListViewHolder holder, Activity activity) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(holder.exerChapterContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (popupWindow.isShowing()) {
                                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                                params.alpha = 0.5f;
                                activity.getWindow().setAttributes(params);
                            }
                        }
                    });

        }
    }


    /**
     * Adapter for the top level. Each point with sub-points has exactly one child row, a nested
     * NestedExpandaleListView whose own adapter draws the second and third levels. Being an inner
     * class lets its nested listeners call childClick and thirdChildClick on the enclosing block.
     */
    public class HomeNewExerChapterListAdapter extends BaseExpandableListAdapter {

        private KonwledgeModel konwledgeModel;
        private Activity activity;
        private String icon1;
        private String btn_doexercise;
        private String doexercise_url;
        private final String cmdType;
        private String param;

        /**
         * Parses the button config once for the icon (resolved through SkbApp.style.iconStr), the
         * command type and the command param used by each row's inline exercise button.
         */
        public HomeNewExerChapterListAdapter(Activity activity, KonwledgeModel konwledgeModel, String btn_doexercise) {
            this.activity = activity;
            this.konwledgeModel = konwledgeModel;
            this.btn_doexercise = btn_doexercise;
            JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);
            doexercise_url = JsonUtil.getJsonData(btnDoexerciseJsonObj, "icon");
            doexercise_url = SkbApp.style.iconStr(doexercise_url);
            cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
            param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
        }

        /**
         * Returns param with its options.constructParam.point node set to pointKey.
         */
        private String genParam(String param, String pointKey) {
            param = Pdu.dp.updateNode(param, "options.constructParam.point", pointKey);

            return param;
        }

        @Override
        public int getGroupCount() {
            return konwledgeModel.point == null ? 0 : konwledgeModel.point.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // One child, the nested list for the whole group, for a point with sub-points; none
            // for a point without, whose tap then opens the exercise popup.
            List<PointBean> child = konwledgeModel.point.get(groupPosition).child;
            return child == null || child.size() == 0 ? 0 : 1;
        }

        @Override
        public PointBean getGroup(int groupPosition) {
            return konwledgeModel.point == null ? null : konwledgeModel.point.get(groupPosition);

        }

        @Override
        public PointBean getChild(int groupPosition, int childPosition) {
            // Indexes the real sub-point list instead of the single nested-list child that
            // getChildrenCount reports; childClick calls it with a second-level index from the
            // nested list.
            return konwledgeModel.point == null ? null : (konwledgeModel.point.get(groupPosition).child == null ? null : konwledgeModel.point.get(groupPosition).child.get(childPosition));
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, reported as stable through hasStableIds.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_point_lv0, null);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.iv_dot = convertView.findViewById(R.id.iv_dot);
                holder.iv_dot2 = convertView.findViewById(R.id.iv_dot2);
                holder.ll_dot = convertView.findViewById(R.id.ll_dot);
                holder.bottom_line = convertView.findViewById(R.id.bottom_line);
                holder.tv_done = convertView.findViewById(R.id.tv_done);
                holder.tv_consolidate = convertView.findViewById(R.id.tv_consolidate);
                holder.iv_doexercise = convertView.findViewById(R.id.iv_doexercise);
                holder.donut_process = convertView.findViewById(R.id.donut_process);
                holder.fl_exercise = convertView.findViewById(R.id.fl_exercise);
                holder.underline = convertView.findViewById(R.id.underline);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PointBean pointBean = konwledgeModel.point.get(groupPosition);
            holder.title.setText(pointBean.name);
            holder.title.setTextSize(SkbApp.style.fontsize(30, false));
            holder.title.setTextColor(SkbApp.style.gray1);
            // Shows practiced count as allDone over the point's question total, and consolidated
            // count as allConsolidate over allWrong, using the subtree totals.
            holder.tv_done.setText("已练：" + pointBean.comprehensive.allDone + "/" + pointBean.questiontotal);
            holder.tv_done.setTextColor(Style.gray2);
            holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));
            holder.tv_consolidate.setText("巩固：" + pointBean.comprehensive.allConsolidate + "/" + pointBean.comprehensive.allWrong);
            holder.tv_consolidate.setTextColor(SkbApp.style.gray2);
            holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));
            // Rounded percent: 7 of 9 questions gives 77.78 + 0.5, truncated to 78.
            int doneProgress = (int) (pointBean.comprehensive.allDone * 100.0 / pointBean.questiontotal + 0.5);
            holder.donut_process.setProgress(doneProgress);
            holder.donut_process.setFinishedStrokeColor(SkbApp.style.themeA1);
            holder.underline.setBackgroundColor(SkbApp.style.gray4);

            CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, holder.iv_doexercise);

            // A leaf shows a small filled dot and its underline. A branch shows a tinted minus
            // icon with a bottom line when expanded, or a tinted plus icon with the underline when
            // collapsed.
            if (pointBean.child == null || pointBean.child.size() == 0) {
                holder.iv_dot2.setVisibility(View.VISIBLE);
                holder.ll_dot.setVisibility(View.INVISIBLE);
                Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
                holder.iv_dot2.setImageDrawable(drawable);
                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            } else {
                holder.iv_dot2.setVisibility(View.INVISIBLE);
                holder.ll_dot.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                    holder.iv_dot.setImageDrawable(tint_drawable);
                    holder.bottom_line.setVisibility(View.VISIBLE);
                    holder.underline.setVisibility(View.GONE);
                } else {
                    Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                    holder.iv_dot.setImageDrawable(tint_drawable);
                    holder.bottom_line.setVisibility(View.INVISIBLE);
                    holder.underline.setVisibility(View.VISIBLE);
                }
            }

            // The row's own exercise button bypasses the popup and runs the command directly for
            // this point. genParam's result is stored back into the field, so the next point key
            // overwrites the same node.
            holder.fl_exercise.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    param = genParam(param, pointBean.key);
                    Pdu.cmd.run(activity, cmdType, param);
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A recycled nested list is reused, but a new second-level adapter is built and set on
            // every bind.
            NestedExpandaleListView expandableListView = (NestedExpandaleListView) convertView;
            if (expandableListView == null) {
                expandableListView = new NestedExpandaleListView(activity);
                expandableListView.setDivider(null);
                expandableListView.setGroupIndicator(null);
            }

            final List<PointBean> list = konwledgeModel.point.get(groupPosition).child;
            final HomeNewExerChildChapterListAdapter secondAdapter = new HomeNewExerChildChapterListAdapter(activity, list, btn_doexercise, groupPosition);
            expandableListView.setAdapter(secondAdapter);
            // Passes the outer groupPosition captured here together with the nested group index to
            // childClick.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int childpoint, long id) {
                    // Returning false lets the nested list expand or collapse on its own, after
                    // childClick has updated the flags.
                    childClick(groupPosition, childpoint);
                    return false;
                }
            });

            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int group, int childPosition, long id) {
                    // The nested list's group and child indexes are the second and third levels,
                    // so the call carries all three indexes.
                    thirdChildClick(groupPosition, group, childPosition);
                    return false;
                }
            });

            // Re-expands the second-level points flagged isthird, which restores the open state
            // after childClick refreshes the list or a reload rebuilds it.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isthird) {
                    expandableListView.expandGroup(i);
                }
            }

            return expandableListView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Only swaps the model; the caller must call notifyDataSetChanged afterwards.
         */
        public void setNewData(KonwledgeModel newData) {
            konwledgeModel = newData;
        }

        /**
         * Row views cached on the convertView tag, so recycled group rows skip findViewById.
         */
        class ViewHolder {
            FrameLayout fl_exercise;
            TextView title;
            ImageView iv_dot;
            ImageView iv_dot2;
            TextView tv_done;
            TextView tv_consolidate;
            ImageView iv_doexercise;
            DonutProgress donut_process;
            View bottom_line;
            View underline;
            LinearLayout ll_dot;
        }

        class ChildViewHolder {
            NestedExpandaleListView childpand;
        }
    }
}
