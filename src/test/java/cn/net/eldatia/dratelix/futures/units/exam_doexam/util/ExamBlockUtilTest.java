/*
 * Tests two helpers that keep their state in the data pool: ExamBlockUtil's list of blocked exam
 * ids, and ExerDataUtil's question data and run-time data. tearDown resets the pool. By reflection
 * it then nulls every static field in either helper whose type is the helper's own class, so the
 * next test's getInstance does not see this test's instance.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerDataUtil;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExamBlockUtilTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(null);
        for (Class<?> util : new Class<?>[]{ExamBlockUtil.class, ExerDataUtil.class}) {
            for (Field field : util.getDeclaredFields()) {
                // Only fields typed as the class itself are cleared, which finds the singleton
                // field without knowing its name.
                if (field.getType() == util) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    @Test
    public void examBlocksAreAddedCheckedAndDeletedInTheDataPool() {
        ExamBlockUtil blocks = ExamBlockUtil.getInstance();
        blocks.add("se1");
        blocks.add("se2");
        // se1 is added twice. After a single delete it is no longer checked, and the stored array
        // has one element, for se2.
        blocks.add("se1");
        assertTrue(blocks.isCheck("se1"));

        blocks.delete("se1");
        assertFalse(blocks.isCheck("se1"));
        assertTrue(blocks.isCheck("se2"));
        assertEquals(1, Pdu.dp.getJsonArray("l.dratelix.funds.exam.block").size());
    }

    @Test
    public void exerciseDataIsStoredReadAndClearedInTheDataPool() {
        ExerDataUtil exer = ExerDataUtil.getInstance();
        // When nothing is stored, the question data reads as the empty string.
        assertEquals("", exer.getQuestionData());

        exer.setQuestionData("[{\"q\":1}]");
        exer.setRtData("{\"done\":2}");
        assertEquals("[{\"q\":1}]", exer.getQuestionData());
        assertEquals(2, exer.getRtData().getIntValue("done"));

        // clear empties rtData only and keeps the question data.
        exer.clear();
        assertEquals("[{\"q\":1}]", exer.getQuestionData());
        assertEquals("", Pdu.dp.get("l.dratelix.funds.exer.rtData"));
    }
}
