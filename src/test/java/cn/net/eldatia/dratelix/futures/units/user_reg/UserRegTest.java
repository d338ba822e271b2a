/*
 * Robolectric tests cover the registration unit against the stub server. setUp opens the unit,
 * waits for the code button's label, and fills in the nick, phone and password. Each test asks for
 * a code, reads it from the server's codes map, and then registers with that code or with a wrong
 * one. The first test also logs in with the new account from a fresh login page, which shows that
 * registration and login use the same server users.
 */
package cn.net.eldatia.dratelix.futures.units.user_reg;

import static cn.net.dratelix.pdu.TestSupport.text;
import static cn.net.dratelix.pdu.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivityTest;
import cn.net.eldatia.dratelix.futures.units.user_login.page.UserLoginActivity;
import cn.net.eldatia.dratelix.futures.units.user_reg.page.UserRegActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UsersubjectActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserRegTest {
    private StubServer server;
    private BaseActivityTest.Page below;
    private UserRegActivity reg;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        below = Robolectric.buildActivity(BaseActivityTest.Page.class).setup().get();
        reg = TestSupport.openUnit(below, "user_reg", "\"\"", UserRegActivity.class);
        // The fields are typed only after the label appears, so the page has finished setting up.
        TestSupport.await(() -> "获取验证码".equals(text(reg, R.id.btn_resend)));
        type(reg, R.id.et_nick, "bo");
        type(reg, R.id.et_phone, "13900000002");
        type(reg, R.id.et_password, "pw2");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(server);
    }

    @Test
    public void registeringWithTheSentCodeMakesAUserWhoCanThenLogIn() throws Exception {
        TestSupport.click(reg, R.id.btn_resend);
        // The stub records the sent code under the phone number, and the test reads the code from
        // there.
        TestSupport.await(() -> server.codes.containsKey("13900000002"));
        TestSupport.await(() -> !reg.findViewById(R.id.btn_resend).isEnabled());
        // The countdown starts at 60 seconds, with the button disabled.
        assertEquals("60s", text(reg, R.id.btn_resend));
        // Advancing the main looper's clock by 61 seconds runs the whole countdown and one second
        // more; after that the button is enabled and shows its first label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(reg.findViewById(R.id.btn_resend).isEnabled());
        assertEquals("获取验证码", text(reg, R.id.btn_resend));

        type(reg, R.id.et_authcode, server.codes.get("13900000002"));
        TestSupport.click(reg, R.id.loging);
        TestSupport.awaitStarted(UsersubjectActivity.class);
        // Registration stores the nick, and the next command opens the subject page.
        assertEquals("bo", Pdu.dp.get("p.user.nick"));

        // A second unit is opened on the same base page to show that the new account can log in
        // with its password.
        final UserLoginActivity login = TestSupport.openUnit(below, "user_login", "\"\"", UserLoginActivity.class);
        TestSupport.await(() -> "登录".equals(text(login, R.id.loging)));
        type(login, R.id.et_phone, "13900000002");
        type(login, R.id.et_password, "pw2");
        TestSupport.click(login, R.id.loging);
        TestSupport.await(() -> !login.loading.isShow());
        TestSupport.assertStarted(UsersubjectActivity.class);
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        TestSupport.click(reg, R.id.btn_resend);
        TestSupport.await(() -> server.codes.containsKey("13900000002"));
        TestSupport.await(() -> !reg.findViewById(R.id.btn_resend).isEnabled());
        // Prefixing "0000" makes the typed code differ from the sent one, whatever that code is.
        type(reg, R.id.et_authcode, "0000" + server.codes.get("13900000002"));
        TestSupport.click(reg, R.id.loging);
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed registration must leave no user under the phone number.
        assertFalse(server.users.containsKey("13900000002"));
    }
}
