/*
 * Tests the home unit and the chapter exercise page against the stub server, on a screen 1600dp
 * tall. Before the app starts at the portal, the settings for the client code are set to subject
 * f_basic_1. The helpers open home and wait for the first chapter title to show. They tap rows of
 * the nested expandable lists the way a list tap does, tap the nearest clickable view around a
 * text, and press 开始练习 in the exercise options popup. Exercise commands land in the
 * Exer_doexercise fixture, so the tests read the point each command carried through OpenedUnit.
 */
package cn.net.eldatia.dratelix.futures.units.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivityTest;
import cn.net.eldatia.dratelix.futures.units.OpenedUnit;
import cn.net.eldatia.dratelix.futures.units.portal.page.PortalActivity;
import cn.net.eldatia.dratelix.futures.units.exer_chapter.page.ExerChapterActivity;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.Exer_doexercise;
import cn.net.eldatia.dratelix.futures.units.home.page.HomeActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UsersubjectActivity;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeTest {
    private StubServer server;
    private PortalActivity below;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // These client settings choose the subject shown on home; subject_extend holds five empty
        // entries.
        server.settings.put(AppConfig.clientCode, JSON.parseObject("{\"color\":\"default\",\"subjectgroup\":\"futures\","
                + "\"area\":\"wh\",\"subject\":\"f_basic_1\",\"subject_extend\":[\"\",\"\",\"\",\"\",\"\"]}"));
        below = TestSupport.startAtPortal();
        // Cleared after the start, so only units opened within each test are recorded.
        OpenedUnit.OPENED.clear();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(server);
    }

    private HomeActivity home() throws Exception {
        // The unit's param is the JSON empty string.
        final HomeActivity home = TestSupport.openUnit(below, "home", "\"\"", HomeActivity.class);
        // Waits for the chapter tree from the server, not just for the page to exist.
        TestSupport.await(() -> TestSupport.findText(home.getWindow().getDecorView(), "第一章 期货市场概述") != null);
        return home;
    }

    /** Taps the row of the innermost expandable list that shows the text, as a list tap does. */
    private static void tapRow(View root, String text) {
        View view = TestSupport.findText(root, text);
        assertNotNull(text, view);
        // Climbs from the text to the row that is a direct child of an ExpandableListView; with
        // nested lists, that is the inner list holding the row.
        while (!(view.getParent() instanceof ExpandableListView)) {
            view = (View) view.getParent();
        }
        ExpandableListView list = (ExpandableListView) view.getParent();
        // performItemClick needs the flat position and id, which the list derives from the row
        // view, so the list's own group and child click handling runs.
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        // Idles after the click so the expansion or popup it started has run.
        TestSupport.idle(400);
    }

    /** Taps the nearest view around the text that listens for taps. */
    private static void tap(View root, String text) {
        View view = TestSupport.findText(root, text);
        assertNotNull(text, view);
        // The text view is often not the click target, so the loop walks up to the first ancestor
        // with a listener; it throws if no ancestor has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestSupport.idle(100);
    }

    /** Taps 开始练习 in the exercise options popup that shows. */
    private static void startFromTheOptions(View root) {
        // Takes the popup that Robolectric last recorded for the application; it must already be
        // showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View options = popup.getContentView();
        // The popup content is measured to the root's width and at most its height, then laid out
        // at the origin, before tap searches it.
        options.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
        options.layout(0, 0, options.getMeasuredWidth(), options.getMeasuredHeight());
        tap(options, "开始练习");
    }

    /**
     * Lays out the whole decor view again at its current size, so rows added by an expansion have
     * positions before the next search or tap.
     */
    private static void settle(HomeActivity home) {
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    @Test
    public void theHomeShowsTheSubjectTheBannerAndEachChaptersProgress() throws Exception {
        HomeActivity home = home();
        assertEquals("基础知识上篇", TestSupport.text(home, R.id.tv_title));
        // The chapter title's grandparent is the row that also holds the progress texts and the
        // donut.
        View row = (View) TestSupport.findText(home.getWindow().getDecorView(), "第一章 期货市场概述").getParent().getParent();
        // 16 of 40 practised is 40 percent, the value the donut shows below.
        assertNotNull(TestSupport.findText(row, "已练：16/40"));
        assertNotNull(TestSupport.findText(row, "巩固：1/5"));
        assertEquals(40, ((DonutProgress) row.findViewById(R.id.donut_process)).getProgress());
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void pointsExpandToTheThirdLevelAndTheirExerciseCommandsCarryThePoint() throws Exception {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        // The taps go chapter, then section, then point, each expanding one level; settle lays out
        // the new rows before the next tap looks for them.
        tapRow(root, "第一章 期货市场概述");
        settle(home);
        tapRow(root, "第一节 期货的起源");
        settle(home);
        // Tapping a third-level point shows the options popup, and starting from there opens the
        // exercise with that point's id.
        tapRow(root, "一、商品期货");
        startFromTheOptions(root);
        assertEquals("p1_1_1", OpenedUnit.constructParam(Exer_doexercise.class).getString("point"));
        // A chapter without sections opens the options itself.
        tapRow(root, "第三章 期货交易制度");
        startFromTheOptions(root);
        assertEquals("p5", OpenedUnit.constructParam(Exer_doexercise.class).getString("point"));

        // The exercise button on a chapter row opens the exercise for that chapter's point
        // directly, with no popup.
        View row = (View) TestSupport.findText(root, "第二章 期货合约").getParent().getParent();
        row.findViewById(R.id.fl_exercise).performClick();
        assertEquals("p2", OpenedUnit.constructParam(Exer_doexercise.class).getString("point"));
    }

    @Test
    public void theSwitchButtonsOpenTheSubjectUnitAndAReloadRebuildsTheHomeFromLocalData() throws Exception {
        // Built through a controller rather than openUnit, so the test can pause and resume the
        // page itself.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                TestSupport.openUnitIntent(below, "home"));
        final HomeActivity home = controller.setup().get();
        TestSupport.await(() -> TestSupport.findText(home.getWindow().getDecorView(), "第一章 期货市场概述") != null);
        // Both the switch button and the current-subject text start the subject chooser.
        TestSupport.click(home, R.id.tv_replace);
        TestSupport.assertStarted(UsersubjectActivity.class);
        tap(home.getWindow().getDecorView(), "当前科目");
        TestSupport.assertStarted(UsersubjectActivity.class);

        // Paused as a page with another page over it.
        controller.pause();
        // Switches the stored subject; a backUnit reload from the page built above then makes the
        // home rebuild its title from local data.
        Pdu.dp.set("p.user.setting.subject", "f_law");
        BaseActivityTest.Page above = Robolectric.buildActivity(BaseActivityTest.Page.class).setup().get();
        Pdu.cmd.run(above, "backUnit", "{\"action\":\"reload\",\"options\":{}}");
        TestSupport.await(() -> "期货法律法规".equals(TestSupport.text(home, R.id.tv_title)));
        // After resume, the chapter tree shows the first chapter of the new subject.
        controller.resume();
        TestSupport.await(() -> TestSupport.findText(home.getWindow().getDecorView(), "第一章 期货交易管理条例") != null);
    }

    @Test
    public void aBannerTapRunsItsCommand() throws Exception {
        HomeActivity home = home();
        BGABanner banner = home.findViewById(R.id.banner);
        settle(home);
        // The banner's first child holds its pages; the first page is tapped directly once settle
        // has given it a size.
        View page = ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        page.performClick();
        // The banner item's command is an alert, shown as a toast.
        assertEquals("2026 年期货从业考试报名已开始", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChapterPageShowsTheTreeUnderItsOwnTopBar() throws Exception {
        // The exer_chapter unit shows the same chapter tree under its own top bar.
        final ExerChapterActivity chapter = TestSupport.openUnit(below, "exer_chapter", "\"\"", ExerChapterActivity.class);
        TestSupport.await(() -> TestSupport.findText(chapter.getWindow().getDecorView(), "第一章 期货市场概述") != null);
        assertEquals("章节练习", TestSupport.text(chapter, R.id.tv_topbar_title));
        View row = (View) TestSupport.findText(chapter.getWindow().getDecorView(), "第二章 期货合约").getParent().getParent();
        row.findViewById(R.id.fl_exercise).performClick();
        assertEquals("p2", OpenedUnit.constructParam(Exer_doexercise.class).getString("point"));
        TestSupport.click(chapter, R.id.ll_topbar_Left);
        assertTrue(chapter.isFinishing());
    }
}
