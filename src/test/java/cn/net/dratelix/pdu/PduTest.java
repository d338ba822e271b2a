/*
 * Robolectric tests of Pdu.init for the app's own package and for a different one. With the real
 * package, init marks the app authorized, stores a non-empty client code in shared preferences and
 * opens the data pools. With a context that reports a different package, init leaves the app
 * unauthorized and drops pool writes, and the app key differs. In that case a request never calls
 * back and openUnit starts no page. Each test resets the static singletons before init, because
 * the test runner keeps them between tests.
 */
package cn.net.dratelix.pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import org.robolectric.RuntimeEnvironment;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PduTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(null);
    }

    @Test
    public void initMakesAndStoresClientCodeAndOpensPools() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.reset(null);
        Pdu.init(context, "dratelix.funds", "test", "cn.net.eldatia.dratelix.futures.units");

        assertTrue(AppConfig.authorized);
        assertFalse(AppConfig.clientCode.isEmpty());
        // The client code held in memory must match the one saved in commoninfo under clientcode.
        assertEquals(AppConfig.clientCode, context.getSharedPreferences("commoninfo", 0).getString("clientcode", ""));
        assertNotNull(Pdu.cmd);
        assertEquals("dratelix.funds", Pdu.app.getAppkey());
        Pdu.dp.set("p.user.nick", "ann");
        assertEquals("ann", Pdu.dp.get("p.user.nick"));
    }

    @Test
    public void aPackageNotAllowedGetsEmptyPoolsNoRequestAndNoUnit() throws Exception {
        // Wraps the real application but reports another package name, which init treats as a
        // package it does not allow.
        Context other = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        TestSupport.reset(null);
        // Sends any request to loopback port 1 instead of the configured host.
        TestSupport.pointAt(1);
        Pdu.init(other, "dratelix.funds", "test", "cn.net.eldatia.dratelix.futures.units");

        assertFalse(AppConfig.authorized);
        Pdu.dp.set("p.user.nick", "ann");
        assertEquals("", Pdu.dp.get("p.user.nick"));
        assertEquals("jbcgk.syn", Pdu.app.getAppkey());

        final boolean[] answered = {false};
        new Api("portal", "", "", new ApiCallBack() {
            public void onResponse(String result, boolean updated) {
                answered[0] = true;
            }

            public void onError(String result) {
                answered[0] = true;
            }
        }).request();
        // Gives background work time, then runs whatever was posted to the main thread, before
        // checking that neither callback ran.
        Thread.sleep(300);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(answered[0]);

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        UnitLauncher.getInstance().openUnit(activity, "portal", "{}");
        // No started activity means openUnit did nothing for an unauthorized app.
        assertNull(Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
