/*
 * Robolectric tests cover the news unit, opened from the portal. The stub server's client setting
 * picks the exam group whose tags and articles the unit loads. open writes that setting and then
 * opens the unit, so each call gives a page built from the chosen group. list and titles read the
 * rendered rows of one tab's RecyclerView. The tests scroll, refresh and tap those rows, and make
 * server calls fail, to check paging, the loading footer, opening articles and banner commands.
 * tearDown resets the server after each test.
 */
package cn.net.eldatia.dratelix.futures.units.user_newslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.OpenedUnit;
import cn.net.eldatia.dratelix.futures.units.portal.page.PortalActivity;
import cn.net.eldatia.dratelix.futures.units.user_newslist.page.UserNewsActivity;
import cn.net.eldatia.dratelix.futures.units.user_newslist.page.UserNewsListFragment;
import cn.net.eldatia.dratelix.futures.units.web_view.Web_view;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserNewsTest {
    private StubServer server;
    private PortalActivity portal;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        portal = TestSupport.startAtPortal();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(server);
    }

    private UserNewsActivity open(String exam) throws Exception {
        // The setting is keyed by AppConfig.clientCode and replaces any earlier one, so a second
        // open in the same test sees only the new group.
        server.settings.put(AppConfig.clientCode, JSON.parseObject("{\"subjectgroup\":\"" + exam + "\"}"));
        return TestSupport.openUnit(portal, "user_newslist", "\"\"", UserNewsActivity.class);
    }

    /** The list of the tab with the given tag, once it shows rows. */
    private static RecyclerView list(UserNewsActivity news, int tab) throws Exception {
        final List<RecyclerView> lists = new ArrayList<>();
        TestSupport.await(() -> {
            // Each poll rebuilds the list from scratch because fragments and their views can
            // appear between polls; fragments without a view yet are skipped.
            lists.clear();
            for (Fragment fragment : news.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof UserNewsListFragment && fragment.getView() != null) {
                    lists.add(TestSupport.find(fragment.getView(), RecyclerView.class));
                }
            }
            // The wait ends once there are more lists than the index, so asking for tab 2 waits
            // for three list fragments with views.
            return lists.size() > tab;
        });
        return lists.get(tab);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are read, not the whole adapter. A row either has a
            // tv_news_title view or is itself a TextView, such as the footer whose text the paging
            // test looks for.
            View title = list.getChildAt(i).findViewById(R.id.tv_news_title);
            titles.add(title != null ? ((TextView) title).getText().toString() : ((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theNewsUnitShowsItsTopBarBannerAndOneTabPerTag() throws Exception {
        UserNewsActivity news = open("futures");
        TestSupport.await(() -> "资讯".equals(TestSupport.text(news, R.id.tv_topbar_title)));
        android.support.design.widget.TabLayout tabs = news.findViewById(R.id.stl_label);
        TestSupport.await(() -> tabs.getTabCount() == 3);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("备考指南", tabs.getTabAt(1).getText().toString());
        View banner = news.findViewById(R.id.news_banner_view_pager);
        // The banner height is expected to be 300/750 of the screen width, within 1 pixel for
        // rounding; for example, a 750-pixel-wide display gives 300.
        assertEquals(news.getWindowManager().getDefaultDisplay().getWidth() * 300 / 750, banner.getLayoutParams().height, 1);

        UserNewsActivity single = open("funds");
        android.support.design.widget.TabLayout singleTabs = single.findViewById(R.id.stl_label);
        TestSupport.await(() -> singleTabs.getTabCount() == 1);
        // With a single tag, the tab strip is hidden rather than showing one tab.
        assertEquals(View.GONE, singleTabs.getVisibility());
    }

    @Test
    public void aTabListsItsArticlesPageByPageUntilNoMore() throws Exception {
        UserNewsActivity news = open("futures");
        RecyclerView list = list(news, 0);
        TestSupport.await(() -> titles(list).contains("考试动态第6期"));
        assertNotNull(TestSupport.find(list.getChildAt(1), android.widget.ImageView.class));
        // Scrolling to the end brings the next page, and after the last one the no-more footer.
        TestSupport.await(() -> {
            // The last position is recomputed on every poll because each loaded page grows the
            // adapter.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return titles(list).contains("没有更多了");
        });
        assertTrue(titles(list).contains("考试动态第1期"));

        Fragment tab = news.getSupportFragmentManager().getFragments().get(0);
        ((UserNewsListFragment) tab).onRefresh();
        // After the refresh, the first laid-out row must be issue 6 again, which shows the list
        // restarted from its first page.
        TestSupport.await(() -> titles(list).size() > 0 && titles(list).get(0).equals("考试动态第6期"));
    }

    @Test
    public void aFailedNextPageTakesTheLoadingFooterAway() throws Exception {
        UserNewsActivity news = open("futures");
        RecyclerView list = list(news, 0);
        TestSupport.await(() -> titles(list).contains("考试动态第6期"));
        final int[] failed = {0};
        // This handler takes over get_news_list for every later request. It counts each call and
        // throws, so every further page fails.
        server.on("user_news", "get_news_list", (request, reply) -> {
            failed[0]++;
            throw new IllegalStateException("busy");
        });
        TestSupport.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // getItemCount includes the adapter's extra footer and header items while getCount
            // counts only data, so equality means the loading footer is gone.
            return failed[0] > 0 && list.getAdapter().getItemCount() == ((RecyclerArrayAdapter<?>) list.getAdapter()).getCount();
        });
        // The thrown message is not shown; the failure appears as AppConfig.serverBusyText.
        assertEquals(AppConfig.serverBusyText, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAnArticleOpensItsPageAndABannerTapRunsItsCommand() throws Exception {
        UserNewsActivity news = open("futures");
        RecyclerView list = list(news, 0);
        TestSupport.await(() -> titles(list).contains("考试动态第6期"));
        // OPENED is cleared so the parameter checked below comes from this tap and not from a unit
        // opened earlier.
        OpenedUnit.OPENED.clear();
        list.getChildAt(0).performClick();
        // The web view unit's parameter carries a wv field holding JSON text, and that text holds
        // the article's url; row 0 is issue 6.
        assertEquals("https://example.invalid/news/6", JSON.parseObject(OpenedUnit.constructParam(Web_view.class).getString("wv")).getString("url"));

        // The banner view's first child is taken as the pager, whose children are the banner
        // pages; tapping the first page runs its command, which here shows a toast.
        ViewGroup pager = (ViewGroup) ((ViewGroup) news.findViewById(R.id.news_banner_view_pager)).getChildAt(0);
        pager.getChildAt(0).performClick();
        assertEquals("资讯频道上线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedTagsRequestShowsTheServersMessageAndAnEmptyTabItsEmptyView() throws Exception {
        // An empty subjectgroup makes the tags request fail, and the server's message appears as a
        // toast.
        open("");
        TestSupport.await(() -> "请先选择考试".equals(ShadowToast.getTextOfLatestToast()));

        UserNewsActivity news = open("futures");
        // Waiting for a third list ensures the third tab has a view; that tab has no articles, so
        // its empty text must be shown, not merely present.
        list(news, 2);
        View emptyTab = news.getSupportFragmentManager().getFragments().get(2).getView();
        TestSupport.await(() -> TestSupport.findText(emptyTab, "暂无资讯") != null
                && TestSupport.findText(emptyTab, "暂无资讯").isShown());
    }
}
