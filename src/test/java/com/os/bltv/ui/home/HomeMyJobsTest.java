/*
 * Checks the five list buttons on Home's My page. Logged out, each click must show a login toast
 * and start nothing; logged in, each click must start its own screen. BUTTONS and the screens
 * array are parallel, so the same index pairs a button with the activity it opens.
 */
package com.os.bltv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.ui.bangumifollow.BangumifollowActivity;
import com.os.bltv.ui.dynamic.DynamicActivity;
import com.os.bltv.ui.fav.FavActivity;
import com.os.bltv.ui.history.HistoryActivity;
import com.os.bltv.ui.subscribe.SubscribeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The My page (Home's first tab): its list buttons need a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeMyJobsTest {
    /**
     * The order must match the screens array in listButtonsOpenTheirScreensWhenLoggedIn.
     */
    private static final int[] BUTTONS = {R.id.btn_history, R.id.btn_fav, R.id.btn_dynamic, R.id.btn_bangumi_follow, R.id.btn_subscribe};
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds Home directly, skipping MainActivity, and idles so the My page is laid out before
     * buttons are clicked.
     */
    private static Activity home() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        JobTestSupport.idle(1000);
        return home;
    }

    @Test
    public void listButtonsAskForALoginFirst() {
        Activity home = home();
        for (int id : BUTTONS) {
            // Clears earlier toasts so one left by the previous button cannot satisfy the check.
            ShadowToast.reset();
            home.findViewById(id).performClick();
            JobTestSupport.idle(100);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity returns null when nothing was started, and it removes what it
            // returns, so each button is checked on its own.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void listButtonsOpenTheirScreensWhenLoggedIn() throws Exception {
        JobTestSupport.login();
        Activity home = home();
        Class<?>[] screens = {HistoryActivity.class, FavActivity.class, DynamicActivity.class, BangumifollowActivity.class, SubscribeActivity.class};
        for (int i = 0; i < BUTTONS.length; i++) {
            home.findViewById(BUTTONS[i]).performClick();
            // Each call removes one intent, so an intent left by one button cannot pass for the
            // next.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
