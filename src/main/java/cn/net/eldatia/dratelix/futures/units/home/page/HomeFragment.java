/*
 * Builds the home tab from unit data: the block list is read when the view is created, and the
 * first arrival of unit data fills the top bar, saves its button command and creates the
 * HomeAdapter. Later arrivals only refresh that adapter. A scroll listener fades the top bar in as
 * the page scrolls past a header height measured once after layout. isFirst is set when
 * onActivityCreated starts the first load and is cleared on hide or pause, so reload only rebuilds
 * after the fragment has left the screen. The shared Adavertis banner is paused whenever the
 * fragment is hidden or paused, and dropped on destroy.
 */
package cn.net.eldatia.dratelix.futures.units.home.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseMainFragment;
import cn.net.eldatia.dratelix.futures.units.home.adapter.HomeAdapter;
import cn.net.eldatia.dratelix.futures.units.home.blocks.Adavertis;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.utils.SharedPreferencesHelper;
import cn.net.eldatia.dratelix.futures.widgets.ObservableScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HomeFragment extends BaseMainFragment {
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_replace)
    TextView tvReplace;
    @BindView(R.id.iv_replace)
    ImageView ivReplace;
    @BindView(R.id.rl_replace)
    FrameLayout rlReplace;
    @BindView(R.id.fl)
    RelativeLayout fl;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;


    /**
     * Height of the fl header, written once by the global layout listener; it stays 0 until the
     * first layout completes.
     */
    int height = 0;
    /**
     * Null until onConstructUnitData obtains a subject; onActivityCreated treats null as "first
     * load not done yet".
     */
    SubjectBean subjectBean = null;
    /**
     * Block list read from the "c.other.block_list" path; it must be filled before
     * onConstructUnitData creates the adapter from it.
     */
    private JSONArray blockArray;//模块信息
    private HomeAdapter adapter;
    private SharedPreferencesHelper sp;
    private View view;

    public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, view);
        sp = new SharedPreferencesHelper(getActivity(), "common");
        // reload puts this key before a refresh, so a newly created view starts with the key
        // removed.
        sp.remove("homerefresh");
        initData();
        initView();
        return view;
    }

    /**
     * 功能:读取首页模块列表
     */
    private void initData() {
        blockArray = Pdu.dp.getJsonArray("c.other.block_list");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible reloads from LOCAL data; hiding pauses the banner and clears isFirst so
        // a later reload is allowed to run.
        if (!hidden) {
            constructUnitData(LOCAL);
        } else {
            if (Adavertis.banner != null) {
                Adavertis.banner.pause();
            }
            isFirst = false;
        }
    }

    /**
     * 功能:样式设置包含标题、替换科目、大类信息、题库题集
     */
    private void initView() {
        // The top bar starts fully transparent and the replace frame unclickable; the scroll
        // listener changes both as the page scrolls.
        rl.setAlpha(0.0f);
        rlReplace.setClickable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the list moves with the enclosing ObservableScrollView, so
        // that view's offsets drive the fade.
        recyclerView.setNestedScrollingEnabled(false);

        tvLabel.setTextColor(Style.black1);
        tvReplace.setTextColor(Style.themeA1);
        tvCourseName.setTextColor(Style.gray2);
        tvTitle.setTextColor(Style.gray2);
    }

    /**
     * 功能: 获取当前高度
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String s = Pdu.dp.get("1");
        Log.e("SKB", "initView: "+ s );
        ViewTreeObserver vto = fl.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, so height is captured once and
                // is not updated on later layout changes.
                fl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = fl.getHeight();
            }
        });
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha follows the scroll fraction of the header height: with height 400, y=100
                // gives alpha 0.25 with the frame not clickable, y=300 gives 0.75 and clickable,
                // and y=500 pins alpha at 1.
                if (y <= height) {   //设置标题的背景颜色
                    float scale = (float) y / height;
                    rl.setAlpha(scale);
                    if (scale > 0.5) {
                        rlReplace.setClickable(true);
                    } else {
                        rlReplace.setClickable(false);
                    }
                } else if (y > height) {
                    rl.setAlpha(1f);
                    rlReplace.setClickable(true);
                }
            }
        });
        // Only starts a load when no subject has been set yet; isFirst then blocks reload until
        // the fragment is hidden or paused.
        if (subjectBean == null) {
            isFirst = true;
            constructUnitData();
        }
    }


    @Override
    public void onConstructUnitData(String pb_unitData, boolean isServer, String result) {
        // Any exception is swallowed and subjectBean keeps its previous value, so the titles below
        // are updated only when a subject exists.
        try {
            subjectBean = CommonUtil.getSubject();
        } catch (Exception e) {
        }
        if (subjectBean != null) {
            tvTitle.setText(subjectBean.name);
            tvCourseName.setText(subjectBean.name);
        }
        // The top bar, right-button command and adapter are built only on the first data; later
        // calls just notify the adapter, so top bar changes in later unit data are not applied.
        if (adapter == null) {
            JSONObject pbObject = JsonUtil.toJSONObject(pb_unitData);
            String label = JsonUtil.getJsonData(pbObject, "data.topbar.title");
            // An empty title hides the label, but its text is still set to the empty value.
            if (TextUtils.isEmpty(label)) {
                tvLabel.setVisibility(View.GONE);
            } else {
                tvLabel.setVisibility(View.VISIBLE);
            }
            tvLabel.setText(label);
            // Paths are built from the rightJson prefix, e.g. "data.topbar.right.btn." + "label".
            tvReplace.setText(JsonUtil.getJsonData(pbObject, rightJson + "label"));
            String icon = JsonUtil.getJsonData(pbObject, rightJson + "icon");
            icon = SkbApp.style.iconStr(icon);
            CommonUtil.bindImgWithColor(icon, Style.gray2, ivReplace);
            // Saved for onViewClicked, which runs this command for both the text and the frame.
            rightTopCmdType = JsonUtil.getJsonData(pbObject, rightJson + "cmd_click.cmdType");
            rightTopCmdParam = JsonUtil.getJsonData(pbObject, rightJson + "cmd_click.param");
            String blocks_config = JsonUtil.getJsonData(pbObject, "data.blocks_config");
            Adavertis.oldBanner = null;
            adapter = new HomeAdapter(activity, blockArray);
            // The adapter receives the unit key, the raw blocks_config string and the RecyclerView
            // it will fill.
            adapter.setKey(activity.baseUnit.unitKey, blocks_config, recyclerView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Called after every load, both first build and refresh.
        activity.passivecmd();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears isFirst, which lets reload rebuild on a later call.
        isFirst = false;
        if (Adavertis.banner != null) {
            Adavertis.banner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Adavertis.banner != null) {
            Adavertis.banner.pause();
            // Nulled after pausing so the null checks elsewhere skip it.
            Adavertis.banner = null;
        }
    }

    /**
     * True only while the first load started in onActivityCreated has not yet been followed by a
     * hide or pause.
     */
    boolean isFirst = false;

    @Override
    public void reload(String options) {
        // Ignored while isFirst is set; otherwise the "homerefresh" key is stored in the "common"
        // preferences before reloading from LOCAL.
        if (!isFirst) {
            sp = new SharedPreferencesHelper(getActivity(), "common");
            sp.put("homerefresh", "homerefresh");
            constructUnitData(LOCAL);
        }
    }

    @OnClick({R.id.tv_replace, R.id.rl_replace})
    public void onViewClicked(View view) {
        // For this one app key the saved param has "user_subject" replaced with
        // "user_areasubject"; the result is written back to the field, and repeating the replace
        // changes nothing further.
        if (Pdu.app.getRealAppkey().equals("shikaobang.syn")){
            rightTopCmdParam = rightTopCmdParam.replace("user_subject","user_areasubject");
        }
        switch (view.getId()) {

            // Both ids run the same saved command; the text view path also logs the param first.
            case R.id.tv_replace:
                LogUtil.e(" update "+rightTopCmdParam);
                Pdu.cmd.run(getActivity(), rightTopCmdType, rightTopCmdParam);
                break;
            case R.id.rl_replace:
                Pdu.cmd.run(getActivity(), rightTopCmdType, rightTopCmdParam);
                break;
            default:
                break;
        }
    }

    private String rightTopCmdType;
    private String rightTopCmdParam;
    /**
     * Common JSON path prefix for the top bar's right button fields.
     */
    private String rightJson = "data.topbar.right.btn.";
}
