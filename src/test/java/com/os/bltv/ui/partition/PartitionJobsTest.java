/*
 * Tests PartitionActivity opened with an Integer "id" extra against a fresh StubServer. open()
 * builds the screen, idles a second and returns its decor view for text searches. The screen first
 * lists the partition's ranking. Focusing a child entry in its menu (focusMenu) replaces the list
 * with that child's items, and clicking an item records a launch, read from the application's
 * shadow. One test follows a video into VideoInfoActivity; the other follows a season into
 * BangumiInfoActivity.
 */
package com.os.bltv.ui.partition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.os.bltv.JobTestSupport;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.service.VideoService;
import com.os.bltv.ui.bangumiInfo.BangumiInfoActivity;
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

import stub.server.StubServer;

/** A partition opened as the Home partition page opens it: its ranking first, then a child's hot list from the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PartitionJobsTest {
    private StubServer server;
    /**
     * tearDown destroys this with no null check, so every test must open a screen.
     */
    private ActivityController<PartitionActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private View open(Integer id) {
        // An Integer argument makes Java pick the Serializable overload of putExtra, so the extra
        // holds a boxed Integer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartitionActivity.class).putExtra("id", id);
        controller = Robolectric.buildActivity(PartitionActivity.class, intent).setup();
        JobTestSupport.idle(1000);
        return controller.get().getWindow().getDecorView();
    }

    private static void focusMenu(View root, String title) {
        ((View) JobTestSupport.findText(root, title).getParent()).requestFocus();
        JobTestSupport.idle(1000);
    }

    @Test
    public void rankingThenChildHotListMovingItsWindowBack() {
        // Partition 129's ranking holds both videos checked here.
        View root = open(129);
        assertNotNull(JobTestSupport.findText(root, "宅舞 翻跳 夏日派对"));
        assertNotNull(JobTestSupport.findText(root, "街舞 基础教学 第一课"));

        // 舞蹈综合 has nothing from the last 7 days: the window moves back a week and finds the 11-day-old video.
        focusMenu(root, "舞蹈综合");
        // The ranking's first video is gone, which shows the list was replaced and not appended
        // to.
        assertNull(JobTestSupport.findText(root, "宅舞 翻跳 夏日派对"));
        JobTestSupport.clickText(root, "街舞 基础教学 第一课");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), started.getComponent().getClassName());
        // Loads the started bvid's details through VideoService and checks aid 142, tying the
        // clicked row to the expected video.
        assertEquals(142, PubClass.runJob(VideoService.getVideoInfo(started.getStringExtra("bvid"))).getData().getIntValue("aid"));
    }

    @Test
    public void seasonRanksFor13AndMinus13() {
        // The ranking for 13 lists both 星之旅人 seasons but not 山海奇谭; the 国创 entry's list is checked
        // for the reverse.
        View root = open(13);
        assertNotNull(JobTestSupport.findText(root, "星之旅人 第一季"));
        assertNotNull(JobTestSupport.findText(root, "星之旅人 第二季"));
        assertNull(JobTestSupport.findText(root, "山海奇谭"));

        focusMenu(root, "国创");
        assertNull(JobTestSupport.findText(root, "星之旅人 第一季"));
        JobTestSupport.clickText(root, "山海奇谭");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BangumiInfoActivity.class.getName(), started.getComponent().getClassName());
        // The clicked season's id reaches BangumiInfoActivity as a long extra; 0 is the default if
        // it is missing.
        assertEquals(4003L, started.getLongExtra("season_id", 0));
    }
}
