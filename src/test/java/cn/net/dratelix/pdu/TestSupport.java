package cn.net.dratelix.pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.net.eldatia.dratelix.futures.ui.LauncherActivity;
import cn.net.eldatia.dratelix.futures.units.portal.page.PortalActivity;

import stubserver.StubServer;

/**
 * Runs the server stand-in on a loopback port, points the SDK at it through AppConfig, and clears
 * the SDK's singletons between tests (Robolectric keeps static state from one test to the next).
 */
public final class TestSupport {
    private static final String API = AppConfig.dpConfigApi;
    private static final String SYN = AppConfig.dpConfigSyn;

    private TestSupport() {
    }

    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer(0, new File("stubs/server/data"));
        server.start();
        pointAt(server.port());
        return server;
    }

    public static void pointAt(int port) {
        AppConfig.dpConfigApi = API.replace("app.vendor.example", "127.0.0.1:" + port);
        AppConfig.dpConfigSyn = SYN.replace("app.vendor.example", "127.0.0.1:" + port);
    }

    /** Clears the singletons, so that the next test's application starts them afresh. */
    public static void reset(StubServer server) throws Exception {
        if (server != null) {
            server.stop();
        }
        clear("cn.net.dratelix.pdu.dp.Dp", "instance");
        clear("cn.net.dratelix.pdu.app.App", "instance");
        clear("cn.net.eldatia.dratelix.futures.pdu.utils.Style", "style");
        clear("cn.net.eldatia.dratelix.futures.utils.PassiveCmdUtil", "cmdUtil");
        AppConfig.authorized = false;
        // ButterKnife ignores clicks until the main looper runs its re-enable; a test may end first.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper, its clock going on too, until done is true; fails after ten seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The next page that the app asked to start, checked to be of the given class. */
    public static Intent assertStarted(Class<? extends Activity> page) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page started", intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the app asks to start a page, which must be of the given class. */
    public static Intent awaitStarted(Class<? extends Activity> page) throws Exception {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return assertStarted(page);
    }

    /** Starts the next page that the app asked to start, as the system would. */
    public static <T extends Activity> T startNext(Class<T> page) {
        return Robolectric.buildActivity(page, assertStarted(page)).setup().get();
    }

    /** Starts the app from its launcher, as a user does, and waits for the portal's data (with the app's configuration). */
    public static PortalActivity startAtPortal() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        PortalActivity portal = startNext(PortalActivity.class);
        await(() -> !cn.net.dratelix.pdu.Pdu.dp.get("c.other").isEmpty());
        return portal;
    }

    /** Opens a unit by its openUnit command from the given page, and starts its page. */
    public static <T extends Activity> T openUnit(Activity from, String unitKey, String constructParam, Class<T> page) {
        cn.net.dratelix.pdu.Pdu.cmd.run(from, "openUnit",
                "{\"unitKey\":\"" + unitKey + "\",\"options\":{\"constructParam\":" + constructParam + "}}");
        return startNext(page);
    }

    /** The intent with which a unit's openUnit command starts its page. */
    public static Intent openUnitIntent(Activity from, String unitKey) {
        cn.net.dratelix.pdu.Pdu.cmd.run(from, "openUnit", "{\"unitKey\":\"" + unitKey + "\"}");
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the main looper and its clock run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a view and lets the main looper run, as after a real tap. */
    public static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The deepest view whose own text is the given one, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type, in the order of the tree, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The non-empty texts under a view, in the order of the tree, joined by the separator. */
    public static String texts(View view, String separator) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i), separator);
            text.append(text.length() > 0 && !child.isEmpty() ? separator : "").append(child);
        }
        return text.toString();
    }

    public static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    public static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }
}
