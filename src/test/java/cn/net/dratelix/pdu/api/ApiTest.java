/*
 * Robolectric tests of Api and Syn_Api against a stub server on a loopback port. Each test resets
 * the singletons, starts the server, points the SDK at it and runs Pdu.init. The server gets two
 * actions: echo records the request and replies with its params as the p.echo entry, and broken
 * throws. The tests check what goes over the wire, that replies land in the pools and that
 * callbacks arrive on the main thread. They also check which message each kind of failure yields,
 * and that neither the params nor the client code reach the log.
 */
package cn.net.dratelix.pdu.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private StubServer server;
    /**
     * Requests the echo handler saw, in arrival order.
     */
    private final List<StubServer.Request> received = new ArrayList<>();

    /** What the callback got: the body or message, dpUpdated, and whether it ran on the main thread. */
    private final List<Object[]> answers = new ArrayList<>();
    /**
     * Records every callback; onError leaves null in the updated slot, so the two kinds can be
     * told apart.
     */
    private final ApiCallBack callBack = new ApiCallBack() {
        public void onResponse(String result, boolean updated) {
            answers.add(new Object[]{result, updated, Looper.myLooper() == Looper.getMainLooper()});
        }

        public void onError(String result) {
            answers.add(new Object[]{result, null, Looper.myLooper() == Looper.getMainLooper()});
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.reset(null);
        server = TestSupport.startServer();
        Pdu.init(RuntimeEnvironment.getApplication(), "dratelix.funds", "test", "cn.net.eldatia.dratelix.futures.units");
        server.on("*", "echo", (request, reply) -> {
            received.add(request);
            reply.dp("p.echo", request.p);
        });
        server.on("*", "broken", (request, reply) -> {
            // Throws inside the handler, so the server answers with an error instead of a normal
            // reply.
            throw new IllegalStateException("broken");
        });
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(server);
    }

    @Test
    public void apiSendsParamsAndQueueEncryptedAndStoresTheReply() throws Exception {
        // A pending entry in the s. pool, which the request must carry in its s queue field.
        Pdu.dp.set("s.dratelix.funds.portal.s1", JSON.parseObject("{\"action\":\"save\",\"n\":1}"));
        new Api("portal", "echo", "{\"q\":\"x\"}", callBack).request();
        // Waits while running the main looper, since the callback is delivered there.
        TestSupport.await(() -> answers.size() == 1);

        StubServer.Request request = received.get(0);
        assertEquals("dratelix.funds", request.appkey());
        // The raw p form field lacks the plain key while the server's decoded p has it, so params
        // travel encoded.
        assertTrue(!request.fields.get("p").contains("\"q\""));
        assertEquals("x", request.p.getString("q"));
        assertEquals("s.dratelix.funds.portal.s1", request.s.getJSONObject(0).getString("k"));
        assertEquals("save", request.s.getJSONObject(0).getJSONObject("v").getString("action"));

        // Slot 1 is the updated flag and slot 2 whether the callback ran on the main thread.
        assertEquals(true, answers.get(0)[1]);
        assertEquals(true, answers.get(0)[2]);
        assertTrue(JSON.parseObject((String) answers.get(0)[0]).getJSONObject("rt").getBooleanValue("s"));
        assertEquals("x", Pdu.dp.get("p.echo.q"));
        assertNotLogged("\"q\"", AppConfig.clientCode);
    }

    @Test
    public void initAnswersAUnitsDataAndAnUnknownUnitFails() throws Exception {
        new Api("portal", "", "", callBack).request();
        new Api("nothing", "", "", callBack).request();
        // The two answers can arrive in either order, so the loop counts failures instead of
        // indexing them.
        TestSupport.await(() -> answers.size() == 2);
        // An empty action fetches the unit's data into its u. entry and fills the c. config pool.
        assertTrue(Pdu.dp.getJsonObject("u.dratelix.funds.portal").containsKey("data"));
        assertTrue(!Pdu.dp.get("c.style").isEmpty());
        int failed = 0;
        for (Object[] answer : answers) {
            JSONObject body = JSON.parseObject((String) answer[0]);
            failed += body.getJSONObject("rt").getBooleanValue("s") ? 0 : 1;
        }
        assertEquals(1, failed);
    }

    @Test
    public void synApiSendsItsOwnUpdatedStampAndStoresTheReply() throws Exception {
        // Syn_Api sends this stored stamp as its updated form field, checked below as 77.
        Pdu.dp.set(AppConfig.synApiStatusUpdatedKey, "77");
        new Syn_Api("portal", "echo", "{\"q\":\"y\"}", callBack).request();
        TestSupport.await(() -> answers.size() == 1);
        assertEquals("77", received.get(0).fields.get("updated"));
        assertEquals("y", received.get(0).p.getString("q"));
        assertEquals(true, answers.get(0)[1]);
        assertEquals(true, answers.get(0)[2]);
        assertEquals("y", Pdu.dp.get("p.echo.q"));
        assertNotLogged("\"q\"", AppConfig.clientCode);
    }

    /** The plain params and the client code stay out of the device log. */
    private static void assertNotLogged(String... texts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            for (String text : texts) {
                assertFalse(item.msg, item.msg.contains(text));
            }
        }
    }

    @Test
    public void serverDownGivesTheNetworkMessageAndAnErrorReplyTheBusyMessage() throws Exception {
        // The broken handler's error reply must give the server-busy text.
        new Api("portal", "broken", "", callBack).request();
        TestSupport.await(() -> answers.size() == 1);
        assertEquals(AppConfig.serverBusyText, answers.get(0)[0]);

        // With the server stopped the connection fails, so onError delivers the network text and
        // the updated slot stays null.
        server.stop();
        new Syn_Api("portal", "", "", callBack).request();
        TestSupport.await(() -> answers.size() == 2);
        assertEquals(AppConfig.networkErrorText, answers.get(1)[0]);
        assertEquals(null, answers.get(1)[1]);
    }
}
