package cn.net.eldatia.dratelix.futures.units.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.ui.LauncherActivity;
import cn.net.eldatia.dratelix.futures.units.portal.page.PortalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** The launcher opens the portal unit; its page, started as the launcher asked. */
    private PortalActivity start() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PortalActivity.class, intent).setup().get();
    }

    @Test
    public void startShowsTheLogoButtonsAndLinkFromTheServer() throws Exception {
        final PortalActivity portal = start();
        TestSupport.await(() -> ((ImageView) portal.findViewById(R.id.image)).getDrawable() != null);
        assertEquals("登录", text(portal, R.id.btn_login));
        assertEquals("注册", text(portal, R.id.btn_register));
        assertEquals("先随便看看", text(portal, R.id.tv_user_try));
    }

    @Test
    public void whenTheServerIsDownTheRetryPanelShowsAndRetryBringsThePortal() throws Exception {
        int port = server.port();
        server.stop();
        final PortalActivity portal = start();
        TestSupport.await(() -> portal.findViewById(R.id.shuaxin_linear).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, portal.findViewById(R.id.linearlayout).getVisibility());

        server = new StubServer(port, new java.io.File("stubs/server/data"));
        server.start();
        portal.findViewById(R.id.shuaxin_button).performClick();
        TestSupport.await(() -> "登录".equals(text(portal, R.id.btn_login)));
        assertEquals(View.VISIBLE, portal.findViewById(R.id.linearlayout).getVisibility());
        assertEquals(View.GONE, portal.findViewById(R.id.shuaxin_linear).getVisibility());
    }

    @Test
    public void theLinkRegistersATouristThroughInvokeMethod() throws Exception {
        final PortalActivity portal = start();
        TestSupport.await(() -> "先随便看看".equals(text(portal, R.id.tv_user_try)));
        portal.findViewById(R.id.tv_user_try).performClick();
        TestSupport.await(() -> "tourist".equals(Pdu.dp.get("p.user.type")));
        assertEquals("default", Pdu.dp.get("p.user.setting.color"));
    }

    private static String text(PortalActivity portal, int id) {
        return ((TextView) portal.findViewById(id)).getText().toString();
    }
}
