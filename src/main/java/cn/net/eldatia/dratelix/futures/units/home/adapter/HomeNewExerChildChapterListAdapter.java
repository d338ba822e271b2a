/*
 * Binds a two-level list of PointBean items to rows. Each top-level point becomes a group row
 * built from item_point_lv1, and each entry in its child list becomes a row built from
 * item_point_lv4; both kinds show the name, the done and consolidation counts and a rounded
 * percentage ring. The constructor reads a command type, a parameter string and an icon from one
 * JSON config. Each row's exercise button runs that command with the row's point key written into
 * the shared param string. getGroupView records on each group whether it is the last one, and
 * getChildView reads that flag to decide whether the lines under the final child are hidden.
 */
package cn.net.eldatia.dratelix.futures.units.home.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.MyListView;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Expandable list of points nested inside an outer list at parentPosition: groups are this adapter's
 * points, children are each point's child list, and every row has a button that runs the
 * configured exercise command for that point.
 */
public class HomeNewExerChildChapterListAdapter extends BaseExpandableListAdapter {

    /**
     * Index of this nested list inside its outer list; it is not used for layout here, only handed
     * back through OnChildClickListener.
     */
    int parentPosition;
    private Activity activity;
    /**
     * The caller's list is stored by reference, not copied, so the caller's changes show on the
     * next bind; getGroupView also writes isEnd into its items.
     */
    List<PointBean> list;
    /**
     * Icon reference read from the config's icon key and resolved through SkbApp.style.iconStr
     * before it is tinted into each row's exercise button.
     */
    private String doexercise_url;
    private final String cmdType;
    /**
     * Command parameter string; each exercise click rewrites it and stores the result back here,
     * so every click starts from the string the previous click left.
     */
    private String param;
    private String icon;
    private OnChildClickListener mOnChildClickListener;
    private OnMylistClickListener mOnMylistClickListener;

    /**
     * btn_doexercise is a JSON string from which cmd_click.cmdType, cmd_click.param and icon are
     * read by dotted path; only param changes after construction.
     */
    public HomeNewExerChildChapterListAdapter(Activity activity, List<PointBean> list, String btn_doexercise, int parentPosition) {
        this.activity = activity;
        this.list = list;
        this.parentPosition=parentPosition;
        JSONObject jsonObject = JsonUtil.toJSONObject(btn_doexercise);
        cmdType=JsonUtil.getJsonData(jsonObject,"cmd_click.cmdType");
        param=JsonUtil.getJsonData(jsonObject,"cmd_click.param");
        doexercise_url=JsonUtil.getJsonData(jsonObject,"icon");
        doexercise_url = SkbApp.style.iconStr(doexercise_url);
    }

    /**
     * Returns param with the node at options.constructParam.point set to pointKey through
     * Pdu.dp.updateNode; the argument shadows the field, so the field changes only where the
     * caller assigns the result.
     */
    private String genParam(String param,String pointKey) {
        param=Pdu.dp.updateNode(param, "options.constructParam.point",pointKey);
        return param;
    }

    @Override
    public int getGroupCount() {
        // A null list reports no groups, so the view asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A point whose child list is null counts as having no children, so it has nothing to
        // expand.
        return list.get(groupPosition).child == null ? 0 : list.get(groupPosition).child.size();
    }

    @Override
    public PointBean getGroup(int groupPosition) {
        return list == null ? null : list.get(groupPosition);
    }

    @Override
    public PointBean getChild(int groupPosition, int childPosition) {
        // Returns null when the list or that group's child list is null; otherwise the positions
        // must be in range for the list's get.
        return list != null && list.get(groupPosition).child != null ? list.get(groupPosition).child.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position within its group, so different groups share ids;
        // hasStableIds returning false tells the view not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // For a new row, the group layout is inflated once and its views are cached in a holder on
        // the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = View.inflate(activity, R.layout.item_point_lv1, null);
            childViewHolder.title = convertView.findViewById(R.id.title);
            childViewHolder.bottom_line = convertView.findViewById(R.id.bottom_line);
            childViewHolder.ll_container = convertView.findViewById(R.id.fl_container);
            childViewHolder.iv_dot = convertView.findViewById(R.id.iv_dot);
            childViewHolder.tv_done = convertView.findViewById(R.id.tv_done);
            childViewHolder.tv_consolidate = convertView.findViewById(R.id.tv_consolidate);
            childViewHolder.iv_doexercise = convertView.findViewById(R.id.iv_doexercise);
            childViewHolder.donut_process = convertView.findViewById(R.id.donut_process);
            childViewHolder.fl_exercise = convertView.findViewById(R.id.fl_exercise);
            childViewHolder.underline = convertView.findViewById(R.id.underline);
            childViewHolder.myListView = convertView.findViewById(R.id.iv_doexerlist);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Everything below is reapplied on every bind, because a recycled row still carries the
        // previous point's text, icons, visibility and listeners.
        final PointBean pointBean = list.get(groupPosition);
        childViewHolder.title.setText(pointBean.name);
        childViewHolder.title.setTextSize(SkbApp.style.fontsize(30, false));
        childViewHolder.title.setTextColor(Style.gray1);
        childViewHolder.ll_container.setBackgroundColor(Style.gray6);
        // The default dot is a theme-colored round drawable sized from 3 dp; points with children
        // replace it further down.
        Drawable roundRadio = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
        childViewHolder.iv_dot.setImageDrawable(roundRadio);

        childViewHolder.tv_done.setText("已练：" + pointBean.comprehensive.allDone + "/" + pointBean.questiontotal);
        childViewHolder.tv_done.setTextColor(Style.gray2);
        childViewHolder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));

        childViewHolder.tv_consolidate.setText("巩固：" + pointBean.comprehensive.allConsolidate + "/" + pointBean.comprehensive.allWrong);
        childViewHolder.tv_consolidate.setTextColor(Style.gray2);
        childViewHolder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));

        childViewHolder.underline.setBackgroundColor(Style.gray4);

        //条目进度
        int progress = (int) (pointBean.comprehensive.allDone * 100.0 / (pointBean.questiontotal) + .5);
        // The line above rounds the done share to a whole percent. For allDone 3 of questiontotal
        // 7: 300.0 / 7 = 42.86, plus .5 gives 43.36, truncated to 43. Because the division is done
        // in double, a questiontotal of 0 gives NaN, which casts to 0, when allDone is 0, and
        // Infinity, which casts to Integer.MAX_VALUE, otherwise.
        childViewHolder.donut_process.setProgress(progress);
        childViewHolder.donut_process.setFinishedStrokeColor(Style.themeA1);

        // The last group hides both separator lines and sets isEnd on its bean; getChildView later
        // reads that flag to close off the last child row.
        if (groupPosition == list.size() - 1) {
            pointBean.isEnd = true;
            childViewHolder.bottom_line.setVisibility(View.INVISIBLE);
            childViewHolder.underline.setVisibility(View.INVISIBLE);
        } else {
            pointBean.isEnd = false;
            childViewHolder.bottom_line.setVisibility(View.VISIBLE);
            childViewHolder.underline.setVisibility(View.VISIBLE);
        }


        // Groups with children swap the plain dot for an add icon when collapsed or a subtract
        // icon when expanded.
        if (pointBean.child != null && pointBean.child.size() > 0) {
            if (!pointBean.isEnd) {
                childViewHolder.bottom_line.setVisibility(View.VISIBLE);
                childViewHolder.underline.setVisibility(View.VISIBLE);
            }
            Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
            Drawable round_add = DrawableUtil.sizeDrawable(drawable,Style.themeA1);
            childViewHolder.iv_dot.setImageDrawable(round_add);
            // An expanded last group shows bottom_line again so it runs into the child rows below,
            // while its underline stays hidden; when collapsed, bottom_line is hidden because no
            // rows follow.
            if (isExpanded) {
                if (pointBean.isEnd) {
                    childViewHolder.bottom_line.setVisibility(View.VISIBLE);
                }
                Drawable resourcesround_sub = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                Drawable round_sub = DrawableUtil.sizeDrawable(resourcesround_sub,Style.themeA1);
                childViewHolder.iv_dot.setImageDrawable(round_sub);
            } else {
                if (pointBean.isEnd) {
                    childViewHolder.bottom_line.setVisibility(View.INVISIBLE);
                }
                Drawable resourcesround_add = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                Drawable round_add1 = DrawableUtil.sizeDrawable(resourcesround_add,Style.themeA1);
                childViewHolder.iv_dot.setImageDrawable(round_add1);
            }
        }
        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, childViewHolder.iv_doexercise);
        // The handler is replaced on every bind so it captures this row's pointBean; it writes the
        // point key into param and runs cmdType with it in the host activity.
        childViewHolder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                param = genParam(param, pointBean.key);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        // The container handler is attached only if a listener exists at bind time, so
        // setOnChildClickListener must be called before rows are shown; groupPosition is passed as
        // the listener's childPosition argument.
        if (mOnChildClickListener != null) {
            childViewHolder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnChildClickListener.onChildClick(v,parentPosition, groupPosition);
                }
            });
        }

        return convertView;
    }

    /**
     * Child rows repeat the group row's bindings on the item_point_lv4 layout, but they get no
     * container click handler and no expand icon.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ThirdViewHolder thirdViewHolder;
        if (convertView == null) {
            thirdViewHolder = new ThirdViewHolder();
            convertView = View.inflate(activity, R.layout.item_point_lv4, null);
            thirdViewHolder.title = convertView.findViewById(R.id.potitle);
            thirdViewHolder.bottom_line = convertView.findViewById(R.id.pobottom_line);
            thirdViewHolder.ll_container = convertView.findViewById(R.id.pofl_container);
            thirdViewHolder.iv_dot = convertView.findViewById(R.id.poiv_dot);
            thirdViewHolder.tv_done = convertView.findViewById(R.id.potv_done);
            thirdViewHolder.tv_consolidate = convertView.findViewById(R.id.potv_consolidate);
            thirdViewHolder.iv_doexercise = convertView.findViewById(R.id.poiv_doexercise);
            thirdViewHolder.donut_process = convertView.findViewById(R.id.podonut_process);
            thirdViewHolder.fl_exercise = convertView.findViewById(R.id.pofl_exercise);
            thirdViewHolder.underline = convertView.findViewById(R.id.pounderline);
            convertView.setTag(thirdViewHolder);
        } else {
            thirdViewHolder = (ThirdViewHolder) convertView.getTag();
        }

        // The child list is read without a null check; getChildrenCount returns 0 for a null child
        // list, so the view requests no child rows in that case.
        final PointBean pointBean = list.get(groupPosition).child.get(childPosition);
        thirdViewHolder.title.setText(pointBean.name);
        thirdViewHolder.title.setTextSize(SkbApp.style.fontsize(30, false));
        thirdViewHolder.title.setTextColor(Style.gray1);
        thirdViewHolder.ll_container.setBackgroundColor(Style.gray6);
        Drawable roundRadio = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
        thirdViewHolder.iv_dot.setImageDrawable(roundRadio);

        thirdViewHolder.tv_done.setText("已练：" + pointBean.comprehensive.allDone + "/" + pointBean.questiontotal);
        thirdViewHolder.tv_done.setTextColor(Style.gray2);
        thirdViewHolder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));

        thirdViewHolder.tv_consolidate.setText("巩固：" + pointBean.comprehensive.allConsolidate + "/" + pointBean.comprehensive.allWrong);
        thirdViewHolder.tv_consolidate.setTextColor(Style.gray2);
        thirdViewHolder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));

        thirdViewHolder.underline.setBackgroundColor(Style.gray4);

        //条目进度
        int progress = (int) (pointBean.comprehensive.allDone * 100.0 / (pointBean.questiontotal) + .5);
        thirdViewHolder.donut_process.setProgress(progress);
        thirdViewHolder.donut_process.setFinishedStrokeColor(Style.themeA1);

        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, thirdViewHolder.iv_doexercise);

        // Lines are hidden only under the last child of the last group, using the isEnd flag set
        // when that group's row was last bound. For groups A and B, B's final child hides them,
        // while A's final child keeps them so the connector reaches B.
        if (list.get(groupPosition).isEnd && isLastChild) {
            thirdViewHolder.bottom_line.setVisibility(View.INVISIBLE);
            thirdViewHolder.underline.setVisibility(View.INVISIBLE);
        } else {
            thirdViewHolder.bottom_line.setVisibility(View.VISIBLE);
            thirdViewHolder.underline.setVisibility(View.VISIBLE);
        }
        // Follows the same command path as the group button, using the child point's key.
        thirdViewHolder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                param = genParam(param, pointBean.key);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the expandable list deliver clicks on child rows.
        return true;
    }


    /**
     * Holds the views of a child row, matching the po-prefixed ids of item_point_lv4.
     */
    class ThirdViewHolder {
        TextView title;
        View bottom_line;
        LinearLayout ll_container;
        ImageView iv_dot;
        TextView tv_done;
        TextView tv_consolidate;
        ImageView iv_doexercise;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View underline;
    }

    /**
     * Holds the views of a group row from item_point_lv1, despite the class name.
     */
    static class ChildViewHolder {
        TextView title;
        View bottom_line;
        LinearLayout ll_container;
        ImageView iv_dot;
        TextView tv_done;
        TextView tv_consolidate;
        ImageView iv_doexercise;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View underline;
        MyListView myListView;
    }

    /**
     * Receives the tapped group row's view, this adapter's parentPosition and the group index.
     */
    public interface OnChildClickListener {
        void onChildClick(View view, int parentPosition, int childPosition);
    }

    /**
     * Only group rows bound after this call get the container click handler.
     */
    public void setOnChildClickListener(OnChildClickListener mOnChildClickListener) {
        this.mOnChildClickListener = mOnChildClickListener;
    }

    public void setOnMylistClickListener(OnMylistClickListener mOnMylistClickListener) {
        this.mOnMylistClickListener = mOnMylistClickListener;
    }

    /**
     * Callback type carrying the outer list position and a point; an instance is stored through
     * setOnMylistClickListener.
     */
    public interface OnMylistClickListener {
        void onMylistClick(View view, int parentPosition, PointBean point);
    }
}
