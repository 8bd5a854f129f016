/*
 * Opens the bangumi info screen for season 4001 against the stub server with a logged-in viewer
 * and checks title, description, follow toggling, what happens when the stat or follow-status
 * request is lost, focus on the last played episode, and which activity a click starts. Every test
 * calls open, which sets the controller that tearDown closes. A helper can put a relay in front of
 * the stub that drops one path, to test partial failure.
 */
package com.os.bltv.ui.bangumiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.common.utils.BiliHttp;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.service.UserService;
import com.os.bltv.service.VideoService;
import com.os.bltv.ui.play.PlayActivity;
import com.os.bltv.ui.play.PlayExoActivity;
import com.sun.net.httpserver.HttpServer;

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
import java.net.InetSocketAddress;

import stub.server.StubServer;

/** Season 4001 (星之旅人 第一季, followed by the viewer; episodes "1".."4", ep ids 40011..40014) and its sequel 4002. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BangumiInfoJobsTest {
    /**
     * Set by open; tearDown closes it, so each test must open the screen at least once.
     */
    private StubServer server;
    private ActivityController<BangumiInfoActivity> controller;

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

    private BangumiInfoActivity open() {
        // The screen reads season_id as a long extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BangumiInfoActivity.class).putExtra("season_id", 4001L);
        controller = Robolectric.buildActivity(BangumiInfoActivity.class, intent).setup();
        // Gives the season's requests time to answer before views are read.
        JobTestSupport.idle(1500);
        return controller.get();
    }

    /**
     * Takes the next recorded started intent off the application's queue, so each call returns a
     * later one.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void seasonInfoAndFollowToggle() {
        BangumiInfoActivity activity = open();
        View root = activity.getWindow().getDecorView();
        assertEquals("星之旅人 第一季", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertNotNull(JobTestSupport.findText(root, "少年与机器人穿越星海，寻找失落的家园。"));
        TextView follow = activity.findViewById(R.id.video_info_favorite_txt);
        // The viewer already follows 4001, so the button starts as "已追番".
        assertEquals("已追番", follow.getText().toString());

        // The first click unfollows; both the label and the server state are checked, then a
        // second click follows again.
        activity.findViewById(R.id.video_info_favorite_btn).performClick();
        assertEquals("追番", follow.getText().toString());
        assertEquals(0, PubClass.runJob(UserService.getUserStatusForSeason(4001L)).getData().getIntValue("follow"));

        activity.findViewById(R.id.video_info_favorite_btn).performClick();
        assertEquals("已追番", follow.getText().toString());
        assertEquals(1, PubClass.runJob(UserService.getUserStatusForSeason(4001L)).getData().getIntValue("follow"));
    }

    /** Points the app at a server that sends each request on to the stand-in, except that one for path loses its connection. */
    private HttpServer dropping(String path) throws IOException {
        // A 307 keeps the method and body while sending the client on to the same URI on the stub;
        // for the chosen path nothing is sent before close, so the client sees the connection
        // drop.
        HttpServer drop = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        drop.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().equals(path)) {
                exchange.getResponseHeaders().add("Location", server.baseUrl() + exchange.getRequestURI());
                exchange.sendResponseHeaders(307, -1);
            }
            exchange.close();
        });
        drop.start();
        // Points the app at the relay instead of the stub for the rest of the test.
        CacheClass.setCacheString(BiliHttp.STAND_IN_SERVER_KEY, "http://127.0.0.1:" + drop.getAddress().getPort());
        return drop;
    }

    @Test
    public void aLostStatOrFollowStatusLeavesTheSeasonShown() throws Exception {
        // With the stat request lost, the title still shows and the follow count is left empty,
        // while follow status, a separate request, still reads "已追番".
        HttpServer drop = dropping("/pgc/web/season/stat");
        BangumiInfoActivity activity = open();
        assertEquals("星之旅人 第一季", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.follow)).getText().toString());
        assertEquals("已追番", ((TextView) activity.findViewById(R.id.video_info_favorite_txt)).getText().toString());
        drop.stop(0);
        // The first screen is closed before reopening; the second is closed by tearDown.
        controller.pause().stop().destroy();

        // With the follow-status request lost, the button falls back to "追番" though the viewer
        // follows the season.
        drop = dropping("/pgc/view/web/season/user/status");
        activity = open();
        assertEquals("追番", ((TextView) activity.findViewById(R.id.video_info_favorite_txt)).getText().toString());
        drop.stop(0);
    }

    @Test
    public void lastPlayedEpisodeFocusedAndPlayedWithTheChosenPlayer() {
        // Records a heartbeat for episode "3" (ep 40013, cid 640013) of season 4001, so it is the
        // last played when the screen opens.
        PubClass.runJob(VideoService.updateHeartbeat(4, 540013L, null, 640013L, 40013L, 4001L, 3000L, 80, 10000L));
        BangumiInfoActivity activity = open();
        View focused = activity.getWindow().getDecorView().findFocus();
        // Focus must land on the last played episode's item.
        assertNotNull(JobTestSupport.findText(focused, "3"));

        focused.performClick();
        Intent intent = nextStarted();
        // With no player setting, the click opens PlayActivity with the episode's type, ep id, cid
        // and season id.
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("type", 0));
        assertEquals(40013L, intent.getLongExtra("ep_id", 0));
        assertEquals(640013L, intent.getLongExtra("cid", 0));
        assertEquals(4001L, intent.getLongExtra("season_id", 0));

        // The player setting is read at click time, so changing it on the open screen switches the
        // next click to the ExoPlayer activity.
        CacheClass.setCacheString("userSettingPlayerKey", "ExoPlayer");
        focused.performClick();
        assertEquals(PlayExoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void relatedSeasonOpens() {
        BangumiInfoActivity activity = open();
        // Clicking the related season in the seasons list opens another info screen for the
        // sequel, 4002.
        JobTestSupport.clickText(activity.findViewById(R.id.seasonslist), "第二季");

        Intent intent = nextStarted();
        assertEquals(BangumiInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4002L, intent.getLongExtra("season_id", 0));
    }
}
