/*
 * Runs the phone-and-password sign-in screen. doBusiness calls constructUnitData;
 * onConstructUnitData keeps the result as unitData and fills the top bar, title, hints and labels
 * from it. A tap on the login button checks both fields and sends a login request. It then signs
 * in through LoginBusiness.loginIm with the identifier and signature from the reply, and runs the
 * reply's cmd_next only after that succeeds. The back and forgot-password taps run commands named
 * in unitData, and the two clear buttons empty their fields.
 */
package cn.net.eldatia.dratelix.futures.units.user_login.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.business.LoginBusiness;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tencent.TIMCallBack;

/**
 * 登录：手机号与密码登录，成功后连接 IM 并运行服务器给出的 cmd_next
 */
public class UserLoginActivity extends BaseActivity {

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
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    MaterialEditText etPhone;
    @BindView(R.id.phone_clear)
    Button phoneClear;
    @BindView(R.id.et_password)
    MaterialEditText etPassword;
    @BindView(R.id.password_clear)
    Button passwordClear;
    @BindView(R.id.ll_pager1)
    LinearLayout llPager1;
    @BindView(R.id.loging)
    StateButton loging;
    @BindView(R.id.forget_password)
    TextView forgetPassword;

    /**
     * Parsed unit data, null until onConstructUnitData runs; the command and message lookups in
     * onClick and login read from it.
     */
    private JSONObject unitData;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_login;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        // Stroke and text use the same three colours, one per button state in StateButton's order.
        loging.setStateStrokeColor(Style.themeA1, Style.themeA3, Style.gray3);
        loging.setStateTextColor(Style.themeA1, Style.themeA3, Style.gray3);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        unitData = JsonUtil.toJSONObject(curUnitData);
        setTopbar(unitData, ivTopbarLeft, tvTopbarTitle);
        tvTitle.setText(JsonUtil.getJsonData(unitData, "data.title"));
        etPhone.setHint(JsonUtil.getJsonData(unitData, "data.phone.hint"));
        etPassword.setHint(JsonUtil.getJsonData(unitData, "data.password.hint"));
        loging.setText(JsonUtil.getJsonData(unitData, "data.btn_login.text"));
        forgetPassword.setText(JsonUtil.getJsonData(unitData, "data.forget_password.text"));
    }

    @Override
    public void reload(String options) {
    }

    /**
     * One handler for five views, chosen by id; any other id does nothing.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.phone_clear, R.id.password_clear, R.id.loging, R.id.forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                runCmd(unitData, "data.topbar.btn_left.cmd_click");
                break;
            case R.id.phone_clear:
                etPhone.setText("");
                break;
            case R.id.password_clear:
                etPassword.setText("");
                break;
            case R.id.loging:
                login();
                break;
            case R.id.forget_password:
                runCmd(unitData, "data.forget_password.cmd_click");
                break;
        }
    }

    private void login() {
        // The phone is trimmed but the password is taken as typed, so spaces count as password
        // characters.
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // e.g. a phone field holding only spaces trims to empty, so data.msg.empty is shown and no
        // request is sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            Alert.open(JsonUtil.getJsonData(unitData, "data.msg.empty"));
            return;
        }
        // Request body is {"phone": ..., "password": ...}.
        JSONObject p = new JSONObject();
        p.put("phone", phone);
        p.put("password", password);
        send("login", p, new Success() {
            @Override
            public void run(final JSONObject body) {
                // The reply's rt.d object carries the IM identifier and signature read here and
                // the cmd_next run below.
                LoginBusiness.loginIm(JsonUtil.getJsonData(body, "rt.d.identifier"),
                        JsonUtil.getJsonData(body, "rt.d.usersig"), new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                // On IM failure the description is shown, the page stays open and
                                // cmd_next is not run.
                                Alert.open(desc);
                            }

                            @Override
                            public void onSuccess() {
                                // Reads the command from the login reply captured above, not from
                                // unitData, so the server chooses the next step.
                                runCmd(body, "rt.d.cmd_next");
                            }
                        });
            }
        });
    }
}
