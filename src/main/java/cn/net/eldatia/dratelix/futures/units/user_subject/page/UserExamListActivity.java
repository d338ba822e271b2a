/*
 * Shows the exams (subject groups) as a vertical list that the user picks from. Tapping an entry
 * marks it as selected and at once sends the "submit_exam" request with the chosen key, the
 * nextaction value and areaKey. On success the request opens UserChoosesubjectActivity. A location
 * client runs alongside: its listener matches the returned address text against the stored area
 * tree and fills areaKey. A submit made before a match is found sends areaKey as it was first set.
 * The top-bar left button and the back key both run the command configured for the left button.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubexamlistAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.AreaListBean;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectGroupModel;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubkeylistBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserExamListActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left) ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left) LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title) TextView tvTopbarTitle;
    @BindView(R.id.usertitle_recyclist) RecyclerView tvrecyc;
    private SubjectGroupModel subjectGroupModel;
    /**
     * subjectgroupKey_orgin keeps the stored setting as read; subjectgroupKey is the current
     * selection, changed by the single-group rule and by list taps.
     */
    private String subjectgroupKey, subjectgroupKey_orgin;
    private String nextaction;
    SubexamlistAdapter adapter;
    private String btn_left_cmdType, btn_left_param;
    List<SubkeylistBean> keylist;
    /**
     * Snapshot of the area setting taken in initData; onClick compares it with the current value
     * to see whether the area changed while this screen was open.
     */
    private String tempAreaKey;
    /**
     * Written from the location listener by location2City and read by submitSubject as the "area"
     * field; it keeps its initial value until an address matches.
     */
    String areaKey = "";
    @Override
    public void initData(Bundle savedInstanceState) {
        tempAreaKey = Pdu.dp.get("p.user.setting.area");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_areakeyslist;
    }

    @Override
    public void initView(final Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        // The client is created and started here, but its options are only applied later by
        // initLocation, which doBusiness calls.
        mLocationClient = new LocationClient(getApplicationContext());
        if (myLocationListener == null) {
            myLocationListener = new MyLocationListener();
        }
        mLocationClient.registerLocationListener(myLocationListener);
        mLocationClient.start();
        // Font size and color come from the app-wide style, not from the unit data, so they are
        // set once per view creation.
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setTextColor(Style.gray1);

    }


    @Override
    public void doBusiness() {
        initLocation();
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        if (pbUnitDataJsonObj != null) {
            // The left button's command type and parameter are kept in fields because onClick and
            // onBackPressed run them later.
            btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.user_exam.topbar.btn_left.cmd_click.cmdType");
            btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.user_exam.topbar.btn_left.cmd_click.param");
            String titlestr = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.user_exam.topbar.title");
            String btn_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.user_exam.topbar.btn_left");
            tvTopbarTitle.setText(titlestr);
            // INVISIBLE rather than GONE keeps the button's space, so the title does not shift
            // when the button is hidden.
            if (TextUtils.isEmpty(btn_left)) {
                llTopbarLeft.setVisibility(View.INVISIBLE);
            } else {
                llTopbarLeft.setVisibility(View.VISIBLE);
                String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.user_exam.topbar.btn_left.icon");
                btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
                // The icon loads asynchronously as a bitmap and is tinted with Style.gray2 only
                // when it arrives, so the button can show briefly without its icon.
                Glide.with(SkbApp.getmContext()).load(btn_left_icon).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivTopbarLeft.setImageDrawable(tint_drawable);
                    }
                });
            }
        }
        // This check runs after the btn_left check and decides the button's final visibility:
        // "login" hides it even when btn_left is configured, and any other value shows it.
        nextaction = JsonUtil.getJsonData(JsonUtil.toJSONObject(curUnitData), "data.nextaction");
        if (nextaction.equals("login")) {
            llTopbarLeft.setVisibility(View.INVISIBLE);
        } else {
            llTopbarLeft.setVisibility(View.VISIBLE);
        }
        String subjectgroup = Pdu.dp.get("p.subjectgroup");
        // The selection starts from the stored setting, so on first display the user's current
        // exam is highlighted.
        subjectgroupKey_orgin = Pdu.dp.get("p.user.setting.subjectgroup");
        subjectgroupKey = subjectgroupKey_orgin;
        subjectGroupModel = JsonUtil.toJSONObject(subjectgroup, SubjectGroupModel.class);
        if (subjectGroupModel != null && subjectGroupModel.subjectgroup != null) {
            // With exactly one group, that group is selected whatever the stored key is. For
            // example, list [A] with stored key B gives subjectgroupKey A, and A is marked.
            if (subjectGroupModel.subjectgroup.size() == 1) {
                subjectgroupKey = subjectGroupModel.subjectgroup.get(0).key;
            }
            // Marks every entry whose key equals subjectgroupKey and clears all the others, so the
            // adapter draws a single highlighted row unless keys repeat.
            for (int i = 0; i < subjectGroupModel.subjectgroup.size(); i++) {
                SubjectGroupModel.SubjectgroupBean subjectgroupBean = subjectGroupModel.subjectgroup.get(i);
                if (subjectgroupKey.equals(subjectgroupBean.key)) {
                    subjectgroupBean.isSelected = true;
                } else {
                    subjectgroupBean.isSelected = false;
                }
            }
        }

        LinearLayoutManager linear = new LinearLayoutManager(this);
        linear.setOrientation(LinearLayoutManager.VERTICAL);
        tvrecyc.setLayoutManager(linear);
        keylist = new ArrayList<>();
        if (subjectGroupModel != null) {
            // The adapter gets the same list object whose isSelected flags the click handler
            // changes, so notifyDataSetChanged is enough to redraw the selection.
            adapter = new SubexamlistAdapter(this, subjectGroupModel.subjectgroup);
            tvrecyc.setAdapter(adapter);
            adapter.setOnItemClickListener(new SubexamlistAdapter.OnItemClickListener() {
                                               @Override
                                               public void OnItemClick(View v, int position) {
                                                   // A tap both changes the highlight and submits
                                                   // straight away; there is no separate confirm step.
                                                   subjectgroupKey = subjectGroupModel.subjectgroup.get(position).key;
                                                   for (int i = 0; i < subjectGroupModel.subjectgroup.size(); i++) {
                                                       SubjectGroupModel.SubjectgroupBean subjectgroupBean = subjectGroupModel.subjectgroup.get(i);
                                                       if (subjectgroupKey.equals(subjectgroupBean.key)) {
                                                           subjectgroupBean.isSelected = true;
                                                       } else {
                                                           subjectgroupBean.isSelected = false;
                                                       }
                                                   }
                                                   adapter.notifyDataSetChanged();
                                                   submitSubject();
                                               }
                                           }
            );
        }
        passivecmd();
    }


    /**
     * 通过点击事件，修改用户的科目组
     * 请求服务器提交所选考试
     */
    private void submitSubject() {
        // The body is a flat object, for example
        // {"subjectgroup":"<key>","nextaction":"login","area":""} when no location has matched
        // yet.
        Map<String, Object> map = new HashMap<>();
        map.put("subjectgroup", subjectgroupKey);
        map.put("nextaction", nextaction);
        map.put("area", areaKey);
        JSONObject jsonObject = new JSONObject(map);
        // The loading indicator starts before the request, and both callbacks finish it.
        loading.start();
        Api api = new Api(unit.unitKey, "submit_exam", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // The finish call is wrapped so that an exception while dismissing the indicator
                // is only logged and the response is still handled.
                try {
                    if (loading.isShow()) {
                        loading.finish();
                    }
                } catch (Exception e) {
                    LogUtil.e("user Subject loading.finish error");
                }
                // Only the string "true" at rt.s counts as success; with a missing or unparsable
                // value, status does not equal "true" and the failure branch just logs.
                String status = JsonUtil.getJsonData(JsonUtil.toJSONObject(success_result), "rt.s");
                if ("true".equals(status)) {
                    LogUtil.e("选择考试成功,success_result=" + success_result);
                    // The next screen receives the same unit and nextaction, so it can continue
                    // the same flow.
                    Intent intent = new Intent(UserExamListActivity.this, UserChoosesubjectActivity.class);
                    intent.putExtra("unit", unit);
                    intent.putExtra("nextaction", nextaction);
                    startActivity(intent);
                } else {
                    LogUtil.e("选择科目失败,success_result=" + success_result);
                }
            }

            @Override
            public void onError(String failed_result) {
                // Unlike onResponse, the error path finishes the indicator without first checking
                // isShow.
                loading.finish();
                LogUtil.e("选择科目失败,failed_result=" + failed_result);
            }
        }, this);
        api.request();
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // If the area setting differs from the snapshot in tempAreaKey, the left command
                // runs with a "reload" click-event parameter built by CommonUtil instead of the
                // configured parameter.
                String currentAreaKey = Pdu.dp.get("p.user.setting.area");
                if (tempAreaKey.equals(currentAreaKey)) {
                    Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);

                } else {
                    String param = CommonUtil.genClickEventJson("", null,
                            "reload");
                    Pdu.cmd.run(this, btn_left_cmdType, param);
                }
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates if the activity is destroyed before the listener has stopped them
        // itself.
        mLocationClient.stop();
    }

    public LocationClient mLocationClient = null;
    private MyLocationListener myLocationListener;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void reload(String options) {
        // Logs the class name and requests the unit data again.
        LogUtil.e("当前是" + getClass().getName());
        constructUnitData();
    }

    /**
     * Looks up the address in the area tree stored under p.area, field "area", walking three
     * levels: top entry, group, area. It sets areaKey to the key of an area whose andkey appears
     * anywhere in addrStr. Example: if addrStr contains "Hangzhou" and some area has andkey
     * "Hangzhou", areaKey becomes that area's key. An empty or null address leaves areaKey
     * unchanged.
     */
    private void location2City(String addrStr) {
        if (!TextUtils.isEmpty(addrStr)) {
            String data = JsonUtil.getJsonData(Pdu.dp.getJsonObject("p.area"), "area");
            List<AreaListBean> arealist = JsonUtil.toJSONArray(data, AreaListBean.class);
            for (int i = 0; i < arealist.size(); i++) {
                AreaListBean areaBean = arealist.get(i);
                // Top-level entries with no child list are skipped by the null check in the loop
                // condition.
                for (int j = 0; areaBean.child != null && j < areaBean.child.size(); j++) {
                    AreaListBean areaGroupBean = areaBean.child.get(j);
                    for (int k = 0; k < areaGroupBean.child.size(); k++) {
                        AreaListBean areasBean = areaGroupBean.child.get(k);
                        if (addrStr.contains(areasBean.andkey)) {
                            areaKey = areasBean.key;
                            LogUtil.e("二级地区定位结果：,areaKey=" + areaKey);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests high-accuracy mode with bd09ll coordinates; asking for the address is what makes
     * getAddrStr available to location2City.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);// 获取地址描述信息
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false); //设置定位SDK是否在服务尝试结束后终止服务实体
        option.setEnableSimulateGps(false);//模拟GPS
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onBackPressed() {
        // Back runs the configured left-button command directly, without the area-change check
        // that onClick makes.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    /**
     * Receives location results on behalf of the activity. Only network-based results are used to
     * fill areaKey.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Results that arrive while the activity is finishing are ignored.
            if (!isFinishing()) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("\nerror code : ");
                sb.append(bdLocation.getLocType());
                // Only a network-based fix is mapped to an area; any other location type,
                // including GPS fixes and error codes, takes the failure branch. Both branches
                // stop the client, so each start yields at most one handled result.
                if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    sb.append("\naddr : ");
                    sb.append(bdLocation.getAddrStr());
                    location2City(bdLocation.getAddrStr());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                    LogUtil.e("网络定位成功" + "   " + bdLocation.getAddrStr());
                    mLocationClient.stop();

                } else {
                    sb.append("\ndescribe : ");
                    sb.append("网络定位失败");
                    LogUtil.e("网络定位失败");
                    mLocationClient.stop();
                }
                LogUtil.e("sp: " + sb.toString());
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
