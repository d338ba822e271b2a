/*
 * Shows the knowledge points of a KonwledgeModel as a two-level expandable list. Each point is a
 * group row with its done and consolidate counts, a progress donut and an exercise button. A point
 * with sub-points gets a single child row, which is a nested expandable list driven by
 * ExerChildChapterListAdapter. The constructor reads the button's icon and click command from the
 * btn_doexercise JSON once. A button click runs that command with the point key written into the
 * shared param string. Clicks inside the nested list are passed to the activity together with the
 * outer group position.
 */
package cn.net.eldatia.dratelix.futures.units.exer_chapter.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.KonwledgeModel;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.exer_chapter.page.ExerChapterActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;
import cn.net.eldatia.dratelix.futures.widgets.NestedExpandaleListView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ExerChapterExpandListAdapter extends BaseExpandableListAdapter {

    private ExerChapterActivity activity;

    private KonwledgeModel konwledgeModel;

    private String btn_doexercise;

    private String doexercise_url;

    /**
     * cmdType and param come from cmd_click in btn_doexercise; param is rewritten on each
     * exercise-button click.
     */
    private final String cmdType;
    private String param;

    /**
     * 初始化数据
     *
     * @param konwledgeModel
     * @param btn_doexercise
     */
    public ExerChapterExpandListAdapter(ExerChapterActivity activity, KonwledgeModel konwledgeModel, String btn_doexercise) {
        this.activity = activity;
        this.konwledgeModel = konwledgeModel;
        this.btn_doexercise = btn_doexercise;
        JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);
        doexercise_url = JsonUtil.getJsonData(btnDoexerciseJsonObj, "icon");
        // The raw icon value is resolved through the app style once and then reused for every
        // group row.
        doexercise_url = SkbApp.style.iconStr(doexercise_url);

        cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
        param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
    }

    private String genParam(String param, String pointKey) {
        // Returns param with its options.constructParam.point node set to the given point key.
        return Pdu.dp.updateNode(param, "options.constructParam.point", pointKey);
    }

    @Override
    public int getGroupCount() {
        // A null point list gives an empty list instead of failing.
        return konwledgeModel.point == null ? 0 : konwledgeModel.point.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child for a point with sub-points, because the nested list built in getChildView
        // holds all of them. A point without sub-points has none, so it never expands.
        List<PointBean> child = konwledgeModel.point.get(groupPosition).child;
        return child == null || child.size() == 0 ? 0 : 1;
    }

    @Override
    public PointBean getGroup(int groupPosition) {
        return konwledgeModel.point == null ? null : konwledgeModel.point.get(groupPosition);
    }

    @Override
    public PointBean getChild(int groupPosition, int childPosition) {
        // Null when the model's point list or the point's sub-point list is null.
        return konwledgeModel.point == null || konwledgeModel.point.get(groupPosition).child == null ? null : konwledgeModel.point.get(groupPosition).child.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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

    /**
     * 知识点父标题
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the view lookups happen
        // only once per inflated row.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_point_lv0, null);
            holder = new ViewHolder();
            holder.title = view.findViewById(R.id.title);
            holder.iv_dot = view.findViewById(R.id.iv_dot);
            holder.iv_dot2 = view.findViewById(R.id.iv_dot2);
            holder.ll_dot = view.findViewById(R.id.ll_dot);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.tv_done = view.findViewById(R.id.tv_done);
            holder.tv_consolidate = view.findViewById(R.id.tv_consolidate);
            holder.iv_doexercise = view.findViewById(R.id.iv_doexercise);
            holder.donut_process = view.findViewById(R.id.donut_process);
            holder.fl_exercise = view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        PointBean pointBean = konwledgeModel.point.get(groupPosition);

        holder.title.setText(pointBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);

        // Done questions over the point's total, for example 已练：7/9.
        holder.tv_done.setText("已练：" + pointBean.comprehensive.allDone + "/" + pointBean.questiontotal);
        holder.tv_done.setTextColor(Style.gray2);
        holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));

        // Consolidated count over wrong count, both taken from the point's comprehensive stats.
        holder.tv_consolidate.setText("巩固：" + pointBean.comprehensive.allConsolidate + "/" + pointBean.comprehensive.allWrong);
        holder.tv_consolidate.setTextColor(Style.gray2);
        holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));

        // Percentage done, rounded to the nearest whole number: 7 of 9 gives 700 / 9 = 77.78, plus
        // 0.5 is 78.28, which is truncated to 78.
        int doneProgress = (int) ((double) pointBean.comprehensive.allDone * 100 / pointBean.questiontotal + 0.5);
        holder.donut_process.setProgress(doneProgress);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);

        holder.underline.setBackgroundColor(Style.gray4);

        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, holder.iv_doexercise);


        // Whether the point has sub-points decides between the expand/collapse icon in ll_dot and
        // a plain round dot in iv_dot2.
        if (pointBean.child != null && pointBean.child.size() != 0) {
            /**有二级分类的样式显示*/
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            // Expanded rows show the tinted round_sub icon and the bottom line and hide the
            // underline; collapsed rows show round_add and swap the two lines back.
            if (isExpanded) {
                Drawable drawable1 = ResourcesCompat.getDrawable(
                        SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);

                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.underline.setVisibility(View.GONE);
            } else {
                Drawable drawable1 = ResourcesCompat.getDrawable(
                        SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);

                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            }
        } else {
            /**没有二级分类的样式显示*/
            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            // Dot drawn in the theme color and sized from 3 dp converted to pixels.
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
            holder.iv_dot2.setImageDrawable(drawable);

            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every bind, so a recycled row runs the command for the
        // point it now shows.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // param still holds the previous click's result, but each click overwrites its
                // point node, so the command always receives the clicked point's key.
                param = genParam(param, pointBean.key);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });

        return view;
    }

    /**
     * 父标题点击展开
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The single child row is the nested list itself, so a recycled view is cast back and
        // reused, and only a new one gets its divider and indicator cleared.
        NestedExpandaleListView lv = (NestedExpandaleListView) convertView;
        if (convertView == null) {
            lv = new NestedExpandaleListView(activity);
            lv.setDivider(null); // 设置ListView没有间隙
            lv.setGroupIndicator(null);// 设置Group图标为空
        }

        List<PointBean> list = konwledgeModel.point.get(groupPosition).child;
        // A new adapter is made on every bind; the empty string and groupPosition are passed to
        // its constructor as given.
        ExerChildChapterListAdapter secondAdapter = new ExerChildChapterListAdapter(activity, list, btn_doexercise, "", groupPosition);
        lv.setAdapter(secondAdapter);

        // 绑定父标题的点击事件
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int childpoint, long id) {
                activity.childClick(groupPosition, childpoint);
                // Returning false lets the nested list expand or collapse the sub-point as usual
                // after the activity has been told.
                return false;
            }
        });
        // 绑定点击事件
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int childPosition, long id) {
                // Reports the outer group, the sub-point and the position inside that sub-point.
                activity.thirdChildClick(groupPosition, group, childPosition);
                return false;
            }
        });

        // 展开标记为三级的分组
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isthird) {
                lv.expandGroup(i);
            }
        }
        return lv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the nested child rows receive clicks.
        return true;
    }

    /**
     * 更新数据
     *
     * @param newData
     */
    public void setNewData(KonwledgeModel newData) {
        // Only swaps the model; the rows refresh once notifyDataSetChanged is called.
        this.konwledgeModel = newData;
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        TextView title, tv_done, tv_consolidate;
        ImageView iv_dot, iv_dot2, iv_doexercise;
        LinearLayout ll_dot;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View bottom_line, underline;
    }

}
