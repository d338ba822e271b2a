/*
 * Robolectric tests cover the study record page and the question set pages. Each page is opened
 * from a plain base page, with the stub server's settings fixed to the futures group and the f_law
 * subject. The first test reads the stored progress numbers and grid, clears the record through a
 * confirmation dialog, and checks the zeroed values. The second goes from the question set detail
 * to its shopping guide: it toggles the notice, taps labels, buys, and takes a coupon twice, then
 * backs out of both pages. tearDown resets the server after each test.
 */
package cn.net.eldatia.dratelix.futures.units.user_portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivityTest;
import cn.net.eldatia.dratelix.futures.units.OpenedUnit;
import cn.net.eldatia.dratelix.futures.units.shop_order.Shop_order;
import cn.net.eldatia.dratelix.futures.units.user_portfolio.page.UserPortfolioActivity;
import cn.net.eldatia.dratelix.futures.units.user_question_set.page.UserQuestionSetDetailActivity;
import cn.net.eldatia.dratelix.futures.units.user_question_set.page.UserQuestionSetShoppingGuideActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UsersubjectActivity;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecordPagesTest {
    private StubServer server;
    private BaseActivityTest.Page below;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The setting is stored before any page opens, so each page's first load already sees it.
        server.settings.put(AppConfig.clientCode, JSON.parseObject("{\"subjectgroup\":\"futures\",\"subject\":\"f_law\"}"));
        below = Robolectric.buildActivity(BaseActivityTest.Page.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(server);
    }

    private UserPortfolioActivity portfolio() throws Exception {
        UserPortfolioActivity page = TestSupport.openUnit(below, "user_portfolio", "\"\"", UserPortfolioActivity.class);
        // Waiting for the top bar title ensures the page has loaded before the tests read its
        // numbers.
        TestSupport.await(() -> "学习记录".equals(TestSupport.text(page, R.id.tv_topbar_title)));
        return page;
    }

    /**
     * Each adapter item's string form is followed by a semicolon, so two items give "a;b;" and an
     * empty grid gives "".
     */
    private static String cells(GridView grid) {
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Items come from the adapter, not from laid-out views, so cells that are not on
            // screen count too.
            cells.append(grid.getAdapter().getItem(i)).append(';');
        }
        return cells.toString();
    }

    @Test
    public void theStudyRecordShowsTheStoredProgressAndItsButtonsWork() throws Exception {
        UserPortfolioActivity page = portfolio();
        assertEquals("12", TestSupport.text(page, R.id.tv_days1));
        assertEquals("125", TestSupport.text(page, R.id.tv_questions1));
        assertEquals("30", TestSupport.text(page, R.id.tv_times1));
        assertEquals("期货法律法规 25%;基础知识上篇 25%;", cells((GridView) page.findViewById(R.id.grid_progress)));
        // This entry is searched for across the whole window because it is not one of the grid's
        // cells.
        assertTrue(TestSupport.findText(page.getWindow().getDecorView(), "期货基础知识精讲班 40%") != null);

        // Tapping the middle of the top bar opens the subject page.
        TestSupport.click(page, R.id.fl_topbar_middle);
        TestSupport.assertStarted(UsersubjectActivity.class);

        TestSupport.click(page, R.id.port_clear);
        // The latest dialog is the confirmation; tapping its positive button clears the record.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("清空后不能恢复，确定吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the questions count is awaited; once it reads 0, the days count and the grid are
        // checked without waiting.
        TestSupport.await(() -> "0".equals(TestSupport.text(page, R.id.tv_questions1)));
        assertEquals("0", TestSupport.text(page, R.id.tv_days1));
        assertEquals("", cells((GridView) page.findViewById(R.id.grid_progress)));

        TestSupport.click(page, R.id.ll_topbar_Left);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theQuestionSetShowsItsDataAndEachViewDoesItsPart() throws Exception {
        UserQuestionSetDetailActivity detail = TestSupport.openUnit(below, "user_question_set", "\"\"", UserQuestionSetDetailActivity.class);
        TestSupport.await(() -> "2026 期货从业冲刺题集".equals(TestSupport.text(detail, R.id.tv_title)));
        assertEquals("有效期至 2027-06-30", TestSupport.text(detail, R.id.tv_validity));
        assertEquals("1200", TestSupport.text(detail, R.id.tv_label_left1));
        assertEquals("好评", TestSupport.text(detail, R.id.tv_label_right2));
        // The content pager is expected to hold exactly two pages.
        assertEquals(2, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.vp_content)).getAdapter().getCount());

        // The notice content starts hidden, and each tap on ll_notice toggles its visibility.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_notice_content).getVisibility());
        TestSupport.click(detail, R.id.ll_notice);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_notice_content).getVisibility());
        TestSupport.click(detail, R.id.ll_notice);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_notice_content).getVisibility());

        TestSupport.click(detail, R.id.ll_label_right);
        assertEquals("好评来自 860 位学员", ShadowToast.getTextOfLatestToast());
        TestSupport.click(detail, R.id.ll_head_right);
        assertEquals("已复制分享链接", ShadowToast.getTextOfLatestToast());

        TestSupport.click(detail, R.id.ll_top_right);
        // The guide is the activity started by the tap on ll_top_right; its price text is awaited
        // before its labels are read.
        UserQuestionSetShoppingGuideActivity guide = TestSupport.startNext(UserQuestionSetShoppingGuideActivity.class);
        TestSupport.await(() -> "¥99".equals(TestSupport.text(guide, R.id.tv_buy_info)));
        assertEquals("1200 道精选题", TestSupport.text(guide, R.id.tv_label1));

        TestSupport.click(guide, R.id.ll_area_buy_left);
        // Tapping ll_area_buy_left shows the prompt area.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_prompt).getVisibility());
        TestSupport.click(guide, R.id.btn_buy);
        // Buying passes the question set number as the no field of the order unit's parameter.
        assertEquals("qs2026", OpenedUnit.constructParam(Shop_order.class).getString("no"));
        TestSupport.click(guide, R.id.ll_topbar_right);
        assertEquals("客服电话 400-000-0000", ShadowToast.getTextOfLatestToast());

        TestSupport.click(guide, R.id.tv_get_coupon);
        // The first tap claims the coupon and changes the button's label; the second tap gets the
        // server's already-claimed message, so the stub keeps the claim between calls.
        TestSupport.await(() -> "已领取".equals(TestSupport.text(guide, R.id.tv_get_coupon)));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        TestSupport.click(guide, R.id.tv_get_coupon);
        TestSupport.await(() -> "已经领取过了".equals(ShadowToast.getTextOfLatestToast()));

        // The guide is closed first, then the detail through its own ll_head_left button.
        TestSupport.click(guide, R.id.ll_topbar_Left);
        assertTrue(guide.isFinishing());
        TestSupport.click(detail, R.id.ll_head_left);
        assertTrue(detail.isFinishing());
    }
}
