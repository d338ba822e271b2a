/*
 * Shows one tag's news as a pull-to-refresh list that pages by the id of the last item shown.
 * newInstance stores the tag id, unit key and unit data as arguments, and onAttach keeps the host
 * activity. onCreate reads the arguments, onCreateView binds the views and reads list settings
 * from the unit data, and onActivityCreated builds the list and starts the first refresh. A
 * refresh sends type "up" and clears the list when the answer arrives; load-more sends type "down"
 * with the last shown id. Tapping an item runs the configured list command with that item's wv
 * data inserted.
 */
package cn.net.eldatia.dratelix.futures.units.user_newslist.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseFragment;
import cn.net.eldatia.dratelix.futures.units.user_newslist.adapter.UserNewsAdapter;
import cn.net.eldatia.dratelix.futures.units.user_newslist.model.UserNewsBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Use the {@link UserNewsListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class UserNewsListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Argument keys: the tag id, the unit key for API calls, and the unit data JSON.
     */
    private static final String ARG_TAGS_ID = "param1";
    private static final String ARG_UNIT_KEY = "param2";
    private static final String ARG_UNIT_DATA = "param3";

    String tagsId; //标签页
    String unitKey;
    String pb_unitData;
    View emptyView;
    /**
     * Paging cursor: reset to empty on refresh and set from the last item before each load-more.
     * When the list is empty at load-more time, it keeps its previous value.
     */
    private String last_id;
    private UserNewsAdapter userNewsAdapter;
    /**
     * Command type and parameter JSON from data.list.cmd_listclick, used on every item tap.
     */
    private String listCmdType;
    private String listParam;
    private UserNewsActivity activity;

    @BindView(R.id.erv_news)
    EasyRecyclerView ervNews;
    @BindView(R.id.erv_newslinear)
    LinearLayout ervlinear;

    public UserNewsListFragment() {
        last_id = "";
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tagsId   标签页
     * @param unitKey  单元 key
     * @param unitData 单元数据
     * @return A new instance of fragment UserNewsListFragment.
     */
    public static UserNewsListFragment newInstance(String tagsId, String unitKey, String unitData) {
        // Values travel as fragment arguments, so they are available again when the system
        // recreates the fragment with the empty constructor.
        UserNewsListFragment fragment = new UserNewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAGS_ID, tagsId);
        args.putString(ARG_UNIT_KEY, unitKey);
        args.putString(ARG_UNIT_DATA, unitData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments leaves all three fields null, and unitKey being null
        // blocks every request.
        if (getArguments() != null) {
            tagsId = getArguments().getString(ARG_TAGS_ID);
            unitKey = getArguments().getString(ARG_UNIT_KEY);
            pb_unitData = getArguments().getString(ARG_UNIT_DATA);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_news, null);
        ButterKnife.bind(this, view);
        // initRecyclerView only reads settings from pb_unitData, which onCreate has set by now;
        // the adapter itself is built later in initData.
        initRecyclerView();
        return view;
    }

    private void initData() {
        ervlinear.setBackgroundColor(Style.gray5);
        // Uses the activity kept by onAttach as context, so initData must run after attachment.
        ervNews.setLayoutManager(new LinearLayoutManager(activity));
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray5, DensityUtil.dp2px(activity, 10));
        itemDecoration.setDrawLastItem(false); //去掉最后一个分割线
        ervNews.addItemDecoration(itemDecoration);
        ervNews.setRefreshListener(this);
        // The spinner is turned on before the first request and turned off by the refresh answer
        // or refresh error.
        ervNews.setRefreshing(true);
        userNewsAdapter = new UserNewsAdapter(activity);
        ervNews.setAdapter(userNewsAdapter);
        // Reaching the footer requests the next page with type "down".
        userNewsAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getNewsList("down");
            }
        });
        userNewsAdapter.setNoMore(R.layout.view_nomore);
        userNewsAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must come before onRefresh, because the request callback uses userNewsAdapter,
        // which initData creates.
        initData();
        onRefresh();
    }

    private void initRecyclerView() {
        // Reads data.list.noitem for the empty view and data.list.cmd_listclick for item taps.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
        String noitem = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.list.noitem");
        listCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.list.cmd_listclick.cmdType");
        listParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.list.cmd_listclick.param");
        emptyView = CommonUtil.getEmptyView(noitem);
    }

    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(unitKey)) {
            getNewsList("up");
        }
    }

    private void getNewsList(final String type) {
        // For example, with 20 items loaded, a "down" call takes the id of item 20 as last_id and
        // sends it as the cursor, while a refresh sends none.
        if ("down".equals(type)) { //加载更多
            //获取上拉最后一条数据的id
            int count = userNewsAdapter.getCount();
            if (count > 0) {
                last_id = userNewsAdapter.getItem(count - 1).id;
            }
        } else {
            last_id = "";
        }
        Map<String, Object> map = new HashMap<>();
        // An empty cursor is sent as null instead of an empty string.
        map.put("last_id", TextUtils.isEmpty(last_id) ? null : last_id);
        map.put("type", type);
        map.put("tag_id", tagsId);

        // The request body is one JSON object holding last_id, type and tag_id.
        String param = new JSONObject(map).toJSONString();

        Api api = new Api(unitKey, "get_news_list", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // A refresh clears the old items as soon as any answer arrives, before parsing, so
                // a failed refresh also leaves the list empty.
                if ("up".equals(type)) {
                    ervNews.setRefreshing(false);
                    userNewsAdapter.clear();
                }
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject != null){
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    JSONObject d = rt.getJSONObject("d");
                    if (s){
                        // New items are appended: after a refresh they follow the clear above, and
                        // on load-more they extend the list.
                        List<UserNewsBean> beanList = d.getJSONArray("data").toJavaList(UserNewsBean.class);
                        userNewsAdapter.addAll(beanList);

                        // The empty view appears only when the whole list is empty after this
                        // answer and the unit data defined a noitem view.
                        if (userNewsAdapter.getAllData().size() == 0 && emptyView != null) {
                            ervNews.setEmptyView(emptyView);
                            ervNews.showEmpty();
                        }
                    } else {
                        // A failed answer, whether from a refresh or a page, pauses load-more and
                        // shows d.msg.
                        userNewsAdapter.pauseMore();
                        String msg = d.getString("msg");
                        Alert.open(msg);
                    }
                } else {
                    // An unparsable answer pauses load-more without any message.
                    userNewsAdapter.pauseMore();
                }

            }

            @Override
            public void onError(String failed_result) {
                LogUtil.e(failed_result);
                Alert.open(failed_result);
                // Only a refresh turned the spinner on, so only a refresh turns it off. A failed
                // page pauses load-more, as a failed answer does.
                if ("up".equals(type)) {
                    ervNews.setRefreshing(false);
                } else {
                    userNewsAdapter.pauseMore();
                }
            }
        }, activity);

        api.request();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Because of this cast, the fragment can only be attached to UserNewsActivity; any other
        // host throws ClassCastException here.
        activity = (UserNewsActivity) context;
    }

    /**
     * Writes the tapped item's wv, serialized to JSON, into options.constructParam.wv of listParam
     * and runs listCmdType with the result.
     */
    @Override
    public void onItemClick(int position) {
        UserNewsBean item = userNewsAdapter.getItem(position);
        String update = Pdu.dp.updateNode(listParam, "options.constructParam.wv", JSONObject.toJSONString(item.wv));
        LogUtil.e(" update " + update);
        Pdu.cmd.run(activity, listCmdType, update );
    }

}
