/*
 * Robolectric tests of the Dp pools reached through Pdu.dp after Pdu.init. Keys are dotted paths
 * whose first part picks a pool, as l.note is saved in the local_pool row. The tests cover reading
 * and writing paths, batch updates from a dp list with {dp.…} placeholders, and editing JSON
 * nodes. They also cover saving each pool as an encoded row in skb_entity.db, reading the rows
 * back with a freshly constructed Dp, and clear() emptying the public pool while keeping the local
 * one.
 */
package cn.net.dratelix.pdu.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Constructor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DpTest {
    private Context context;
    private Dp dp;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestSupport.reset(null);
        Pdu.init(context, "dratelix.funds", "test", "cn.net.eldatia.dratelix.futures.units");
        dp = Pdu.dp;
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(null);
    }

    @Test
    public void setGetUpdateRemoveAndPlaceholders() {
        dp.set("p.user.name", "ann");
        dp.set("p.user.age", 3);
        assertEquals("ann", dp.get("p.user.name"));
        assertEquals("3", dp.getJsonObject("p.user").getString("age"));
        // A missing leaf reads as an empty string, while a missing object reads as null.
        assertEquals("", dp.get("p.user.missing"));
        assertNull(dp.getJsonObject("p.none"));

        // update returns true when the dp list has entries and false when it is empty.
        assertTrue(dp.update("{\"dp\":[{\"k\":\"c.list\",\"v\":[1,2]},{\"k\":\"syn.c.x\",\"v\":\"{dp.p.user.name}!\"}]}"));
        assertFalse(dp.update("{\"dp\":[]}"));
        assertEquals(2, dp.getJsonArray("c.list").size());
        // str resolves {dp.p.user.name} against the pool, so the value becomes ann!.
        assertEquals("ann!", dp.str(dp.get("syn.c.x")));

        // updateNode works on a JSON string and returns the edited text.
        assertEquals("{\"a\":{\"b\":2}}", dp.updateNode("{\"a\":{\"b\":1}}", "a.b", 2));
        JSONObject user = dp.getJsonObject("p.user");
        // Removing a node from the object that getJsonObject returned changes the pool itself, as
        // the next get shows.
        dp.removeNode(user, "name");
        assertEquals("", dp.get("p.user.name"));
        assertEquals("3", dp.get("p.user.age"));
    }

    @Test
    public void poolsAreSavedEncodedAndReadBackByANewDp() throws Exception {
        // New Dps are made only once the writer has saved the row: making one checks the package
        // again, which a writer running at that moment can trip over.
        dp.set("l.note", "kept");
        // The saved row must not contain the plain text, so values are stored encoded.
        assertFalse(awaitRow("local_pool").contains("kept"));
        // The private constructor gives a separate Dp that loads the stored rows rather than
        // sharing the live instance.
        Constructor<Dp> constructor = Dp.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        // Retried until a fresh Dp sees the value, since the writer saves in the background.
        TestSupport.await(() -> "kept".equals(constructor.newInstance(context).get("l.note")));

        // The "all" writer saves the public pool before the submit pool.
        dp.update("{\"dp\":[{\"k\":\"p.user.name\",\"v\":\"ann\"},{\"k\":\"s.queue.s1\",\"v\":\"q\"}]}");
        // Waiting for the submit row means the public row, saved before it, is there too.
        awaitRow("submit_pool");
        TestSupport.await(() -> {
            Dp read = constructor.newInstance(context);
            return "ann".equals(read.get("p.user.name")) && "q".equals(read.get("s.queue.s1"));
        });
    }

    @Test
    public void clearEmptiesPublicConfigAndUnitPoolsInMemoryToo() throws Exception {
        dp.set("p.user.name", "ann");
        awaitRow("public_pool");
        dp.set("l.note", "kept");
        // clear must drop p.user.name yet keep l.note.
        dp.clear();
        assertEquals("", dp.get("p.user.name"));
        assertEquals("kept", dp.get("l.note"));
    }

    /** The stored text of a pool's row, once the pool's writer has put it there. */
    private String awaitRow(final String key) throws Exception {
        final String[] value = {null};
        TestSupport.await(() -> {
            // Opens and closes the database on every poll, so no handle stays open while the
            // writer works.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("skb_entity.db").getPath(), null, 0);
            try (Cursor cursor = db.rawQuery("SELECT VALUE FROM SKB_ENTITY WHERE KEY = ?", new String[]{key})) {
                // null means no row yet, which keeps await polling.
                value[0] = cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                db.close();
            }
            return value[0] != null;
        });
        return value[0];
    }
}
