/*
 * Drives the Dark screen against the stub server with a logged-in viewer. Picking a menu category
 * loads its videos a page at a time, more arriving as focus moves down. Clicking a video plays it
 * inline with danmaku and moves that category to the top of the menu when the screen is reopened.
 * Fullscreen has its own D-pad keys, and Back returns inline with the danmaku in step with
 * playback. Player setting 70 is changed by one test and restored in tearDown.
 */
package com.os.bltv.ui.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.ui.play.PlayDataTools;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import stub.server.StubServer;

/** The Dark screen: 生活 (160) holds 11 videos, one more than a page; 老式相机 清洁保养 is the 11th. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class DarkJobsTest {
    private StubServer server;
    private ActivityController<DarkActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
        JobTestSupport.login();
        // JobTestSupport also registers decoders here, needed before any video is played.
        JobTestSupport.registerDecoders();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
        // fullscreenKeys sets player setting 70 to 701; tearDown puts it back to 702 after every
        // test.
        PlayDataTools.updatePlayerSetting(70, 702);
    }

    private DarkActivity open() {
        // Closes any earlier screen so reopening gives a fresh activity that rereads the saved
        // menu order.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(DarkActivity.class).setup();
        JobTestSupport.idle(1500);
        return controller.get();
    }

    private static String firstMenu(DarkActivity activity) {
        // Menu rows are bare TextViews, so the first child's text is the top category.
        return ((TextView) ((RecyclerView) activity.findViewById(R.id.menu_list)).getChildAt(0)).getText().toString();
    }

    /** What the system does with a D-pad key nothing handles: focus moves to the next view that way. */
    private static void moveFocus(View root, int direction) {
        // Real key events that nothing handles would move focus like this; doing it directly keeps
        // the step predictable.
        root.findFocus().focusSearch(direction).requestFocus();
        JobTestSupport.idle(300);
    }

    private static void key(DarkActivity activity, int keyCode) {
        // Sends a full press, down then up, through the activity so its key handling sees both.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        JobTestSupport.idle(300);
    }

    @Test
    public void pagingInlinePlayAndMenuSortedByClicks() {
        DarkActivity activity = open();
        View root = activity.getWindow().getDecorView();
        assertEquals("动画", firstMenu(activity));

        JobTestSupport.clickText(activity.findViewById(R.id.menu_list), "生活");
        JobTestSupport.idle(1000);
        RecyclerView videos = activity.findViewById(R.id.video_list);
        // The first page holds 10 of 生活's 11 videos.
        assertEquals(10, videos.getAdapter().getItemCount());
        videos.getChildAt(0).requestFocus();
        // Moving focus down the list triggers the next page; the loop stops as soon as the 11th
        // video appears or after 10 moves.
        for (int i = 0; i < 10 && JobTestSupport.findText(videos, "老式相机 清洁保养") == null; i++) moveFocus(root, View.FOCUS_DOWN);
        assertEquals(11, videos.getAdapter().getItemCount());

        JobTestSupport.clickText(videos, "老式相机 清洁保养");
        JobTestSupport.idle(2000);
        // The click plays the video inline and loads its danmaku.
        assertTrue(GSYVideoManager.instance().isPlaying());
        assertNotNull(activity.videoPlayer.getDanmaKu().getDanmaKuDataSource());

        // Reopening shows 生活 first, now that it has been clicked once and the menu is sorted by
        // clicks.
        assertEquals("生活", firstMenu(open()));
    }

    @Test
    public void fullscreenKeys() {
        DarkActivity activity = open();
        JobTestSupport.clickText(activity.findViewById(R.id.video_list), "【MAD】夏日回忆 剪辑合集");
        JobTestSupport.idle(2000);
        // Waits up to 20 × 200 ms for the danmaku view to be ready before entering fullscreen.
        for (int i = 0; i < 20 && !activity.videoPlayer.getDanmaKu().getDanmakuView().isPrepared(); i++) JobTestSupport.idle(200);

        // The progress bar setting (701: shown) applies to the fullscreen player.
        PlayDataTools.updatePlayerSetting(70, 701);
        // Clicking the inline player area switches to fullscreen.
        activity.findViewById(R.id.player_wrap).performClick();
        JobTestSupport.idle(300);
        assertTrue(activity.videoPlayer.isIfCurrentIsFullscreen());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The fullscreen player is the last view added to the activity's content.
        View top = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.layout_top);
        assertEquals(View.VISIBLE, content.getChildAt(content.getChildCount() - 1).findViewById(R.id.bottom_progressbar_wrap).getVisibility());
        // Down hides the top bar (INVISIBLE, so its space is kept); up shows it again.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.INVISIBLE, top.getVisibility());
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, top.getVisibility());

        // Centre pauses; the position is taken so the seek below can be measured.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(GSYVideoManager.instance().isPlaying());
        long paused = GSYVideoManager.instance().getCurrentPosition();
        // Right resumes playback and seeks forward at least 5000 ms from the paused position.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        JobTestSupport.idle(1000);
        assertTrue(GSYVideoManager.instance().isPlaying());
        assertTrue(GSYVideoManager.instance().getCurrentPosition() >= paused + 5000);

        // Back inline, the danmaku go on from where the fullscreen playback left off.
        long[] danmakuTime = {-1};
        // Records the danmaku timer on each update so it can be compared with playback after
        // leaving fullscreen.
        activity.videoPlayer.getDanmaKu().getDanmakuView().setCallback(new DrawHandler.Callback() {
            public void prepared() {}
            public void updateTimer(DanmakuTimer timer) { danmakuTime[0] = timer.currMillisecond; }
            public void danmakuShown(BaseDanmaku danmaku) {}
            public void drawingFinished() {}
        });
        // Back leaves fullscreen without finishing the activity.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.videoPlayer.isIfCurrentIsFullscreen());
        assertFalse(activity.isFinishing());
        // The danmaku clock must be within 1000 ms of the player's position.
        assertTrue(danmakuTime[0] + " vs " + GSYVideoManager.instance().getCurrentPosition(),
                Math.abs(danmakuTime[0] - GSYVideoManager.instance().getCurrentPosition()) < 1000);
    }

    @Test
    public void upOnThePlayerBeforeTheMenuItemIsFoundGoesToTheMenu() {
        // Out of touch mode, focus behaves as with a D-pad, so the player can hold focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // No idle after setup, so up is pressed before the menu list has its items; it must still
        // take focus.
        controller = Robolectric.buildActivity(DarkActivity.class).setup();
        DarkActivity activity = controller.get();
        activity.findViewById(R.id.player_wrap).requestFocus();
        JobTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(activity.findViewById(R.id.menu_list).hasFocus());
    }
}
