package cn.net.dratelix.pdu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until done is true; fails after ten seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
