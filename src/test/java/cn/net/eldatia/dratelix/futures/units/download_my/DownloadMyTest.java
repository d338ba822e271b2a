/*
 * Tests the download_my page, which lists the cached videos of one course, against records seeded
 * in CacheVideoUtil and matching files under Config.VIDEO_URL. setUp adds four videos, three in
 * course k100 and one in k200, each with an empty a.mp4 under courseNo/hd/id. It then opens the
 * unit for k100 from a plain page and waits for the count line to fill. The tests delete a row by
 * swiping it open, clear the whole course, and follow the commands that rows and the top bar run,
 * read back through OpenedUnit. tearDown resets the server and nulls CacheVideoUtil's static
 * instance field.
 */
package cn.net.eldatia.dratelix.futures.units.download_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.Config;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivityTest;
import cn.net.eldatia.dratelix.futures.units.OpenedUnit;
import cn.net.eldatia.dratelix.futures.units.course_detail.Course_detail;
import cn.net.eldatia.dratelix.futures.units.course_vod.Course_vod;
import cn.net.eldatia.dratelix.futures.units.download_downloading.model.DownLoadingBean;
import cn.net.eldatia.dratelix.futures.units.download_my.page.DownLoadActivity;
import cn.net.eldatia.dratelix.futures.units.download_my.util.CacheVideoUtil;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadMyTest {
    private StubServer server;
    private DownLoadActivity page;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Videos v1 to v3 go in course k100 and v4 in k200, so the k100 page lists three and k200
        // must survive clearing k100.
        for (int i = 1; i <= 4; i++) {
            DownLoadingBean video = new DownLoadingBean();
            video.id = "v" + i;
            video.title = "第" + i + "讲";
            video.courseNo = i < 4 ? "k100" : "k200";
            video.type = "hd";
            // cache 2 is the status that getVideoStatus(2) counts later; totalCount 5 is the
            // course total shown in the count line.
            video.cache = 2;
            video.totalCount = 5;
            CacheVideoUtil.getInstance().addCacheingVideo(video);
            // The path follows the folder layout the page deletes: VIDEO_URL, then courseNo/hd/id.
            File file = new File(Config.VIDEO_URL + video.courseNo + "/hd/" + video.id + "/a.mp4");
            // Parent folders are made first because createNewFile does not create them.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        BaseActivityTest.Page below = Robolectric.buildActivity(BaseActivityTest.Page.class).setup().get();
        // The unit's param gives the course number and the title shown in the top bar.
        page = TestSupport.openUnit(below, "download_my", "{\"no\":\"k100\",\"title\":\"期货基础\"}", DownLoadActivity.class);
        // The count text is filled only after loading, so the test waits for it.
        TestSupport.await(() -> TestSupport.text(page, R.id.tv_num).contains("已缓存"));
        // Cleared after opening, so later assertions see only units opened by the test itself.
        OpenedUnit.OPENED.clear();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(server);
        // The private static cacheVideo field is set to null through reflection, which drops the
        // instance that held this test's seeded videos.
        Field cache = CacheVideoUtil.class.getDeclaredField("cacheVideo");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    private RecyclerView list() {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Idles before returning so pending updates reach the list before its children are
        // counted.
        TestSupport.idle(100);
        return list;
    }

    @Test
    public void theCoursesCachedVideosAreListedWithTheCount() {
        assertEquals("期货基础", TestSupport.text(page, R.id.tv_topbar_title));
        // Five comes from totalCount in the seeded records, and three is the number of k100
        // videos.
        assertEquals("本视频共5个视频，已缓存3个", TestSupport.text(page, R.id.tv_num));
        assertEquals(3, list().getChildCount());
    }

    @Test
    public void swipingARowOpenAndDeletingItRemovesItsRecordFolderAndRow() {
        RecyclerView list = list();
        View row = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // The touch starts at the row's vertical middle, 10 pixels in from its right edge, and
        // drags left to half that x; the row then scrolls sideways to reveal tv_delete.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x / 2, y, 0));
        // A positive scrollX means the row has slid open.
        assertTrue(row.getScrollX() > 0);

        row.findViewById(R.id.tv_delete).performClick();
        // Deleting v1 removes its record and its own folder, but not the folder of its sibling v2.
        assertEquals(null, CacheVideoUtil.getInstance().getVideoById("v1"));
        assertFalse(new File(Config.VIDEO_URL + "k100/hd/v1").exists());
        assertTrue(new File(Config.VIDEO_URL + "k100/hd/v2").exists());
        assertEquals(2, list().getChildCount());
        assertEquals("本视频共5个视频，已缓存2个", TestSupport.text(page, R.id.tv_num));
        // After a delete, the page's result is RESULT_CODE.
        assertEquals(DownLoadActivity.RESULT_CODE, shadowOf(page).getResultCode());
    }

    @Test
    public void clearingAllAsksThenDeletesTheCoursesRecordsAndFolder() {
        // Clearing all first asks for confirmation in a dialog.
        TestSupport.click(page, R.id.ll_clear);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定删除这门课已缓存的全部视频吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles after the confirm so the deletion and the list refresh have run.
        TestSupport.idle(100);

        assertEquals(0, list().getChildCount());
        assertEquals("本视频共5个视频，已缓存0个", TestSupport.text(page, R.id.tv_num));
        // The whole k100 folder is removed, while k200's video stays on disk and is the only
        // record left with cache status 2.
        assertFalse(new File(Config.VIDEO_URL + "k100").exists());
        assertTrue(new File(Config.VIDEO_URL + "k200/hd/v4").exists());
        assertEquals(1, CacheVideoUtil.getInstance().getVideoStatus(2).size());
    }

    @Test
    public void aVideoPlaysLocallyTheTopRightOpensTheCourseAndBackReturnsResultTwo() {
        // The second row is v2; tapping its video area opens Course_vod with the video's id and
        // type and open set to local.
        list().getChildAt(1).findViewById(R.id.ll_video).performClick();
        assertEquals("v2", OpenedUnit.constructParam(Course_vod.class).getString("id"));
        assertEquals("hd", OpenedUnit.constructParam(Course_vod.class).getString("type"));
        assertEquals("local", OpenedUnit.constructParam(Course_vod.class).getString("open"));

        // The top-right button opens the course detail for the page's course number.
        TestSupport.click(page, R.id.ll_topbar_right);
        assertEquals("k100", OpenedUnit.constructParam(Course_detail.class).getString("no"));

        // Back finishes the page with RESULT_CODE even when nothing was deleted.
        TestSupport.click(page, R.id.ll_topbar_Left);
        assertTrue(page.isFinishing());
        assertEquals(DownLoadActivity.RESULT_CODE, shadowOf(page).getResultCode());
    }
}
