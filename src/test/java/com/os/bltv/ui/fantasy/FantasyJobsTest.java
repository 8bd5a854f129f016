/*
 * Tests the video wall, a grid of cover cards filled from the home feed that changes covers on a
 * timer with a rotation animation. setUp starts the server, builds the wall and flattens its rows
 * into cards in row-major order. Tests then advance the paused main looper by virtual seconds and
 * compare each card's tag by reference to see whether it flipped. D-pad keys enter a select mode
 * in which cards become focusable. After a period without keys, select mode ends again.
 */
package com.os.bltv.ui.fantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.common.utils.BiliHttp;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.model.vomodel.VO_CardWithImgTitle;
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

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** The video wall: 5x5 covers from the home feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class FantasyJobsTest {
    private StubServer server;
    private ActivityController<FantasyActivity> controller;
    /**
     * Filled in setUp, row by row, so with 5 cards to a row index 7 is row 1, column 2, and index
     * 12 is the centre card.
     */
    private List<View> cards = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
        controller = Robolectric.buildActivity(FantasyActivity.class).setup();
        JobTestSupport.idle(500);
        // The first child of the content view is the wall, and each of its children is one row of
        // cards.
        ViewGroup wrap = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < wrap.getChildCount(); i++) {
            for (int j = 0; j < ((ViewGroup) wrap.getChildAt(i)).getChildCount(); j++) cards.add(((ViewGroup) wrap.getChildAt(i)).getChildAt(j));
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Moves the paused main looper's clock ahead and runs every task that falls due in that time,
     * with no real waiting.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Does not idle after the key; callers advance the clock themselves.
     */
    private void key(int keyCode) {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Points the app at a port nothing listens on, so every feed request fails. */
    private static void serverGone() throws IOException {
        // Port 0 asks the system for a free port. The socket closes at the end of the try block,
        // so the saved address points at a port nothing listens on.
        try (ServerSocket gone = new ServerSocket(0)) {
            // Overrides the base address the app's HTTP layer uses, for every request made after
            // this line.
            CacheClass.setCacheString(BiliHttp.STAND_IN_SERVER_KEY, "http://127.0.0.1:" + gone.getLocalPort());
        }
    }

    @Test
    public void withNoFeedTheWallOpensEmptyAndAFailedRefreshKeepsFlippingTheOldCovers() throws Exception {
        serverGone();
        // A second wall is built after the address change, while the wall from setUp still holds
        // the covers it loaded earlier.
        ActivityController<FantasyActivity> empty = Robolectric.buildActivity(FantasyActivity.class).setup();
        // With no feed, the wall's container gets no rows at all.
        assertEquals(0, ((ViewGroup) empty.get().findViewById(R.id.wrap)).getChildCount());
        empty.pause().stop().destroy();

        // 300 virtual seconds let the setUp wall try its refreshes, which now fail. The loop below
        // then allows up to 8 × 15 = 120 more seconds for a flip that can only use covers it
        // already holds.
        idleFor(300);
        List<Object> before = new ArrayList<>();
        for (View card : cards) before.add(card.getTag());
        boolean flipped = false;
        for (int round = 0; round < 8 && !flipped; round++) {
            idleFor(15);
            // The != compares references, so only a tag replaced by a different object counts as a
            // flip.
            for (int i = 0; i < cards.size(); i++) flipped |= cards.get(i).getTag() != before.get(i);
        }
        assertTrue(flipped);
    }

    @Test
    public void leavingInSelectModeStopsTheWall() {
        // a timeout that ran after destroy would let the next tick flip cards on the removed handler
        for (int i = 0; i < 4; i++) {
            // Four rounds of entering select mode and destroying the activity. idleFor(16) runs
            // past the 10-second select timeout and the next flip tick; the test passes if no
            // exception is thrown.
            ActivityController<FantasyActivity> left = Robolectric.buildActivity(FantasyActivity.class).setup();
            // Only the ACTION_UP event is sent; that alone is what this test uses to enter select
            // mode.
            left.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            left.pause().stop().destroy();
            idleFor(16);
        }
    }

    @Test
    public void coversFlip() {
        // 25 cards: 5 rows of 5.
        assertEquals(25, cards.size());
        List<Object> before = new ArrayList<>();
        for (View card : cards) before.add(card.getTag());
        View flipped = null;
        for (int round = 0; round < 8 && flipped == null; round++) {
            idleFor(15);
            // The extra 4 seconds let the flip animation finish, so the rotation read below is its
            // final value.
            idleFor(4);
            for (int i = 0; i < cards.size(); i++) if (cards.get(i).getTag() != before.get(i)) flipped = cards.get(i);
        }
        // A flip ends on a full turn, either -360 on the X axis or 360 on the Y axis.
        assertTrue(flipped.getRotationX() == -360f || flipped.getRotationY() == 360f);
    }

    @Test
    public void selectModeOpensVideoAndEndsAfterTenIdleSeconds() {
        // Outside select mode, cards cannot take focus.
        assertFalse(cards.get(7).isFocusable());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(cards.get(7).requestFocus());
        // The focused card is shown at half alpha in select mode; the delta of 0 requires exactly
        // 0.5.
        assertEquals(0.5f, cards.get(7).getAlpha(), 0f);

        // Trace of the idle timer: 8 s after entering, a second key restarts it; 8 s later (16 s
        // in total) cards are still focusable. After 3 more seconds, 11 s since the last key,
        // select mode has ended.
        idleFor(8);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        idleFor(8);
        assertTrue(cards.get(7).isFocusable());
        idleFor(3);
        assertFalse(cards.get(7).isFocusable());

        // DOWN enters select mode again, so the centre card can take focus before CENTER opens it.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        cards.get(12).requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The bvid passed on must be the one on the card's tag.
        assertEquals(((VO_CardWithImgTitle) cards.get(12).getTag()).getBvid(), intent.getStringExtra("bvid"));
    }
}
