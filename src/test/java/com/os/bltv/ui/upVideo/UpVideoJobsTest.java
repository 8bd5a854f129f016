/*
 * Checks UpVideoActivity, opened with an uploader's mid, against the local StubServer. open builds
 * the activity with the mid extra and idles until the card and the first page of videos are
 * loaded; it also keeps controller, which tearDown destroys before stopping the server. One test
 * stays logged out and checks the card and paging, one uses an unknown mid, and one logs in first
 * to get the category menu.
 */
package com.os.bltv.ui.upVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.service.VideoService;
import com.os.bltv.ui.videoInfo.VideoInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.StubServer;

/** Uploader spaces: 琴房练习生 (mid 1008) has 31 videos, one more than a page; 游戏实况君 (mid 1003) has 6 游戏 videos, one of them 充电专属. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class UpVideoJobsTest {
    private StubServer server;
    private ActivityController<UpVideoActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Every test must call this, since tearDown uses controller without a null check.
     */
    private UpVideoActivity open(long mid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpVideoActivity.class).putExtra("mid", mid);
        controller = Robolectric.buildActivity(UpVideoActivity.class, intent).setup();
        JobTestSupport.idle(2500);
        return controller.get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutShowsTheCardAndAllVideosPagedByFocus() {
        UpVideoActivity activity = open(1008);
        // The expected texts include their leading spaces exactly as the activity sets them.
        assertEquals("   琴房练习生", text(activity.getWindow().getDecorView(), R.id.up_name));
        assertEquals("      性别:女", text(activity.getWindow().getDecorView(), R.id.up_sex));
        assertEquals("      粉丝:1200", text(activity.getWindow().getDecorView(), R.id.up_fans));
        assertEquals("      点赞:705", text(activity.getWindow().getDecorView(), R.id.up_likes));
        RecyclerView menu = activity.findViewById(R.id.menu_wrap), list = activity.findViewById(R.id.item_wrap);
        // Logged out, the menu has a single row, unlike the logged-in case with 全部 plus one row
        // per category.
        assertEquals(1, menu.getAdapter().getItemCount());
        // 30 is one page of the 31 videos; the 31st is not in the list until focus moves down to
        // its end.
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("钢琴练习 第1天", JobTestSupport.texts(list, R.id.item_title).get(0));

        // Position 30 is the 31st video, so reaching it shows that the second page was fetched and
        // appended.
        View last = JobTestSupport.focusDownTo(activity, list, 30);
        assertEquals("钢琴练习 第31天", text(last, R.id.item_title));

        last.findViewById(R.id.content).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), started.getComponent().getClassName());
        // The started intent's bvid must resolve to aid 231, the last video's.
        assertEquals(231, PubClass.runJob(VideoService.getVideoInfo(started.getStringExtra("bvid"))).getData().getIntValue("aid"));
    }

    @Test
    public void anUnknownUploaderShowsTheCardsErrorAndAnEmptySpace() {
        UpVideoActivity activity = open(9999);
        // The card request fails for mid 9999 and its error is shown as a toast, while the video
        // list still ends up empty.
        assertTrue(ShadowToast.showedToast("获得up主名片信息错误：啥都木有"));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.item_wrap)).getAdapter().getItemCount());
    }

    @Test
    public void loggedInCategoriesAreSortedByCountAndFilterTheList() throws Exception {
        JobTestSupport.login();
        UpVideoActivity activity = open(1003);
        RecyclerView menu = activity.findViewById(R.id.menu_wrap), list = activity.findViewById(R.id.item_wrap);
        // Categories follow 全部 ordered by count, 6 before 1, and each title carries its count in
        // brackets.
        assertEquals(List.of("全部", "游戏(6)", "充电专属(1)"), JobTestSupport.texts(menu, R.id.item_title));
        assertEquals(6, list.getAdapter().getItemCount());

        // Focus coming back into the menu lands on the chosen row; from there the D-pad moves on.
        menu.getChildAt(2).requestFocus();
        JobTestSupport.idle(600);
        JobTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        JobTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        JobTestSupport.idle(1500);
        // After the focus moves, the list is filtered to the 充电专属 category: its count of 1 matches
        // the single title, and that row carries the badge.
        assertEquals(List.of("像素风游戏 速通挑战"), JobTestSupport.texts(list, R.id.item_title));
        assertEquals("充电专属", text(list.getChildAt(0), R.id.badge));
    }
}
