/*
 * Full-screen entry screen whose logo, two buttons and text link are configured from unit JSON
 * under "data.layout"; each control runs the command saved from that JSON through Pdu.cmd.run.
 * doBusiness starts constructUnitData and the refresh button starts it again. A successful load
 * shows the normal layout, while failInfo swaps in the refresh panel. tourist_reg casts the given
 * activity to PortalActivity and posts the "tourist_reg" API. On success it runs the response's
 * cmd_next command; otherwise it shows the response message in an Alert.
 */
package cn.net.eldatia.dratelix.futures.units.portal.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;

public class PortalActivity extends BaseActivity {


    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.btn_login)
    StateButton btnLogin;
    @BindView(R.id.btn_register)
    StateButton btnRegister;
    @BindView(R.id.tv_user_try)
    TextView tvUserTry;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.shuaxin_text)
    TextView shuaxinText;
    @BindView(R.id.shuaxin_button)
    Button shuaxinButton;
    @BindView(R.id.shuaxin_linear)
    LinearLayout shuaxinLinear;

    /**
     * Commands stored by onConstructUnitData: btn1 belongs to btnRegister, btn2 to btnLogin, and
     * link1 to tvUserTry.
     */
    private String btn1cmdType;
    private String btn1param;
    private String btn2cmdType;
    private String btn2param;
    private String link1cmdType;
    private String link1param;

    @Override
    public void initData(Bundle bundle) {
        // The window is made full screen in initData, before the layout is bound.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_portal;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        // The content starts visible with the refresh panel hidden; failInfo reverses this.
        linearlayout.setVisibility(View.VISIBLE);
        shuaxinLinear.setVisibility(View.GONE);
        // Pressed and disabled states share gray3, so both look the same on the stroke and text.
        int normal = Style.themeA1;
        int pressed = Style.gray3;
        int unable = Style.gray3;

        btnLogin.setTextSize(SkbApp.style.fontsize(32, false));
        btnLogin.setStateStrokeColor(normal, pressed, unable);
        btnLogin.setStateTextColor(normal, pressed, unable);

        btnRegister.setTextSize(SkbApp.style.fontsize(32, false));
        btnRegister.setStateStrokeColor(normal, pressed, unable);
        btnRegister.setStateTextColor(normal, pressed, unable);

        tvUserTry.setTextSize(SkbApp.style.fontsize(28, false));

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(this, 0);
    }


    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Visibility is reset on every successful load, so a load after a failure hides the
        // refresh panel again.
        linearlayout.setVisibility(View.VISIBLE);
        shuaxinLinear.setVisibility(View.GONE);
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        String imgurl = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.logo");
        String btn2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn2.text");
        String btn1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn1.text");
        String link1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.link1.text");
        btn1cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn1.cmd_click.cmdType");
        btn1param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn1.cmd_click.param");
        btn2cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn2.cmd_click.cmdType");
        btn2param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn2.cmd_click.param");
        link1cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.link1.cmd_click.cmdType");
        link1param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.link1.cmd_click.param");
        // The logo value is passed through Pdu.dp.str before Glide loads it into the image with
        // the application context.
        String relImgUrl = Pdu.dp.str(imgurl);
        Glide.with(SkbApp.getmContext()).load(relImgUrl).into(image);
        // The login button shows btn2's text and the register button shows btn1's, matching the
        // command mapping in onClick.
        btnLogin.setText(btn2);
        btnRegister.setText(btn1);
        // An empty link text makes the view INVISIBLE, which keeps its space in the layout instead
        // of collapsing it.
        if (TextUtils.isEmpty(link1)) {
            tvUserTry.setVisibility(View.INVISIBLE);
        } else {
            tvUserTry.setVisibility(View.VISIBLE);
            tvUserTry.setText(link1);
        }

    }

    @Override
    public void failInfo(String failInfo) {
        // Any failure hides the whole content block and shows the refresh panel whose button
        // retries the load.
        linearlayout.setVisibility(View.GONE);
        shuaxinLinear.setVisibility(View.VISIBLE);
    }

    /**
     * Reload requests are ignored on this screen.
     */
    @Override
    public void reload(String options) {

    }

    @OnClick({R.id.btn_login, R.id.btn_register, R.id.tv_user_try, R.id.shuaxin_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                Pdu.cmd.run(this, btn2cmdType, btn2param);
                break;
            case R.id.btn_register:
                Pdu.cmd.run(this, btn1cmdType, btn1param);
                break;
            case R.id.tv_user_try:
                Pdu.cmd.run(this, link1cmdType, link1param);
                break;
            case R.id.shuaxin_button:
                // Retries the full unit data load; its success path restores the normal layout.
                constructUnitData();
                break;
        }
    }

    /**
     * Works only when the given activity is a PortalActivity; any other activity makes the cast
     * throw ClassCastException.
     */
    public void tourist_reg(Activity activity) {
        PortalActivity portalActivity = (PortalActivity)activity;
        portalActivity.postTouristReg();
    }
    /**
     * 描述：游客注册post方法
     */
    private void postTouristReg() {
        // The request uses this screen's unit key with an empty parameter string, and this
        // activity is passed as the final argument.
        Api api = new Api(unit.unitKey, "tourist_reg", "", new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {

                // An unparsable response yields null and nothing happens.
                final JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject != null) {
                    JSONObject rtJsonObj = jsonObject.getJSONObject("rt");
                    // The response is read as rt.s for the outcome and rt.d for the payload;
                    // fastjson's getBooleanValue gives false when "s" is absent, which takes the
                    // message branch.
                    boolean s = rtJsonObj.getBooleanValue("s");
                    JSONObject dJsonObj = rtJsonObj.getJSONObject("d");
                    if (s) {
                        JSONObject cmd_next = dJsonObj.getJSONObject("cmd_next");
                        String cmdType = cmd_next.getString("cmdType");
                        JSONObject paramJsonObj = cmd_next.getJSONObject("param");
                        // The command param stays "" when cmd_next has no "param" object;
                        // otherwise it is serialized back to a JSON string.
                        String param = "";
                        if (paramJsonObj!=null){
                            param = paramJsonObj.toJSONString();
                        }
                        Pdu.cmd.run(PortalActivity.this, cmdType, param);
                    } else {
                        // On failure the "msg" from the response's "d" object is shown to the
                        // user.
                        Alert.open(dJsonObj.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
            }
        }, this);
        // The request is sent only after the callback and context have been attached in the
        // constructor.
        api.request();
    }
}
