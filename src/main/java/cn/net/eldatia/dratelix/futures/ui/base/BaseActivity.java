/*
 * Shared base for unit pages: it keeps a static list of live pages, loads unit data from the pool
 * or from the server through Api, runs passive commands found in the pool, and carries out leave
 * and widget commands. A page joins PAGES when created and leaves it when destroyed, so PAGES
 * lists pages that are created and not yet destroyed, in creation order. Requests use the page's
 * Loading dialog, and every response path closes it.
 */
package cn.net.eldatia.dratelix.futures.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.PassiveCmdUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类：initData → setContentView(bindLayout()) → setStatusBar → initView → doBusiness。
 * 单元数据由 constructUnitData 取得后交给 onConstructUnitData；失败交给 failInfo。
 * back / closeUnit / openWidget 由 UnitLauncher 在新实例上调用，作用于传入的 activity。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 打开中的页面，按打开顺序 */
    private static final List<BaseActivity> PAGES = new ArrayList<>();

    /**
     * Read from the intent's unit extra; it is null when the page was started without one, a case
     * that leave allows for.
     */
    public BaseUnit unit;
    /**
     * One dialog per page, created in onCreate before any subclass hook so the hooks can show it.
     */
    public Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is registered before the subclass hooks, so it is already in PAGES while
        // initData, initView and doBusiness run.
        PAGES.add(this);
        unit = getIntent().getParcelableExtra("unit");
        loading = new Loading(this);
        initData(getIntent().getExtras());
        View view = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(view);
        setStatusBar();
        initView(savedInstanceState, view);
        doBusiness();
    }

    @Override
    protected void onDestroy() {
        // Removal happens here rather than in finish, so finishing pages that are not yet
        // destroyed stay in PAGES; leave uses isFinishing to skip them.
        PAGES.remove(this);
        // Closing the dialog keeps a loading box that is still showing from outliving the
        // destroyed page.
        loading.finish();
        super.onDestroy();
    }

    public abstract void initData(Bundle bundle);

    public abstract int bindLayout();

    public abstract void initView(Bundle savedInstanceState, View view);

    public abstract void doBusiness();

    public abstract void onConstructUnitData(String curUnitData, boolean isServer, String serverResData);

    public abstract void reload(String options);

    protected void setStatusBar() {
    }

    public void failInfo(String failInfo) {
        Alert.open(failInfo);
    }

    /**
     * Local 单元先用数据池中的 u.&lt;appkey&gt;.&lt;unitKey&gt;，没有时与 Server 单元一样向服务器请求（action 为空即 init）；
     * Sync 模式请求时显示 loading
     */
    public void constructUnitData() {
        constructUnitData(unit.construct);
    }

    /**
     * @param construct Local 时先用数据池中的单元数据
     */
    public void constructUnitData(String construct) {
        // Example: appkey a and unitKey portal give the pool key u.a.portal, and the same key is
        // read again after a server response.
        final String unitDataKey = "u." + Pdu.app.getAppkey() + "." + unit.unitKey;
        String localData = Pdu.dp.get(unitDataKey);
        // Local data is used only when it is non-empty; in that case no request is made and
        // serverResData is empty.
        if ("Local".equals(construct) && !TextUtils.isEmpty(localData)) {
            onConstructUnitData(localData, false, "");
            return;
        }
        // Only Sync shows the dialog, so in Async the page stays usable during the request; the
        // finish calls below do nothing when no dialog is showing.
        if ("Sync".equals(unit.constructMode)) {
            loading.start();
        }
        new Api(unit.unitKey, "", unit.constructParam, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();
                JSONObject body = JsonUtil.toJSONObject(success_result);
                // Success requires rt.s to be the text true; any other value, including an absent
                // field, goes to failInfo with rt.d.msg.
                if ("true".equals(JsonUtil.getJsonData(body, "rt.s"))) {
                    SkbApp.style.reset();
                    // Unit data is read again from the pool under unitDataKey instead of being
                    // parsed from the body; the raw body is passed separately as serverResData,
                    // and style is reset before the page rebuilds.
                    onConstructUnitData(Pdu.dp.get(unitDataKey), true, success_result);
                } else {
                    failInfo(JsonUtil.getJsonData(body, "rt.d.msg"));
                }
            }

            @Override
            public void onError(String failed_result) {
                // Network-error and server-busy texts arrive here and are shown through failInfo,
                // which subclasses may override.
                loading.finish();
                failInfo(failed_result);
            }
        }, this).request();
    }

    /**
     * 运行服务器放在 o.&lt;appkey&gt; 下的被动命令：public 的每个 id 只运行一次并记录；
     * private 的运行后按其 destroy 删除（reboot 的留到下次启动时删除）
     */
    public void passivecmd() {
        String appkey = Pdu.app.getAppkey();
        PassiveCmdUtil cmdUtil = PassiveCmdUtil.getInstance();
        JSONObject publicCmds = Pdu.dp.getJsonObject("o." + appkey + ".public");
        if (publicCmds != null) {
            // Each public value must be a JSON object with an id; an id whose recorded time is 0
            // has not run yet.
            for (Object value : publicCmds.values()) {
                JSONObject cmd = (JSONObject) value;
                if (cmdUtil.getTime(cmd.getString("id")) == 0) {
                    // The id is recorded before the command runs, so the command is skipped on
                    // later calls even if running it fails.
                    cmdUtil.add(cmd.getString("id"));
                    runCmd(cmd, "cmd");
                }
            }
        }
        JSONObject privateCmds = Pdu.dp.getJsonObject("o." + appkey + ".private");
        if (privateCmds != null) {
            // Values are copied into an array so removePrivateInPdu receives the whole private
            // list along with the id to remove.
            JSONArray privateArray = new JSONArray(new ArrayList<Object>(privateCmds.values()));
            for (int i = 0; i < privateArray.size(); i++) {
                JSONObject cmd = privateArray.getJSONObject(i);
                runCmd(cmd, "cmd");
                // Every private command runs; a null destroy reaches removePrivateInPdu as the
                // text null through String.valueOf, and only reboot skips removal here.
                String destroy = cmd.getString("destroy");
                if (!"reboot".equals(destroy)) {
                    cmdUtil.removePrivateInPdu(String.valueOf(destroy), cmd.getString("cat"), cmd.getString("subcat"),
                            privateArray, cmd.getString("id"));
                }
            }
        }
    }

    /**
     * 运行 data 中 path 处的命令 {cmdType, param}
     */
    protected void runCmd(JSONObject data, String path) {
        // With path cmd, this reads cmd.cmdType and cmd.param from data.
        Pdu.cmd.run(this, JsonUtil.getJsonData(data, path + ".cmdType"), JsonUtil.getJsonData(data, path + ".param"));
    }

    /**
     * 顶栏：unitData 中 data.topbar 的标题与左侧图标
     */
    protected void setTopbar(JSONObject unitData, ImageView ivLeft, TextView tvTitle) {
        tvTitle.setText(JsonUtil.getJsonData(unitData, "data.topbar.title"));
        // The icon name from the unit data is mapped through the shared Style before loading and
        // is tinted gray2.
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitData, "data.topbar.btn_left.icon")),
                Style.gray2, ivLeft);
    }

    /**
     * 以本单元发出 action：rt.s 为 true 时把返回体交给 success，否则提示服务器的 msg 或网络错误
     */
    protected void send(String action, JSONObject p, final Success success) {
        // Unlike constructUnitData, this always shows the dialog, whatever the construct mode.
        loading.start();
        // p is sent as its JSON text, and dp_isupdated is not used on this path.
        new Api(unit.unitKey, action, p.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();
                JSONObject body = JsonUtil.toJSONObject(success_result);
                if ("true".equals(JsonUtil.getJsonData(body, "rt.s"))) {
                    success.run(body);
                } else {
                    // When rt.s is not true, the server's rt.d.msg is shown as a toast and success
                    // is not called.
                    Alert.open(JsonUtil.getJsonData(body, "rt.d.msg"));
                }
            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                Alert.open(failed_result);
            }
        }, this).request();
    }

    /**
     * Receives the parsed response body only when rt.s is true.
     */
    public interface Success {
        void run(JSONObject body);
    }

    /**
     * back closes only the given activity and closeUnit closes every page of its unit; both can
     * pass a reload request through param.
     */
    public void back(Activity activity, String unitKey, String param) {
        leave(activity, false, param);
    }

    public void closeUnit(Activity activity, String unitKey, String param) {
        leave(activity, true, param);
    }

    /**
     * 关闭 activity（wholeUnit 时连同同一单元的其他页面）；param 的 action 为 reload 时，
     * 把 options 交给下面一个页面的 reload
     */
    private static void leave(Activity activity, boolean wholeUnit, String param) {
        // The unit key is read before finishing; a non-BaseActivity or a page without a unit gives
        // null, which turns off the wholeUnit sweep.
        String unitKey = activity instanceof BaseActivity && ((BaseActivity) activity).unit != null
                ? ((BaseActivity) activity).unit.unitKey : null;
        activity.finish();
        // finish only marks pages as finishing, and they stay in PAGES until onDestroy, so the
        // list does not change while this loop runs.
        for (BaseActivity page : PAGES) {
            if (wholeUnit && unitKey != null && page.unit != null && unitKey.equals(page.unit.unitKey)) {
                page.finish();
            }
        }
        JSONObject paramObj = JsonUtil.toJSONObject(param);
        if ("reload".equals(JsonUtil.getJsonData(paramObj, "action"))) {
            // The reload target is the newest page that is not finishing. Example: with PAGES
            // holding portal, X1 and X2, a closeUnit from X2 of unit X finishes X1 and X2, so
            // portal's reload receives the options text.
            for (int i = PAGES.size() - 1; i >= 0; i--) {
                if (!PAGES.get(i).isFinishing()) {
                    PAGES.get(i).reload(JsonUtil.getJsonData(paramObj, "options"));
                    break;
                }
            }
        }
    }

    /**
     * widget 为 alert（options.text）或 confirm（options.title、options.text、options.btns）
     */
    public void openWidget(Activity activity, String widget, String param) {
        JSONObject paramObj = JsonUtil.toJSONObject(param);
        // Any widget name other than alert or confirm is ignored.
        if ("alert".equals(widget)) {
            Alert.open(JsonUtil.getJsonData(paramObj, "options.text"));
        } else if ("confirm".equals(widget)) {
            Confirm.open(activity, JsonUtil.getJsonData(paramObj, "options.title"),
                    JsonUtil.getJsonData(paramObj, "options.text"), JsonUtil.getJsonData(paramObj, "options.btns"));
        }
    }

    /**
     * 请求中的等待框
     */
    public static class Loading {
        private final ProgressDialog dialog;

        Loading(Activity activity) {
            dialog = new ProgressDialog(activity);
            // Not cancelable, so the back key cannot dismiss it while a request is pending; only
            // finish closes it.
            dialog.setCancelable(false);
        }

        public void start() {
            // The isShowing guards make repeated start or finish calls harmless, such as a finish
            // after an Async request that never showed the dialog.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        public void finish() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public boolean isShow() {
            return dialog.isShowing();
        }
    }
}
