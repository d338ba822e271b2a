/*
 * Runs a registration form. onConstructUnitData parses unit data into unitData and fills in hints
 * and button texts; unitData then supplies every alert message and the top-bar command.
 * requestCode asks the server for a code for the entered phone. On success it disables the resend
 * button through a 60-second countdown held in countDown, which onDestroy cancels. register sends
 * nick, phone, code and password once none is empty, then runs the cmd_next command taken from the
 * server's reply.
 */
package cn.net.eldatia.dratelix.futures.units.user_reg.page;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 注册：昵称、手机号、验证码（重发按钮倒计时）、密码；成功后运行服务器给出的 cmd_next
 */
public class UserRegActivity extends BaseActivity {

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
    @BindView(R.id.et_nick)
    MaterialEditText etNick;
    @BindView(R.id.nick_clear)
    Button nickClear;
    @BindView(R.id.et_phone)
    MaterialEditText etPhone;
    @BindView(R.id.phone_clear)
    Button phoneClear;
    @BindView(R.id.et_authcode)
    MaterialEditText etAuthcode;
    @BindView(R.id.authcode_clear)
    Button authcodeClear;
    @BindView(R.id.btn_resend)
    StateButton btnResend;
    @BindView(R.id.et_password)
    MaterialEditText etPassword;
    @BindView(R.id.password_clear)
    Button passwordClear;
    @BindView(R.id.loging)
    StateButton loging;

    /** 重发验证码的等待秒数 */
    private static final int RESEND_SECONDS = 60;

    /**
     * Parsed unit data; null until onConstructUnitData runs. Alert messages and the resend label
     * are read from it.
     */
    private JSONObject unitData;
    /**
     * The running resend countdown, or null before the first successful code request. It is
     * replaced on each success.
     */
    private CountDownTimer countDown;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_reg;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        // Gives the resend and register buttons the same three stroke and text colors.
        for (StateButton button : new StateButton[]{btnResend, loging}) {
            button.setStateStrokeColor(Style.themeA1, Style.themeA3, Style.gray3);
            button.setStateTextColor(Style.themeA1, Style.themeA3, Style.gray3);
        }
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
        etNick.setHint(JsonUtil.getJsonData(unitData, "data.nick.hint"));
        etPhone.setHint(JsonUtil.getJsonData(unitData, "data.phone.hint"));
        etAuthcode.setHint(JsonUtil.getJsonData(unitData, "data.authcode.hint"));
        etPassword.setHint(JsonUtil.getJsonData(unitData, "data.password.hint"));
        btnResend.setText(JsonUtil.getJsonData(unitData, "data.btn_resend.text"));
        loging.setText(JsonUtil.getJsonData(unitData, "data.btn_reg.text"));
    }

    /**
     * Does nothing, unlike the question-set pages, so typed input and any running countdown are
     * left as they are.
     */
    @Override
    public void reload(String options) {
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer write to btnResend after the
        // activity is gone. A null value means no code request has succeeded yet.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_topbar_Left, R.id.nick_clear, R.id.phone_clear, R.id.authcode_clear, R.id.btn_resend,
            R.id.password_clear, R.id.loging})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                runCmd(unitData, "data.topbar.btn_left.cmd_click");
                break;
            case R.id.nick_clear:
                // Each clear button empties only its own field; nothing is sent.
                etNick.setText("");
                break;
            case R.id.phone_clear:
                etPhone.setText("");
                break;
            case R.id.authcode_clear:
                etAuthcode.setText("");
                break;
            case R.id.btn_resend:
                requestCode();
                break;
            case R.id.password_clear:
                etPassword.setText("");
                break;
            case R.id.loging:
                register();
                break;
        }
    }

    private void requestCode() {
        // The input is trimmed, so a phone of only spaces counts as empty. In that case no request
        // is sent and the alert shows data.msg.empty_phone.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Alert.open(JsonUtil.getJsonData(unitData, "data.msg.empty_phone"));
            return;
        }
        JSONObject p = new JSONObject();
        p.put("phone", phone);
        send("get_code", p, new Success() {
            @Override
            public void run(JSONObject body) {
                Alert.open(JsonUtil.getJsonData(body, "rt.d.msg"));
                // Stays disabled until onFinish, so this button cannot start a second get_code
                // request while the countdown runs.
                btnResend.setEnabled(false);
                // 60 * 1000L = 60000 ms in total, ticking every 1000 ms. The long literal keeps
                // the product in long arithmetic.
                countDown = new CountDownTimer(RESEND_SECONDS * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds the remaining time up to whole seconds. For example, 59400 ms
                        // gives (59400 + 999) / 1000 = 60, shown as "60s", and 1 ms left still
                        // shows "1s".
                        btnResend.setText((millisUntilFinished + 999) / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        btnResend.setEnabled(true);
                        // Restores the original label from unitData.
                        btnResend.setText(JsonUtil.getJsonData(unitData, "data.btn_resend.text"));
                    }
                }.start();
            }
        });
    }

    private void register() {
        JSONObject p = new JSONObject();
        // nick, phone and code are trimmed, but the password is kept as typed. Leading or trailing
        // spaces count as part of it, and a password of only spaces passes the empty check.
        p.put("nick", etNick.getText().toString().trim());
        p.put("phone", etPhone.getText().toString().trim());
        p.put("code", etAuthcode.getText().toString().trim());
        p.put("password", etPassword.getText().toString());
        // Every value put above is a String, so the cast holds. The first empty field shows
        // data.msg.empty and stops before any request is sent.
        for (Object value : p.values()) {
            if (TextUtils.isEmpty((String) value)) {
                Alert.open(JsonUtil.getJsonData(unitData, "data.msg.empty"));
                return;
            }
        }
        send("reg", p, new Success() {
            @Override
            public void run(JSONObject body) {
                // The next step comes from the reply body at rt.d.cmd_next, not from unitData.
                runCmd(body, "rt.d.cmd_next");
            }
        });
    }
}
