/*
 * Opens the follow list with a logged-in viewer who follows one anime and, added by the test, one
 * drama. The left menu holds the two categories and the right list shows the first category's
 * seasons. A D-pad down press moves to the second category and reloads the list. Clicking an entry
 * opens the info screen for that season.
 */
package com.os.bltv.ui.bangumifollow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.service.UserService;
import com.os.bltv.ui.bangumiInfo.BangumiInfoActivity;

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

/** The viewer follows 星之旅人 第一季 (番剧, 4001); the test adds 小城故事 (电视剧, 4004). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BangumifollowJobsTest {
    /**
     * Set in the test itself, so tearDown can close it; each test must build the activity.
     */
    private StubServer server;
    private ActivityController<BangumifollowActivity> controller;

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
    public void animeAndDramaListsOpenTheSeason() {
        // Followed before the screen opens, so the drama list has an entry when it loads.
        PubClass.runJob(UserService.addFollowSeason(4004L));
        controller = Robolectric.buildActivity(BangumifollowActivity.class).setup();
        JobTestSupport.idle(1500);
        BangumifollowActivity activity = controller.get();
        RecyclerView menu = activity.findViewById(R.id.menu_wrap), list = activity.findViewById(R.id.item_wrap);
        assertEquals(List.of("追番", "追剧"), JobTestSupport.texts(menu, R.id.item_title));
        // The first category, 追番, shows only the anime, not the drama added above.
        assertEquals(List.of("星之旅人 第一季"), JobTestSupport.texts(list, R.id.title));

        // Moving down the menu selects 追剧, and after its load the list holds only the drama.
        JobTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        JobTestSupport.idle(1000);
        assertEquals(List.of("小城故事"), JobTestSupport.texts(list, R.id.title));

        list.getChildAt(0).findViewById(R.id.content).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BangumiInfoActivity.class.getName(), started.getComponent().getClassName());
        // The click opens the info screen for the drama's season.
        assertEquals(4004L, started.getLongExtra("season_id", 0));
    }
}
