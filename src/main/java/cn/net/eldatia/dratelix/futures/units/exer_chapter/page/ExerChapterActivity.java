/*
 * Shows the chapter-exercise page as an expandable list of up to three levels and starts an
 * exercise for the point chosen. doBusiness and reload request unit data, and onConstructUnitData
 * then fills the top bar, builds the point tree with ExerListChapter.trimData and installs the
 * adapter with the group-click rule. childClick and thirdChildClick index into the same
 * konwledgeModel the adapter was built with, so they must not be called before the first
 * onConstructUnitData.
 */
package cn.net.eldatia.dratelix.futures.units.exer_chapter.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.model.KonwledgeModel;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.exer_chapter.adapter.ExerChapterExpandListAdapter;
import cn.net.eldatia.dratelix.futures.units.home.blocks.ExerListChapter;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 章节练习：当前科目的知识点树（与首页章节模块同样整理），知识点的练习按钮与没有下级的知识点运行练习命令
 */
public class ExerChapterActivity extends BaseActivity {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.elv_chapter)
    ExpandableListView elvChapter;

    private JSONObject unitData;
    private KonwledgeModel konwledgeModel;
    private ExerChapterExpandListAdapter adapter;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_chapter;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        unitData = JsonUtil.toJSONObject(curUnitData);
        setTopbar(unitData, ivTopbarLeft, tvTopbarTitle);
        // A new model and adapter are made on every construct, so a reload rebuilds the tree from
        // scratch and loses any expanded second-level points.
        konwledgeModel = new ExerListChapter().trimData();
        adapter = new ExerChapterExpandListAdapter(this, konwledgeModel,
                JsonUtil.getJsonData(unitData, "data.pointlist.btn_doexercise"));
        elvChapter.setAdapter(adapter);
        elvChapter.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                PointBean group = adapter.getGroup(groupPosition);
                // Returning false lets ExpandableListView expand or collapse a group that has
                // children; a leaf group consumes the tap and opens its exercise instead.
                if (group.child != null && group.child.size() > 0) {
                    return false;
                }
                doExercise(group.key);
                return true;
            }
        });
    }

    @Override
    public void reload(String options) {
        constructUnitData();
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick(View view) {
        // Going back runs whatever command the top bar config holds.
        runCmd(unitData, "data.topbar.btn_left.cmd_click");
    }

    /**
     * 二级知识点：有下级时展开或收起，否则练习
     */
    public void childClick(int groupPosition, int childPosition) {
        PointBean child = konwledgeModel.point.get(groupPosition).child.get(childPosition);
        if (child.child != null && child.child.size() > 0) {
            // The expanded state lives in the PointBean, and notifyDataSetChanged rebinds the list
            // so the change appears.
            child.isthird = !child.isthird;
            adapter.notifyDataSetChanged();
        } else {
            doExercise(child.key);
        }
    }

    /**
     * 三级知识点：练习
     */
    public void thirdChildClick(int parentPosition, int groupPosition, int childPosition) {
        // Indices follow the tree: parentPosition picks the top point, groupPosition its
        // second-level child and childPosition the third-level point under that.
        doExercise(konwledgeModel.point.get(parentPosition).child.get(groupPosition).child.get(childPosition).key);
    }

    private void doExercise(String pointKey) {
        // The button config is read from unitData on each call, so it reflects the latest
        // construct.
        JSONObject btn = JsonUtil.toJSONObject(JsonUtil.getJsonData(unitData, "data.pointlist.btn_doexercise"));
        // The command type and param both come from btn_doexercise.cmd_click, and the param is
        // passed through Pdu.dp.updateNode together with the chosen point key before the command
        // runs.
        Pdu.cmd.run(this, JsonUtil.getJsonData(btn, "cmd_click.cmdType"),
                Pdu.dp.updateNode(JsonUtil.getJsonData(btn, "cmd_click.param"), "options.constructParam.point", pointKey));
    }
}
