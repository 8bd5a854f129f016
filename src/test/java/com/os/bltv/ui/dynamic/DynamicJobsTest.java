/*
 * Exercises the follow-feed screen under Robolectric against a local StubServer, with a logged-in
 * viewer set up before each test. The first test walks focus down the feed to bring in the second
 * page, opens the uploader drawer with the menu key, and opens an uploader's space from it. It
 * then closes the drawer, rebuilds the activity and checks that the drawer order now starts with
 * the uploader just opened. The second test stops the server after the feed has loaded and expects
 * the drawer to open with no entries. tearDown destroys controller, so every test must assign it.
 */
package com.os.bltv.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.ui.upVideo.UpVideoActivity;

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

/** The follow feed: the viewer follows 知识分享官 (1004) and 数码评测室 (1005), 14 videos, 12 to a page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class DynamicJobsTest {
    private StubServer server;
    private ActivityController<DynamicActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
        JobTestSupport.login();
    }

    @After
    public void tearDown() {
        // The activity is destroyed before the server stops, so nothing the activity does in
        // teardown finds the server already gone.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Sends a complete press, a down event and then an up event, the pair a remote sends. It then
     * lets the looper run and views draw, passing 2000 to idleDrawn.
     */
    private static void menuKey(DynamicActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        JobTestSupport.idleDrawn(activity, 2000);
    }

    @Test
    public void feedPagedByFocusAndTheUploaderDrawerOpensASpace() {
        // Touch mode is turned off so requestFocus and D-pad moves behave as on a TV; in touch
        // mode, views that are not focusable in touch mode refuse focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        controller = Robolectric.buildActivity(DynamicActivity.class).setup();
        JobTestSupport.idle(1000);
        DynamicActivity activity = controller.get();
        RecyclerView feed = activity.findViewById(R.id.frag_wrap), ups = activity.findViewById(R.id.up_wrap);
        // Only the first page is loaded at start: 12 of the 14 videos.
        assertEquals(12, feed.getAdapter().getItemCount());

        feed.getChildAt(0).findViewById(R.id.content).requestFocus();
        // Focus reaches the 12th card, the last on the first page, and that brings in the
        // remaining 2 videos, so the count becomes 12 + 2 = 14. The returned view is kept to check
        // where focus lands after the drawer closes.
        View last = JobTestSupport.focusDownTo(activity, feed, 12);
        assertEquals(14, feed.getAdapter().getItemCount());

        menuKey(activity);
        assertEquals(List.of("知识分享官", "数码评测室"), JobTestSupport.texts(ups, R.id.item_title));
        assertTrue(ups.getChildAt(0).hasFocus());
        // The drawer opens with the first uploader (1004) focused, and DOWN moves to the second
        // (1005).
        JobTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        JobTestSupport.idleDrawn(activity, 1000);
        assertTrue(ups.getChildAt(1).hasFocus());
        JobTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // getNextStartedActivity removes the recorded intent, so a later check cannot see this one
        // again.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpVideoActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check, since no uploader here has mid 0.
        assertEquals(1005L, started.getLongExtra("mid", 0));

        // A second menu press closes the drawer, and focus must return to the card that held it
        // before.
        menuKey(activity);
        assertTrue(last.hasFocus());

        // The uploaders opened from the drawer come first the next time.
        controller.pause().stop().destroy();
        // The rebuilt activity has to read the open order the previous one recorded; 1005 was the
        // last uploader opened, so it is listed first.
        controller = Robolectric.buildActivity(DynamicActivity.class).setup();
        JobTestSupport.idle(1000);
        menuKey(controller.get());
        assertEquals("数码评测室", JobTestSupport.texts(controller.get().findViewById(R.id.up_wrap), R.id.item_title).get(0));
    }

    @Test
    public void theDrawerOpensEmptyWhenItsListIsLost() {
        controller = Robolectric.buildActivity(DynamicActivity.class).setup();
        JobTestSupport.idle(1000);
        // The server stops only after the feed has loaded, so only the drawer's own request fails.
        server.stop();
        menuKey(controller.get());
        // A failed drawer load must leave an adapter with zero items rather than keep entries or
        // crash.
        assertEquals(0, ((RecyclerView) controller.get().findViewById(R.id.up_wrap)).getAdapter().getItemCount());
    }
}
