/*
 * Shows the videos of one course that are already cached and lets the user open them, delete one,
 * or delete all of them. initData reads the video array, title and course number from the
 * launching Intent. doBusiness calls constructUnitData, whose callback onConstructUnitData reads
 * labels, icons and commands from the unit's JSON config and builds the RecyclerView adapter over
 * the shared video array. Single deletes, deleteAll and onResume all change stored cache records
 * through CacheVideoUtil, remove folders through VideoPlayerUtil, and then refresh the adapter and
 * the count label. Both the top-bar back button and the system back set RESULT_CODE before
 * finishing.
 */
package cn.net.eldatia.dratelix.futures.units.download_my.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.Config;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.download_my.adapter.MyDownLoadDetailAdapter;
import cn.net.eldatia.dratelix.futures.units.download_my.util.CacheVideoUtil;
import cn.net.eldatia.dratelix.futures.units.user_course_vod.util.VideoPlayerUtil;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.SwipeItemLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class DownLoadActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String title;

    private String courseCmdType;
    private String courseParam;
    /**
     * deleteAll and onResume clear and refill this array in place rather than reassigning it, then
     * call notifyDataSetChanged on the adapter that was built from it.
     */
    JSONArray video;
    private VideoPlayerUtil vp;

    private String quitBtns;
    private String quitTitle;
    private String quitText;
    /**
     * Course number from the Intent; it names the course folder under Config.VIDEO_URL and selects
     * which cached records onResume keeps.
     */
    private String no;
    MyDownLoadDetailAdapter adapter;
    /**
     * Result code passed to setResult, with an empty Intent, on back, on a single delete and on
     * delete-all.
     */
    public static int RESULT_CODE = 2;
    /**
     * Total number of videos in the course, shown in the count label; deletes never change it.
     */
    int totalCount=0;
    private String list_label;
    private String listCmdType;
    private String listParam;
    private static final String TAG = "DownLoadActivity";

    @Override
    public void initData(Bundle bundle) {
        String data = getIntent().getStringExtra("video");
        video = JsonUtil.toJSONArray(data);
        title = getIntent().getStringExtra("title");
        no = getIntent().getStringExtra("no");
        vp = new VideoPlayerUtil();
        // Reads totalCount from element 0, so the launching Intent must supply a non-empty video
        // array.
        totalCount=video.getJSONObject(0).getIntValue("totalCount");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_down_load;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(32, false));
        tvTopbarTitle.setTextColor(Style.black1);
        tvTopbarTitle.setText(title);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarRight.setTextColor(Style.themeA1);
        tvTopbarRight.setVisibility(View.VISIBLE);
        tvClear.setTextSize(SkbApp.style.fontsize(32, false));
        tvClear.setTextColor(Style.gray1);
        tvNum.setTextColor(Style.gray1);


    }


    @Override
    public void doBusiness() {
        constructUnitData();
    }

    /**
     * The adapter and both listeners are created only here, so onResume does nothing until this
     * has run. Every config path used here sits under data.pages.downloaded, except the
     * quit_confirm strings used by the clear dialog.
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        //此方法为获取单元的content数据之后来更新界面
        JSONObject jsonObject = JsonUtil.toJSONObject(curUnitData);
        quitBtns = JsonUtil.getJsonData(jsonObject, "data.config.quit_confirm.btns");
        quitTitle = JsonUtil.getJsonData(jsonObject, "data.config.quit_confirm.title");
        quitText = JsonUtil.getJsonData(jsonObject, "data.config.quit_confirm.text");
        String root = "data.pages.downloaded.";
        String iconStr = JsonUtil.getJsonData(jsonObject, root + "topbar.btn_left.icon");
        iconStr = SkbApp.style.iconStr(iconStr);
        CommonUtil.bindImgWithColor(iconStr, Style.gray2, ivTopbarLeft);
        courseCmdType = JsonUtil.getJsonData(jsonObject, root + "topbar.btn_right.cmd_click.cmdType");
        courseParam = JsonUtil.getJsonData(jsonObject, root + "topbar.btn_right.cmd_click.param");
        String label = JsonUtil.getJsonData(jsonObject, root + "topbar.btn_right.text");
        tvTopbarRight.setText(label);
        iconStr = JsonUtil.getJsonData(jsonObject, root + "area_btn.icon");
        iconStr = SkbApp.style.iconStr(iconStr);
        CommonUtil.bindImgWithColor(iconStr, Style.gray2, ivClear);
        label = JsonUtil.getJsonData(jsonObject, root + "area_btn.label");
        tvClear.setText(label);

        iconStr = JsonUtil.getJsonData(jsonObject, root + "area_lists.list_info.icon");
        iconStr = SkbApp.style.iconStr(iconStr);
        listCmdType = JsonUtil.getJsonData(jsonObject, root + "area_lists.cmd_click.cmdType");
        listParam = JsonUtil.getJsonData(jsonObject, root + "area_lists.cmd_click.param");
        list_label = JsonUtil.getJsonData(jsonObject, root + "area_lists.text");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        adapter = new MyDownLoadDetailAdapter(this, video, iconStr);
        recyclerView.setAdapter(adapter);

        // String.replace changes every match. For example, the template "共-个，已缓存-个" with
        // totalCount 10 and 3 items first becomes "共10个，已缓存-个", and then every remaining "-"
        // becomes 3, giving "共10个，已缓存3个".
        list_label = list_label.replace("共-", "共" + totalCount);
        list_label = list_label.replace("-", "" + adapter.getItemCount());
        tvNum.setText(list_label);

        adapter.setOnItemClickListener(new MyDownLoadDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String id, String type, String path, String title) {
                // The result is stored back into listParam, so each click starts from the param
                // produced by the previous click.
                listParam = genParam(listParam, id, type);
                Pdu.cmd.run(DownLoadActivity.this, listCmdType, listParam);
            }
        });

        adapter.setOnItemDeleteListener(new MyDownLoadDetailAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, String id, String type) {
                // Removes the stored record by id, then deletes the folder Config.VIDEO_URL + no +
                // "/" + type + "/" + id. For example, no "C1", type "v" and id "7" give VIDEO_URL
                // + "C1/v/7".
                CacheVideoUtil.getInstance().deleteVideo(id);
                String folder = Config.VIDEO_URL + no + "/" + type + "/" + id;
                vp.deleteDir(folder);
                adapter.notifyDataSetChanged();
                // Uses a fixed sentence instead of the config template, with the adapter's current
                // item count.
                tvNum.setText("本视频共" + totalCount + "个视频，已缓存" + adapter.getItemCount() + "个");
                Intent intent = new Intent();
                // The result is only recorded here and reaches the caller when this screen
                // finishes.
                setResult(RESULT_CODE, intent);
            }
        });

    }

    @Override
    public void reload(String options) {

    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_clear, R.id.ll_topbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Intent intent = new Intent();
                setResult(RESULT_CODE, intent);
                back();

                break;
            case R.id.ll_clear:
                // Only opens the confirm dialog built from the quit_confirm config; nothing is
                // deleted at this point.
                Confirm.open(this, quitTitle, quitText, quitBtns);
                break;
            case R.id.ll_topbar_right:
                // Writes the course number into options.constructParam.no before running the
                // right-button command, and keeps the updated param in courseParam.
                courseParam = Pdu.dp.updateNode(courseParam, "options.constructParam.no", no);
                Pdu.cmd.run(DownLoadActivity.this, courseCmdType, courseParam);
                break;
        }
    }



    /**
     * `activity` must be a DownLoadActivity; any other Activity throws ClassCastException.
     */
    public void delete_all(Activity activity) {
        DownLoadActivity downLoadActivity = (DownLoadActivity) activity;
        downLoadActivity.deleteAll();
    }

    /**
     * Removes this course's stored records that have cache status 2, deletes the whole folder
     * Config.VIDEO_URL + no, empties the shared array and resets the label to zero cached. Records
     * with any other status stay in storage.
     */
    public void deleteAll() {
        //清除缓存中本课程中所有已缓存的视频信息
        CacheVideoUtil.getInstance().deleteVideoByCourseNo(no);
        String folder = Config.VIDEO_URL + no;
        vp.deleteDir(folder);
        video.clear();
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        setResult(RESULT_CODE, intent);
        tvNum.setText("本视频共" + totalCount + "个视频，已缓存0个");
    }
    /**
     * Sets options.constructParam.id, .type and .open = "local" on the given param.
     */
    private String genParam(String param,String id,String type){
        String result = Pdu.dp.updateNode(param,"options.constructParam.id",id);
        String re=Pdu.dp.updateNode(result,"options.constructParam.type",type);
        re= Pdu.dp.updateNode(re,"options.constructParam.open","local");
        return re;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the array from storage whenever the screen returns to the foreground: it takes
        // every record with cache status 2 and keeps those whose courseNo equals no. The null
        // check skips this until onConstructUnitData has created the adapter.
        if(adapter!=null){
            JSONArray cacheVideo = CacheVideoUtil.getInstance().getVideoStatus(2);
            video.clear();
            for (int i=0;i<cacheVideo.size();i++){
                if(cacheVideo.getJSONObject(i).getString("courseNo").equals(no)){
                    video.add(cacheVideo.getJSONObject(i));
                }
            }
            adapter.notifyDataSetChanged();
            tvNum.setText("本视频共" + totalCount + "个视频，已缓存" + adapter.getItemCount() + "个");
        }

    }

    /**
     * Finishes with no enter animation and slide_out_bottom as the exit animation.
     */
    private void back() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_CODE, intent);
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
