/*
 * Checks SubscribeActivity for a logged-in viewer against the local StubServer: the menu lists the
 * viewer's collections, the list shows the chosen collection's videos, and clicking a video starts
 * VideoInfoActivity with that video's bvid. setUp starts the server and logs in before the test
 * builds the activity; tearDown destroys the activity through controller and then stops the
 * server.
 */
package com.os.bltv.ui.subscribe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

import java.util.List;

import stub.server.StubServer;

/** The viewer collected the series 编程入门 (131, 132). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SubscribeJobsTest {
    private StubServer server;
    private ActivityController<SubscribeActivity> controller;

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

    @Test
    public void collectionsThenTheirVideos() {
        controller = Robolectric.buildActivity(SubscribeActivity.class).setup();
        // A long idle so the collection and video requests return and both lists are filled before
        // their titles are read.
        JobTestSupport.idle(2500);
        SubscribeActivity activity = controller.get();
        RecyclerView menu = activity.findViewById(R.id.menu_wrap), list = activity.findViewById(R.id.item_wrap);
        assertEquals(List.of("编程入门"), JobTestSupport.texts(menu, R.id.item_title));
        assertEquals(List.of("Java 入门 第一课", "Java 入门 第二课"), JobTestSupport.texts(list, R.id.item_title));

        list.getChildAt(1).findViewById(R.id.content).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), started.getComponent().getClassName());
        // The bvid is resolved through VideoService instead of being compared as text; the second
        // row must come back as aid 132.
        assertEquals(132, PubClass.runJob(VideoService.getVideoInfo(started.getStringExtra("bvid"))).getData().getIntValue("aid"));
    }
}
