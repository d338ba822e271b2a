/*
 * Feeds a two-level ExpandableListView of practice points: each group is a PointBean from list,
 * and its children come from that bean's child list. The constructor pulls an icon, a command type
 * and a command parameter out of the button JSON. getGroupView and getChildView then bind each
 * point's name, done/total, consolidated/wrong and rounded progress into recycled rows, and wire
 * each row's exercise button to run that command. The param field is shared by every row: each
 * click rewrites it with the clicked point's key before the command runs, so afterwards it carries
 * the last clicked key.
 */
package cn.net.eldatia.dratelix.futures.units.exer_chapter.adapter;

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
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ExerChildChapterListAdapter extends BaseExpandableListAdapter {

	/**
	 * Inflates every row and is the context each exercise command runs in.
	 */
	private Activity activity;
    /**
     * Top-level points; getGroupCount treats null as an empty list.
     */
    List<PointBean> list;
    
    private String doexercise_url;
    private final String cmdType;
    /**
     * Rewritten on every exercise click, so after the first click it no longer holds the value
     * parsed in the constructor.
     */
    private String param;
    int parentPosition;

    //获取实际的 param
	private String genParam(String param, String pointKey){
		// Writes pointKey into the options.constructParam.point node of the given param string and
		// returns the new string, which the click handlers store back into param.
		return Pdu.dp.updateNode(param, "options.constructParam.point", pointKey);
	}
    
	/**
	 * btn_doexercise is a JSON string. Its icon path is mapped through the app style into the
	 * image drawn on every exercise button, and cmd_click.cmdType and cmd_click.param give the
	 * command that every button runs.
	 */
	public ExerChildChapterListAdapter(Activity activity, List<PointBean> list, String btn_doexercise, String icon_list, int parentPosition) {
        this.activity = activity;
        this.list = list;
        this.parentPosition = parentPosition;
        
        JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);
        doexercise_url = JsonUtil.getJsonData(btnDoexerciseJsonObj, "icon");
        doexercise_url = SkbApp.style.iconStr(doexercise_url);
        cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
        param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// list is not null-checked here; getGroupCount returns 0 for a null list, so no group
		// position exists to ask about.
		return list.get(groupPosition).child == null ? 0 : list.get(groupPosition).child.size();
	}

	@Override
	public PointBean getGroup(int groupPosition) {
		return list == null ? null : list.get(groupPosition);
	}

	@Override
	public PointBean getChild(int groupPosition, int childPosition) {
		// Returns null when either the top list or that group's child list is null.
		return list == null ? null : list.get(groupPosition).child == null ? null : list.get(groupPosition).child.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within one group; with hasStableIds false, the list does not rely on these
		// ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		// ChildViewHolder caches the group-row views from item_point_lv1; a recycled convertView
		// carries it as its tag, so the findViewById lookups run only when a row is first
		// inflated.
		ChildViewHolder holder = null;
		if(convertView== null){
			holder = new ChildViewHolder();
			convertView = View.inflate(activity, R.layout.item_point_lv1, null);
			holder.title = convertView.findViewById(R.id.title);
			holder.bottom_line = convertView.findViewById(R.id.bottom_line);
			holder.ll_container = convertView.findViewById(R.id.fl_container);
			holder.iv_dot = convertView.findViewById(R.id.iv_dot);
			holder.tv_done = convertView.findViewById(R.id.tv_done);
			holder.tv_consolidate = convertView.findViewById(R.id.tv_consolidate);
			holder.iv_doexercise = convertView.findViewById(R.id.iv_doexercise);
			holder.donut_process = convertView.findViewById(R.id.donut_process);
			holder.fl_exercise = convertView.findViewById(R.id.fl_exercise);
			holder.underline = convertView.findViewById(R.id.underline);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder)convertView.getTag();
		}
		
		final PointBean p = list.get(groupPosition);
		holder.title.setText(p.name);
		holder.title.setTextSize(SkbApp.style.fontsize(30, false));
		holder.title.setTextColor(Style.gray1);
		
		holder.ll_container.setBackgroundColor(Style.gray6);
		
		// Default marker drawn in the theme colour, sized from 3dp; groups with children replace
		// it below.
		Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
		holder.iv_dot.setImageDrawable(drawable);
		
		// Practised count: allDone out of questiontotal.
		holder.tv_done.setText("已练：" + p.comprehensive.allDone + "/" + p.questiontotal);
		holder.tv_done.setTextColor(Style.gray2);
		holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));
		// Consolidated count: allConsolidate out of allWrong.
		holder.tv_consolidate.setText("巩固：" + p.comprehensive.allConsolidate + "/" + p.comprehensive.allWrong);
		holder.tv_consolidate.setTextColor(Style.gray2);
		holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));
		
		holder.underline.setBackgroundColor(Style.gray4);
		// Percent done, rounded half up by adding 0.5 before the truncating cast; for example, 7
		// done of 9 gives 77.78 + 0.5 = 78.28, which shows as 78.
		int per = (int) (p.comprehensive.allDone * 100.0 / p.questiontotal + 0.5);
		holder.donut_process.setProgress(per);
		holder.donut_process.setFinishedStrokeColor(Style.themeA1);
		
		// The last group hides its separators, unless it has children, in which case the block
		// below shows them again.
		if(groupPosition == list.size() - 1){
			holder.bottom_line.setVisibility(View.INVISIBLE);
			holder.underline.setVisibility(View.INVISIBLE);
		}else{
			holder.bottom_line.setVisibility(View.VISIBLE);
			holder.underline.setVisibility(View.VISIBLE);
		}
		
		// Groups with children always show their separators. Their marker ends as a themed minus
		// icon when expanded and a plus icon when collapsed, whichever branch runs last.
		if(p.child != null && p.child.size() > 0){
			holder.bottom_line.setVisibility(View.VISIBLE);
			holder.underline.setVisibility(View.VISIBLE);
			Drawable add_drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
			Drawable tint_drawable = DrawableUtil.sizeDrawable(add_drawable, Style.themeA1);
			holder.iv_dot.setImageDrawable(tint_drawable);
		
			if(isExpanded){
				Drawable sub_drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
				Drawable sub_drawable_tint = DrawableUtil.sizeDrawable(sub_drawable, Style.themeA1);
				holder.iv_dot.setImageDrawable(sub_drawable_tint);
				
			}else{
				Drawable sub_drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
				Drawable sub_drawable_tint = DrawableUtil.sizeDrawable(sub_drawable, Style.themeA1);
				holder.iv_dot.setImageDrawable(sub_drawable_tint);
			}
			if(groupPosition == list.size() - 1){
				holder.bottom_line.setVisibility(View.VISIBLE);
				holder.underline.setVisibility(View.VISIBLE);
			}
		}
		
		// Every row shows the same exercise icon, tinted with the theme colour.
		CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, holder.iv_doexercise);
		
		// The listener is replaced on every bind, so a recycled row never keeps an earlier point's
		// key; p is final so the anonymous class can capture it.
		holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the shared param, which may already hold an earlier click's key, through
				// genParam with this point's key, keeps the result for later clicks, then runs
				// cmdType with it.
				param = genParam(param, p.key);
				Pdu.cmd.run(activity, cmdType, param);
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// ThirdViewHolder caches the child-row views from item_point_lv2, whose ids carry the po
		// prefix, and is reused through the view tag as for groups.
		ThirdViewHolder holder = null;
		if(convertView == null){
			holder = new ThirdViewHolder();
			convertView = View.inflate(activity, R.layout.item_point_lv2, null);
			holder.title = convertView.findViewById(R.id.potitle);
			holder.bottom_line = convertView.findViewById(R.id.pobottom_line);
			holder.ll_container = convertView.findViewById(R.id.pofl_container);
			holder.iv_dot = convertView.findViewById(R.id.poiv_dot);
			holder.tv_done = convertView.findViewById(R.id.potv_done);
			holder.tv_consolidate = convertView.findViewById(R.id.potv_consolidate);
			holder.iv_doexercise = convertView.findViewById(R.id.poiv_doexercise);
			holder.donut_process = convertView.findViewById(R.id.podonut_process);
			holder.fl_exercise = convertView.findViewById(R.id.pofl_exercise);
			holder.underline = convertView.findViewById(R.id.pounderline);
			convertView.setTag(holder);
		}else{
			holder = (ThirdViewHolder)convertView.getTag();
		}
		
		// Child rows show the same figures as groups, but they have no expand marker.
		final PointBean pointBean = list.get(groupPosition).child.get(childPosition);
		holder.title.setText(pointBean.name);
		holder.title.setTextSize(SkbApp.style.fontsize(30, false));
		holder.title.setTextColor(Style.gray1);
		
		holder.ll_container.setBackgroundColor(Style.gray6);
		
		Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
		holder.iv_dot.setImageDrawable(drawable);
		
		holder.tv_done.setText("已练：" + pointBean.comprehensive.allDone + "/" + pointBean.questiontotal);
		holder.tv_done.setTextColor(Style.gray2);
		holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));
		holder.tv_consolidate.setText("巩固：" + pointBean.comprehensive.allConsolidate + "/" + pointBean.comprehensive.allWrong);
		holder.tv_consolidate.setTextColor(Style.gray2);
		holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));
		
		holder.underline.setBackgroundColor(Style.gray4);
		// Same half-up rounding as for groups; for example, 0 done of 12 gives 0.5, which shows as
		// 0.
		int per = (int) (pointBean.comprehensive.allDone * 100.0 / pointBean.questiontotal + 0.5);
		holder.donut_process.setProgress(per);
		holder.donut_process.setFinishedStrokeColor(Style.themeA1);
		
		CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, holder.iv_doexercise);
		
		// An open point hides its separators; any other point shows them.
		if(pointBean.isopen){
			holder.bottom_line.setVisibility(View.INVISIBLE);
			holder.underline.setVisibility(View.INVISIBLE);
		}else{
			holder.bottom_line.setVisibility(View.VISIBLE);
			holder.underline.setVisibility(View.VISIBLE);
		}
		holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				param = genParam(param, pointBean.key);
				Pdu.cmd.run(activity, cmdType, param);
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the views of a group row, not a child row.
	 */
	class ChildViewHolder{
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
		
	class ThirdViewHolder{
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

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on child rows reach the list's child-click handling.
		return true;
	}

}
