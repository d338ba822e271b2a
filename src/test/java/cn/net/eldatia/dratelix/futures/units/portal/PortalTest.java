/*
 * Tests the portal unit as the app starts it: LauncherActivity asks for the portal, and the test
 * builds the start it queued. startShown waits until the try link text from the server appears.
 * The tests cover the logo and buttons from the server, the retry panel shown when the server is
 * down, the tourist link, and the login and register buttons. Each test checks which activity was
 * started next.
 */
package cn.net.eldatia.dratelix.futures.units.portal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.ui.LauncherActivity;
import cn.net.eldatia.dratelix.futures.units.portal.page.PortalActivity;
import cn.net.eldatia.dratelix.futures.units.user_login.page.UserLoginActivity;
import cn.net.eldatia.dratelix.futures.units.user_reg.page.UserRegActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserExamListActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UsersubjectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(server);
    }

    /** The launcher opens the portal unit; its page, with the server's data shown. */
    private PortalActivity start() throws Exception {
        // The launcher only queues the start, and startNext builds the portal from the queued
        // intent.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return TestSupport.startNext(PortalActivity.class);
    }

    private PortalActivity startShown() throws Exception {
        final PortalActivity portal = start();
        // The link text comes from the server, so its arrival shows the page has loaded its data.
        TestSupport.await(() -> "先随便看看".equals(text(portal, R.id.tv_user_try)));
        return portal;
    }

    @Test
    public void startShowsTheLogoButtonsAndLinkFromTheServer() throws Exception {
        final PortalActivity portal = startShown();
        // The logo image is awaited rather than checked once.
        TestSupport.await(() -> ((ImageView) portal.findViewById(R.id.image)).getDrawable() != null);
        assertEquals("登录", text(portal, R.id.btn_login));
        assertEquals("注册", text(portal, R.id.btn_register));
    }

    @Test
    public void whenTheServerIsDownTheRetryPanelShowsAndRetryBringsThePortal() throws Exception {
        // The port is kept so a new server can answer at the same address the app uses.
        int port = server.port();
        // With no server, the page hides its content and shows the retry panel.
        server.stop();
        final PortalActivity portal = start();
        TestSupport.await(() -> portal.findViewById(R.id.shuaxin_linear).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, portal.findViewById(R.id.linearlayout).getVisibility());

        // Starts a new server on the old port that reads the same stub data, so the retry gets a
        // normal reply.
        server = new StubServer(port, new java.io.File("stubs/server/data"));
        server.start();
        // Retry brings the content back and hides the panel.
        TestSupport.click(portal, R.id.shuaxin_button);
        TestSupport.await(() -> "登录".equals(text(portal, R.id.btn_login)));
        assertEquals(View.VISIBLE, portal.findViewById(R.id.linearlayout).getVisibility());
        assertEquals(View.GONE, portal.findViewById(R.id.shuaxin_linear).getVisibility());
    }

    @Test
    public void theLinkRegistersATouristWhoIsSentToChooseAnExam() throws Exception {
        PortalActivity portal = startShown();
        TestSupport.click(portal, R.id.tv_user_try);
        // The chooser is built from the awaited intent. By then the user type is tourist, and
        // after its setup the next queued start is the exam list.
        Robolectric.buildActivity(UsersubjectActivity.class, TestSupport.awaitStarted(UsersubjectActivity.class)).setup();
        assertEquals("tourist", Pdu.dp.get("p.user.type"));
        TestSupport.startNext(UserExamListActivity.class);
    }

    @Test
    public void theLoginAndRegisterButtonsOpenTheirScreens() throws Exception {
        PortalActivity portal = startShown();
        // Each button starts its own screen, and startNext checks the class of the next queued
        // start.
        TestSupport.click(portal, R.id.btn_login);
        TestSupport.startNext(UserLoginActivity.class);
        TestSupport.click(portal, R.id.btn_register);
        TestSupport.startNext(UserRegActivity.class);
    }

    /**
     * Shorthand for TestSupport.text on the portal page.
     */
    private static String text(PortalActivity portal, int id) {
        return TestSupport.text(portal, id);
    }
}
