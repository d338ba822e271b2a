/*
 * Robolectric tests drive the login unit against a stub server. setUp seeds one member account,
 * opens the unit on top of a plain base page, and waits for the login button's label before any
 * test types or clicks. Tests fill the phone and password fields through logIn, then check the
 * user values stored in Pdu.dp, the toasts, the loading indicator and which activity starts next.
 * tearDown resets the server after each test.
 */
package cn.net.eldatia.dratelix.futures.units.user_login;

import static cn.net.dratelix.pdu.TestSupport.text;
import static cn.net.dratelix.pdu.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivityTest;
import cn.net.eldatia.dratelix.futures.units.user_login.page.UserLoginActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UsersubjectActivity;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    private StubServer server;
    private UserLoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The record is keyed by the same phone number that logIn types, so "pw1" matches it and
        // "nope" does not.
        server.users.put("13800000001", JSON.parseObject(
                "{\"id\":\"u1\",\"nick\":\"ann\",\"phone\":\"13800000001\",\"password\":\"pw1\",\"type\":\"member\"}"));
        // openUnit takes this running base activity as the page the unit is opened from.
        BaseActivityTest.Page below = Robolectric.buildActivity(BaseActivityTest.Page.class).setup().get();
        // The third argument is the unit's parameter as JSON text, here an empty string literal.
        login = TestSupport.openUnit(below, "user_login", "\"\"", UserLoginActivity.class);
        TestSupport.await(() -> "登录".equals(text(login, R.id.loging)));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(server);
    }

    private void logIn(String phone, String password) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        TestSupport.click(login, R.id.loging);
    }

    @Test
    public void loggingInStoresTheUserConnectsImAndRunsTheNextCommand() throws Exception {
        logIn("13800000001", "pw1");
        // Waiting until the loading indicator hides lets the server's reply be handled before the
        // stored values are read.
        TestSupport.await(() -> !login.loading.isShow());
        assertEquals("ann", Pdu.dp.get("p.user.nick"));
        // After a successful login with "pw1", the stored password is expected to be an empty
        // string.
        assertEquals("", Pdu.dp.get("p.user.password"));
        // cmd_next runs once the IM login has succeeded.
        TestSupport.assertStarted(UsersubjectActivity.class);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyFieldSendsNothing() throws Exception {
        logIn("13800000001", "nope");
        TestSupport.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The nick is still empty after the rejected login, so nothing from the account was
        // stored.
        assertEquals("", Pdu.dp.get("p.user.nick"));

        // An empty password is refused at once: the toast is checked without awaiting, and the
        // loading indicator never shows.
        logIn("13800000001", "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.loading.isShow());
    }

    @Test
    public void clearButtonsEmptyTheirFieldsAndTheOtherButtonsRunTheirCommands() {
        type(login, R.id.et_phone, "1");
        type(login, R.id.et_password, "2");
        TestSupport.click(login, R.id.phone_clear);
        TestSupport.click(login, R.id.password_clear);
        assertEquals("", text(login, R.id.et_phone));
        assertEquals("", text(login, R.id.et_password));

        TestSupport.click(login, R.id.forget_password);
        assertEquals("请联系客服重置密码", ShadowToast.getTextOfLatestToast());
        TestSupport.click(login, R.id.ll_topbar_Left);
        assertTrue(login.isFinishing());
    }
}
