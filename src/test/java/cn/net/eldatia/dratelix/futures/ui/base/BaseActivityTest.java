/*
 * Tests how BaseActivity handles commands under Robolectric, against a stub server that each test
 * starts and resets: opening and leaving units, showing widgets, and running passive commands kept
 * in the data pool. setUp builds a do-nothing Page as the page underneath. Each test sends
 * commands to a page through Pdu.cmd.run. Robolectric only records the starts those commands ask
 * for, so the test takes the queued intent from the application shadow and builds the activity
 * itself. Assertions read back Page.reloaded, finishing flags, toasts, dialogs and the data pool.
 */
package cn.net.eldatia.dratelix.futures.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.portal.page.PortalActivity;
import cn.net.eldatia.dratelix.futures.utils.PassiveCmdUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private StubServer server;
    /**
     * The page that every test starts from; its reloaded field shows whether a back action reached
     * it.
     */
    private Page below;

    /** A page that records the reload it is handed. */
    public static class Page extends BaseActivity {
        /**
         * Holds the options string last passed to reload, and stays null when reload is never
         * called, which the closeUnit test checks.
         */
        public String reloaded;

        public void initData(Bundle bundle) {
        }

        public int bindLayout() {
            // Setup needs a real layout to inflate, so the portal's layout is used.
            return R.layout.activity_portal;
        }

        public void initView(Bundle savedInstanceState, View view) {
        }

        public void doBusiness() {
        }

        public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        }

        /**
         * Records the options instead of rebuilding the page.
         */
        public void reload(String options) {
            reloaded = options;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // setup takes the activity through create, start and resume, so it is a live page when
        // later units open above it.
        below = Robolectric.buildActivity(Page.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Gets the started server back so TestSupport can stop and clear it; the other test
        // classes here use the same reset.
        TestSupport.reset(server);
    }

    private PortalActivity openPortal(String constructParam) {
        // constructParam is spliced in as raw JSON text, so callers pass an object such as {"k":1}
        // or the quoted empty string "".
        Pdu.cmd.run(below, "openUnit", "{\"unitKey\":\"portal\",\"options\":{\"constructParam\":" + constructParam + "}}");
        // Takes the next queued start each time it is called, so two calls yield two separate
        // portal pages.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PortalActivity.class, intent).setup().get();
    }

    @Test
    public void openUnitPassesConstructParamAndBackReloadsThePageBelow() {
        PortalActivity top = openPortal("{\"k\":1}");
        // The param reaches the unit as the same JSON text it was sent as.
        assertEquals("{\"k\":1}", top.unit.constructParam);

        // backUnit with action reload finishes the top page and hands options to reload on the
        // page below, so below.reloaded holds the options object as text.
        Pdu.cmd.run(top, "backUnit", "{\"action\":\"reload\",\"options\":{\"from\":\"top\"}}");
        assertTrue(top.isFinishing());
        assertEquals("{\"from\":\"top\"}", below.reloaded);
    }

    @Test
    public void closeUnitClosesEveryPageOfTheUnit() {
        // Two portal pages of the same unit are stacked over the page below.
        PortalActivity first = openPortal("\"\"");
        PortalActivity second = openPortal("\"\"");
        // An empty action means no reload: both portal pages finish, while the page below stays
        // open and below.reloaded stays null.
        Pdu.cmd.run(second, "closeUnit", "{\"unitKey\":\"portal\",\"action\":\"\"}");
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(below.isFinishing());
        assertNull(below.reloaded);
    }

    @Test
    public void openWidgetShowsAnAlertOrAConfirmWhoseButtonRunsItsCommand() {
        // An alert widget is shown as a toast of options.text.
        Pdu.cmd.run(below, "openWidget", "{\"unitKey\":\"alert\",\"options\":{\"text\":\"hi\"}}");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        // A confirm widget is shown as an AlertDialog, and each entry in btns carries a cmd_click
        // command that runs when the button is tapped.
        Pdu.cmd.run(below, "openWidget", "{\"unitKey\":\"confirm\",\"options\":{\"title\":\"T\",\"text\":\"X\","
                + "\"btns\":[{\"text\":\"go\",\"cmd_click\":{\"cmdType\":\"openUnit\",\"param\":{\"unitKey\":\"portal\"}}}]}}");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("X", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The command runs through the main looper, so the looper is drained before the started
        // activity is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), intent.getComponent().getClassName());
        // The started portal carries its unit as a Parcelable extra named unit.
        assertNotNull(intent.getParcelableExtra("unit"));
    }

    @Test
    public void passiveCommandsRunAndAreRecordedAndRebootOnesGoAtTheNextStart() {
        // Seeds one public command, n1, and two private ones: p1 with destroy id and p2 with
        // destroy reboot. Each is an alert, so each run shows exactly one toast.
        Pdu.dp.set("o.dratelix.funds", com.alibaba.fastjson.JSON.parseObject("{"
                + "\"public\":{\"n1\":{\"id\":\"n1\",\"cmd\":" + alert("notice") + "}},"
                + "\"private\":{\"p1\":{\"id\":\"p1\",\"destroy\":\"id\",\"cat\":\"c\",\"subcat\":\"s\",\"cmd\":" + alert("once") + "},"
                + "\"p2\":{\"id\":\"p2\",\"destroy\":\"reboot\",\"cat\":\"c2\",\"subcat\":\"s2\",\"cmd\":" + alert("until restart") + "}}}"));
        below.passivecmd();
        // On the first pass all three run, giving three toasts.
        assertEquals(3, ShadowToast.shownToastCount());
        // A public command is kept and recorded with a run time.
        assertTrue(PassiveCmdUtil.getInstance().getTime("n1") > 0);
        // p1 is emptied right after it runs, while p2 stays in the pool.
        assertEquals("", Pdu.dp.get("o.dratelix.funds.private.p1"));
        assertNotNull(Pdu.dp.getJsonObject("o.dratelix.funds.private.p2"));
        assertNotNull(Pdu.dp.getJsonObject("o.dratelix.funds.public.n1"));

        // The second pass adds exactly one toast, so only one of the three commands runs again.
        below.passivecmd();
        assertEquals(4, ShadowToast.shownToastCount());

        // Adds records for ids that have no command in the pool.
        PassiveCmdUtil.getInstance().add("gone1");
        PassiveCmdUtil.getInstance().add("gone2");
        // The next start of the app.
        RuntimeEnvironment.getApplication().onCreate();
        // After the start, records without a command read 0, n1's record is kept, and the reboot
        // command p2 is gone from the pool.
        assertEquals(0L, (long) PassiveCmdUtil.getInstance().getTime("gone1"));
        assertEquals(0L, (long) PassiveCmdUtil.getInstance().getTime("gone2"));
        assertTrue(PassiveCmdUtil.getInstance().getTime("n1") > 0);
        assertNull(Pdu.dp.getJsonObject("o.dratelix.funds.private.p2"));
    }

    /**
     * Builds an openWidget alert command as JSON text; text is spliced in unescaped, so it must
     * not contain quotes.
     */
    private static String alert(String text) {
        return "{\"cmdType\":\"openWidget\",\"param\":{\"unitKey\":\"alert\",\"options\":{\"text\":\"" + text + "\"}}}";
    }
}
