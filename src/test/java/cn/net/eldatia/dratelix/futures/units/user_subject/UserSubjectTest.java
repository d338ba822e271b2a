/*
 * Robolectric tests cover the subject unit's exam list, subject chooser and main page, each opened
 * from a plain base page on a 1200dp-high screen. The stub server's client setting, written by
 * chosen, sets the area and subject the pages start from. A location address set as a system
 * property drives the located area. rows reads the text of each laid-out row, and tap clicks the
 * row with matching text, so the tests drive the lists by their visible text. tearDown clears the
 * property and resets the server.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivityTest;
import cn.net.eldatia.dratelix.futures.units.home.page.HomeActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserChoosesubjectActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserExamListActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UsersubjectActivity;
import cn.net.eldatia.dratelix.futures.widgets.dialog.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class UserSubjectTest {
    private StubServer server;
    private BaseActivityTest.Page below;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The property is set before the base page is built and cleared in tearDown, so it lasts
        // only for one test.
        System.setProperty("location.address", "湖北省武汉市洪山区");
        below = Robolectric.buildActivity(BaseActivityTest.Page.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("location.address");
        TestSupport.reset(server);
    }

    /** This client's settings on the server, as an earlier choice left them. */
    private void chosen(String area, String subject) {
        // subject_extend holds five empty strings, one per option key; another test replaces it
        // with an empty array or leaves it out.
        server.settings.put(AppConfig.clientCode, JSON.parseObject("{\"color\":\"default\",\"subjectgroup\":\"futures\","
                + "\"area\":\"" + area + "\",\"subject\":\"" + subject + "\",\"subject_extend\":[\"\",\"\",\"\",\"\",\"\"]}"));
    }

    /** The texts of each row that the list shows. */
    private static List<String> rows(Activity page, int id) throws Exception {
        final RecyclerView list = page.findViewById(id);
        // This waits for at least one laid-out row. TestSupport.texts joins each row's texts with
        // a space, so a row reads like "期货法律法规 25%".
        TestSupport.await(() -> list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(TestSupport.texts(list.getChildAt(i), " "));
        }
        return rows;
    }

    private static void tap(Activity page, int listId, String rowText) throws Exception {
        RecyclerView list = page.findViewById(listId);
        // indexOf takes the first row with exactly this text; if none matches, the assertion
        // message lists every row.
        int row = rows(page, listId).indexOf(rowText);
        assertTrue(rowText + " in " + rows(page, listId), row >= 0);
        View view = list.getChildAt(row);
        // The click listener can sit on a nested view, so the loop goes down through first
        // children until a view has one. Each level it passes through must be a ViewGroup.
        while (!view.hasOnClickListeners()) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        view.performClick();
        // A short idle after each tap lets the tap's effects settle before the next read.
        TestSupport.idle(100);
    }

    @Test
    public void theExamListSubmitsTheExamWithTheLocatedAreaAndOpensTheSubjectChooser() throws Exception {
        TestSupport.openUnit(below, "user_subject", "{\"type\":\"user_exam\"}", UsersubjectActivity.class);
        UserExamListActivity exams = TestSupport.startNext(UserExamListActivity.class);
        assertEquals("[期货从业资格, 基金从业资格]", rows(exams, R.id.usertitle_recyclist).toString());
        // Waiting for p.area ensures the location lookup finished before the tap, so the submitted
        // choice carries the area.
        TestSupport.await(() -> !Pdu.dp.get("p.area").isEmpty());
        TestSupport.idle(1000);

        tap(exams, R.id.usertitle_recyclist, "期货从业资格");
        TestSupport.await(() -> !exams.loading.isShow());
        TestSupport.assertStarted(UserChoosesubjectActivity.class);
        assertEquals("futures", server.settings.get(AppConfig.clientCode).getString("subjectgroup"));
        // The address in the property becomes the area key wh in the stored setting.
        assertEquals("wh", Pdu.dp.get("p.user.setting.area"));
    }

    private UserChoosesubjectActivity chooser() throws Exception {
        // A parameter type of user_subject makes the main page start the chooser next; user_exam
        // starts the exam list instead.
        TestSupport.openUnit(below, "user_subject", "{\"type\":\"user_subject\"}", UsersubjectActivity.class);
        return TestSupport.startNext(UserChoosesubjectActivity.class);
    }

    @Test
    public void choosingASubjectSubmitsItStoresTheSettingAndOpensTheHome() throws Exception {
        chosen("wh", "");
        final UserChoosesubjectActivity chooser = chooser();
        // Area wh lists five subjects, while gd in the next test lists four, so the rows depend on
        // the stored area.
        assertEquals("[期货法律法规 25%, 期货基础知识 0%, 期货基础知识（旧版） 0%, 湖北地方法规 0%, 武汉考点须知 0%]",
                rows(chooser, R.id.rv_areasubject).toString());
        // The first tap opens that subject's sub-options; the second picks one of them, and its
        // key f_basic_1 is stored locally and on the server.
        tap(chooser, R.id.rv_areasubject, "期货基础知识 0%");
        tap(chooser, R.id.rv_areasubject, "基础知识上篇  25%");
        TestSupport.awaitStarted(HomeActivity.class);
        assertEquals("f_basic_1", Pdu.dp.get("p.user.setting.subject"));
        assertEquals("f_basic_1", server.settings.get(AppConfig.clientCode).getString("subject"));
    }

    @Test
    public void theChooserFiltersByAreaAndByTheChosenOptions() throws Exception {
        chosen("gd", "");
        UserChoosesubjectActivity chooser = chooser();
        assertEquals("[期货法律法规 25%, 期货基础知识 0%, 期货基础知识（旧版） 0%, 广东地方法规 0%]",
                rows(chooser, R.id.rv_areasubject).toString());

        // Tapping the option row opens its values. Choosing 2026版 leaves out the old-edition
        // subject, choosing 2025版 leaves out the current one, and rows that do not depend on the
        // option stay. The option row then shows the chosen value, which is why the later tap
        // matches "教材版本 2026版".
        tap(chooser, R.id.rv_subject_areaextand, "教材版本 不限");
        tap(chooser, R.id.rv_subject_areaextand, "2026版");
        assertEquals("[期货法律法规 25%, 期货基础知识 0%, 广东地方法规 0%]", rows(chooser, R.id.rv_areasubject).toString());
        tap(chooser, R.id.rv_subject_areaextand, "教材版本 2026版");
        tap(chooser, R.id.rv_subject_areaextand, "2025版");
        assertEquals("[期货法律法规 25%, 期货基础知识（旧版） 0%, 广东地方法规 0%]", rows(chooser, R.id.rv_areasubject).toString());
    }

    @Test
    public void thePagesOpenWhenTheSettingHoldsFewerOptionKeysThanOptionsOrNone() throws Exception {
        // The two cases are an empty subject_extend array and no subject_extend field at all; each
        // must still show the option row with its default value.
        for (String keys : new String[]{",\"subject_extend\":[]", ""}) {
            server.settings.put(AppConfig.clientCode, JSON.parseObject("{\"color\":\"default\",\"subjectgroup\":\"futures\","
                    + "\"area\":\"wh\",\"subject\":\"\"" + keys + "}"));
            UserChoosesubjectActivity chooser = chooser();
            assertTrue(rows(chooser, R.id.rv_subject_areaextand).contains("教材版本 不限"));
        }
    }

    @Test
    public void theMainPageShowsTheChoiceAndOpensTheExamListAndLeavingAfterAnAreaChangeReloads() throws Exception {
        chosen("wh", "f_law");
        final UsersubjectActivity main = TestSupport.openUnit(below, "user_subject", "\"\"", UsersubjectActivity.class);
        TestSupport.await(() -> "期货从业资格".equals(TestSupport.text(main, R.id.ll_subject_examtext)));
        assertEquals("[期货法律法规 25%, 期货基础知识 0%, 期货基础知识（旧版） 0%, 湖北地方法规 0%, 武汉考点须知 0%]",
                rows(main, R.id.rv_areasubject).toString());

        TestSupport.click(main, R.id.ll_subject_examchoose);
        TestSupport.assertStarted(UserExamListActivity.class);

        // The stored area is changed before leaving, and below.reloaded being set shows that the
        // base page reloaded.
        Pdu.dp.set("p.user.setting.area", "yc");
        TestSupport.click(main, R.id.ll_topbar_Left);
        assertTrue(main.isFinishing());
        assertNotNull(below.reloaded);
    }

    @Test
    public void leavingTheMainPageWithoutASubjectShowsTheBox() throws Exception {
        chosen("wh", "");
        final UsersubjectActivity main = TestSupport.openUnit(below, "user_subject", "\"\"", UsersubjectActivity.class);
        // With no subject chosen, the exam label shows the prompt text; leaving then opens a
        // ConfirmDialog and the page stays open.
        TestSupport.await(() -> "请选择考试".equals(TestSupport.text(main, R.id.ll_subject_examtext)));
        TestSupport.click(main, R.id.ll_topbar_Left);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertFalse(main.isFinishing());
    }
}
