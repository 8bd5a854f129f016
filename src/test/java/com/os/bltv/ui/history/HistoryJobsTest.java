/*
 * Seeds watch history by sending one heartbeat each for aids 101 to 121, then opens the history
 * screen. It checks the first page of 20, that the newest entry is first, and that focus brings in
 * the next page. It also checks that clicking the oldest entry opens VideoInfoActivity with that
 * video's bvid and cid.
 */
package com.os.bltv.ui.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import stub.server.StubServer;

/** Watch history kept by the stand-in server from heartbeats, 20 to a page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HistoryJobsTest {
    private StubServer server;
    private ActivityController<HistoryActivity> controller;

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
    public void newestFirstPagedByFocusAndOpensTheVideo() {
        // There are 21 heartbeats, one more than a page. Each cid is aid * 100 + 1, so aid 101
        // gets cid 10101, which is checked at the end.
        for (long aid = 101; aid <= 121; aid++) PubClass.runJob(VideoService.updateHeartbeat(3, aid, null, aid * 100 + 1, null, null, 5000L, 80, 10000L));
        controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        JobTestSupport.idle(1000);
        HistoryActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.frag_wrap);
        assertEquals(20, list.getAdapter().getItemCount());
        // Newest first: this title belongs to the last heartbeat sent, aid 121.
        assertEquals("一分钟了解量子力学", JobTestSupport.texts(list, R.id.item_title).get(0));

        list.getChildAt(0).findViewById(R.id.content).requestFocus();
        // With 21 entries shown newest first, the view returned is the oldest, aid 101, which only
        // the second page contains.
        View last = JobTestSupport.focusDownTo(activity, list, 20);
        assertEquals("【MAD】夏日回忆 剪辑合集", ((TextView) last.findViewById(R.id.item_title)).getText().toString());

        last.findViewById(R.id.content).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), started.getComponent().getClassName());
        // The bvid is mapped back to an aid through the server, so the check does not depend on
        // how bvids are formed.
        assertEquals(101, PubClass.runJob(VideoService.getVideoInfo(started.getStringExtra("bvid"))).getData().getIntValue("aid"));
        assertEquals(10101L, started.getLongExtra("cid", 0));
    }
}
