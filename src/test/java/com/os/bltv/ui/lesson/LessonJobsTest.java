/*
 * Robolectric tests of the purchased-course list and the course detail screen, run at a TV screen
 * size against a fresh StubServer with a logged-in user before each test. open() destroys any
 * earlier screen before building the next, so one activity is alive at a time and tearDown always
 * has a controller to destroy. Launches are not run: the application's shadow records them, and
 * nextStarted() takes them one at a time. The first test marks course 7001 paid on the server
 * between two opens. The second follows an episode click into PlayActivity and reads the toast it
 * shows.
 */
package com.os.bltv.ui.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.ui.play.PlayActivity;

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

import stub.server.StubServer;

/** Courses: 7001 Java 编程从零到一 (episodes 70011..70013; only the first is free). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LessonJobsTest {
    private StubServer server;
    /**
     * Always the screen a test is reading; tearDown destroys it with no null check, so every test
     * must call open at least once.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
        JobTestSupport.login();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Retargets the intent at type, runs setup (create, start, resume), then idles 1500 ms so
     * server responses land before views are read.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        JobTestSupport.idle(1500);
        return type.cast(controller.get());
    }

    /**
     * Each call removes the oldest recorded launch, so two calls in a row return different
     * intents.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void purchasedCoursesListOnlyWhatWasPaid() {
        LessonActivity list = open(LessonActivity.class, new Intent());
        // Before payment the list is empty; the second open is what picks up the server change,
        // since the first screen is never refreshed.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.frag_wrap)).getAdapter().getItemCount());

        server.markCoursePaid(7001);
        list = open(LessonActivity.class, new Intent());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.frag_wrap)).getAdapter().getItemCount());
        JobTestSupport.clickText(list.getWindow().getDecorView(), "Java 编程从零到一");

        Intent started = nextStarted();
        assertEquals(LessonInfoActivity.class.getName(), started.getComponent().getClassName());
        // 0 is the default, so a missing extra fails as a mismatch instead of throwing.
        assertEquals(7001L, started.getLongExtra("season_id", 0));
    }

    @Test
    public void courseEpisodesAndAnUnpaidOneRefused() {
        LessonInfoActivity info = open(LessonInfoActivity.class, new Intent().putExtra("season_id", 7001L));
        View root = info.getWindow().getDecorView();
        assertNotNull(JobTestSupport.findText(root, "从环境搭建到面向对象，一步一步写出第一个程序。"));
        // Searching only under the focused view checks that initial focus lands on the intro
        // entry, not just that it exists.
        assertNotNull(JobTestSupport.findText(root.findFocus(), "课程介绍"));
        assertNotNull(JobTestSupport.findText(root, "面向对象"));

        JobTestSupport.clickText(root, "变量与运算");
        Intent play = nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The second of the three episodes, which is not free.
        assertEquals(70012L, play.getLongExtra("ep_id", 0));

        // Replays the recorded launch; with no playable source for the unpaid episode the screen
        // answers with a toast.
        open(PlayActivity.class, play);
        assertEquals("当时视频无播放源，可能是付费片源，或你不是大会员", ShadowToast.getTextOfLatestToast());
    }
}
