/*
 * Shows the learning record screen. onConstructUnitData parses the unit data into the labels of
 * the three areas. It then calls showProcess, which fills the numbers, the per-subject progress
 * grid and the course list from the stored p.user.process object. The clear link opens a confirm
 * dialog whose buttons come from the unit data; clear_record asks the server to clear the record
 * and redraws with showProcess. reload calls constructUnitData again, as doBusiness does.
 */
package cn.net.eldatia.dratelix.futures.units.user_portfolio.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习记录：学习天数、做题数与学习次数，各科进度，在学的课程；数据来自 p.user.process
 */
public class UserPortfolioActivity extends BaseActivity {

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
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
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
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_days1)
    TextView tvDays1;
    @BindView(R.id.tv_days2)
    TextView tvDays2;
    @BindView(R.id.tv_questions1)
    TextView tvQuestions1;
    @BindView(R.id.tv_questions2)
    TextView tvQuestions2;
    @BindView(R.id.tv_times1)
    TextView tvTimes1;
    @BindView(R.id.tv_times2)
    TextView tvTimes2;
    @BindView(R.id.underline1)
    View underline1;
    @BindView(R.id.iv_left2)
    ImageView ivLeft2;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    @BindView(R.id.grid_progress)
    GridView gridProgress;
    @BindView(R.id.port_clear)
    TextView tvclear;
    @BindView(R.id.underline2)
    View underline2;
    @BindView(R.id.iv_left3)
    ImageView ivLeft3;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.iv_right3)
    ImageView ivRight3;
    @BindView(R.id.erv_course)
    EasyRecyclerView ervCourse;
    @BindView(R.id.activity_user_portfolio)
    LinearLayout activityUserPortfolio;

    /**
     * Parsed unit data; holds the labels and the commands run by onClick.
     */
    private JSONObject unitData;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_portfolio;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        ervCourse.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(this));
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        unitData = JsonUtil.toJSONObject(curUnitData);
        setTopbar(unitData, ivTopbarLeft, tvTopbarTitle);
        // Area 1 gets label text here, while the matching numbers go into tvDays1, tvQuestions1
        // and tvTimes1 in showProcess.
        tvTitle1.setText(JsonUtil.getJsonData(unitData, "data.area1.title"));
        tvDays2.setText(JsonUtil.getJsonData(unitData, "data.area1.days"));
        tvQuestions2.setText(JsonUtil.getJsonData(unitData, "data.area1.questions"));
        tvTimes2.setText(JsonUtil.getJsonData(unitData, "data.area1.times"));
        tvTitle2.setText(JsonUtil.getJsonData(unitData, "data.area2.title"));
        tvclear.setText(JsonUtil.getJsonData(unitData, "data.area2.clear.text"));
        tvTitle3.setText(JsonUtil.getJsonData(unitData, "data.area3.title"));
        // Values come from the stored process data, not from the unit data just parsed.
        showProcess();
    }

    /**
     * 三个数字、各科进度格与课程列表，按 p.user.process
     */
    private void showProcess() {
        JSONObject process = Pdu.dp.getJsonObject("p.user.process");
        tvDays1.setText(JsonUtil.getJsonData(process, "record.days"));
        tvTimes1.setText(JsonUtil.getJsonData(process, "record.times"));
        // The subject map is read as a string and parsed again; when that gives null the loop runs
        // over an empty key set and the total stays 0.
        JSONObject subjects = JsonUtil.toJSONObject(JsonUtil.getJsonData(process, "exercise.chapter.subject"));
        int questions = 0;
        List<String> cells = new ArrayList<>();
        for (String key : subjects == null ? new JSONObject().keySet() : subjects.keySet()) {
            int done = subjects.getJSONObject(key).getIntValue("done");
            // The total counts every subject, including ones CommonUtil.getSubject does not know,
            // which add to it but get no grid cell.
            questions += done;
            SubjectBean subject = CommonUtil.getSubject(key);
            if (subject != null) {
                // Rounded to nearest: done 37 of questiontotal 120 gives 30.83 + 0.5 = 31.33, cast
                // to 31, so the cell reads "<name> 31%". A questiontotal of 0 gives Infinity, or
                // NaN when done is 0, which the cast turns into Integer.MAX_VALUE or 0.
                cells.add(subject.name + " " + (int) (done * 100f / subject.questiontotal + 0.5f) + "%");
            }
        }
        tvQuestions1.setText(String.valueOf(questions));
        // Each cell is a plain one-line text item.
        gridProgress.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cells));

        // A new adapter is built on each call, so reload and clear replace the course list instead
        // of adding to it.
        RecyclerArrayAdapter<JSONObject> courses = new RecyclerArrayAdapter<JSONObject>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<JSONObject>(parent, R.layout.item_sublistkeys_list) {
                    @Override
                    public void setData(JSONObject course) {
                        // Looked up on every setData call because this anonymous holder keeps no
                        // field for it.
                        TextView title = $(R.id.itemkeyslist_title);
                        // e.g. name "Futures Basics" and progress "60" show "Futures Basics 60%";
                        // progress is shown as given, not computed.
                        title.setText(course.getString("name") + " " + course.getString("progress") + "%");
                        title.setTextColor(Style.gray1);
                    }
                };
            }
        };
        JSONArray courseList = JsonUtil.toJSONArray(JsonUtil.getJsonData(process, "course"));
        // A course value that parses to null gives an empty list.
        courses.addAll(courseList == null ? new ArrayList<JSONObject>() : courseList.toJavaList(JSONObject.class));
        ervCourse.setAdapter(courses);
    }

    @Override
    public void reload(String options) {
        constructUnitData();
    }

    /**
     * Three views share this handler; the clear link asks for confirmation instead of clearing
     * directly.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.fl_topbar_middle, R.id.port_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                runCmd(unitData, "data.topbar.btn_left.cmd_click");
                break;
            case R.id.fl_topbar_middle:
                runCmd(unitData, "data.topbar.middle.cmd_click");
                break;
            case R.id.port_clear:
                // Only opens the dialog; its buttons decide what runs next.
                Confirm.open(this, JsonUtil.getJsonData(unitData, "data.area2.clear.confirm.title"),
                        JsonUtil.getJsonData(unitData, "data.area2.clear.confirm.text"),
                        JsonUtil.getJsonData(unitData, "data.area2.clear.confirm.btns"));
                break;
        }
    }

    /**
     * 确认框的按钮经 invokeMethod 调用：请服务器清空学习记录，再按新的记录显示
     */
    public void clear_record(Activity activity) {
        // The cast requires the passed activity to be a UserPortfolioActivity; send and
        // showProcess then run on that instance, which need not be this one.
        final UserPortfolioActivity page = (UserPortfolioActivity) activity;
        // Sends an empty JSON body; the request name alone selects the action.
        page.send("clear_record", new JSONObject(), new Success() {
            @Override
            public void run(JSONObject body) {
                // Redraws from the stored p.user.process; the reply body is not read here.
                page.showProcess();
            }
        });
    }
}
