/*
 * Robolectric playback tests against a fresh StubServer, logged in, with decoders registered
 * before each test. play() puts the video's type, aid, cid, ep_id, season_id, title and upMid in
 * an intent, leaves touch mode and builds the screen. Two player paths are covered: PlayActivity
 * with MyVideoPlayer, checked through GSYVideoManager, and PlayExoActivity with MyExoVideoPlayer's
 * ExoPlayer. Tests that check resuming first send a heartbeat at 3000 ms, so the server has a
 * position when the screen opens. Menu work goes through openMenu and then choose, one row per
 * call.
 */
package com.os.bltv.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.google.android.exoplayer2.C;
import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.service.UserService;
import com.os.bltv.service.VideoService;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import stub.server.StubServer;

/** Playback against the stand-in server: season 4001's first episode is aid 540011, cid 640011, ep 40011. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
    private StubServer server;
    /**
     * Null until play runs, which is why tearDown checks it.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
        JobTestSupport.login();
        JobTestSupport.registerDecoders();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private <T extends Activity> T play(Class<T> type, int videoType, long aid, long cid, long epId, long seasonId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("type", videoType).putExtra("aid", aid)
                .putExtra("cid", cid).putExtra("ep_id", epId).putExtra("season_id", seasonId).putExtra("title", "测试").putExtra("upMid", "1004");
        // Out of touch mode, requestFocus works on views that are focusable but not focusable in
        // touch mode, as menu rows are with a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        controller = Robolectric.buildActivity(type, intent).setup();
        JobTestSupport.idle(1500);
        return type.cast(controller.get());
    }

    /** Focuses and clicks the menu row showing text, then waits for what it opens. */
    private static void choose(View root, String text) {
        // The row is the text's parent; it gets focus before the click, as with a remote, and the
        // idle lets the opened menu or source load.
        View row = (View) find(root, text).getParent();
        row.requestFocus();
        row.performClick();
        JobTestSupport.idle(1500);
    }

    private static TextView find(View view, String text) {
        // Depth-first, first match wins; contentEquals compares characters only, so a styled text
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Idle workers of fixed thread pools: a pool that is never shut down keeps its workers waiting. */
    private static long idlePoolWorkers() {
        // Counts threads named as the default Executors factory names them ("pool-…") that are
        // parked in WAITING; tests compare the count before and after an action.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-") && t.getState() == Thread.State.WAITING).count();
    }

    private static void openMenu(Activity activity) {
        // Calls onKeyUp directly with a MENU key-up event, so the menu opens on release.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        JobTestSupport.idle(300);
    }

    @Test
    public void videoPlaysServersMediaFromLastPositionWithDanmaku() throws Exception {
        // runJob returns only after the heartbeat is sent, so the server has the 3000 ms position
        // before the screen asks for it.
        PubClass.runJob(VideoService.updateHeartbeat(3, 119L, null, 11901L, null, null, 3000L, 80, 10000L));
        PlayActivity activity = play(PlayActivity.class, 3, 119, 11901, 0, 0);
        MyVideoPlayer player = activity.g_videoPlayer;

        assertTrue(GSYVideoManager.instance().isPlaying());
        // At least 3000 ms means playback resumed from the sent position rather than from zero.
        assertTrue(player.getCurrentPositionWhenPlaying() >= 3000);
        assertTrue(player.getDanmaKu().getDanmakuView().isPrepared());
        // The danmaku file the player loaded, read as UTF-8, must contain a line the server
        // serves.
        assertTrue(new String(Files.readAllBytes(player.getDanmaKu().getDanmaKuDataSource().toPath()), "UTF-8").contains("原来是散射"));
        JobTestSupport.idle(1500);
        // The extra idle gives the vote overlay time to show with the server's question.
        assertEquals(View.VISIBLE, player.findViewById(R.id.vote_wrap).getVisibility());
        assertEquals("这期讲得清楚吗？", ((TextView) player.findViewById(R.id.vote_title)).getText().toString());

        // OK on the remote pauses, and a second OK resumes.
        JobTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Position taken right after the pause; it must not move over the next 1500 ms.
        long paused = player.getCurrentPositionWhenPlaying();
        JobTestSupport.idle(1500);
        assertEquals(paused, player.getCurrentPositionWhenPlaying());
        JobTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        JobTestSupport.idle(1500);
        assertTrue(player.getCurrentPositionWhenPlaying() > paused);
    }

    @Test
    public void seasonEpisodePlaysThroughExoFromLastPositionWithDanmakuAndChangesQuality() {
        PubClass.runJob(VideoService.updateHeartbeat(4, 540011L, null, 640011L, 40011L, 4001L, 3000L, 80, 10000L));
        PlayExoActivity activity = play(PlayExoActivity.class, 4, 540011, 640011, 40011, 4001);

        MyExoVideoPlayer player = activity.findViewById(R.id.player_view);
        assertTrue(player.getPlayer().isPlaying());
        // Both a video and an audio track must be selected, not just playing.
        assertTrue(player.getPlayer().getCurrentTracks().isTypeSelected(C.TRACK_TYPE_VIDEO));
        assertTrue(player.getPlayer().getCurrentTracks().isTypeSelected(C.TRACK_TYPE_AUDIO));
        assertTrue(player.getPlayer().getCurrentPosition() >= 3000);
        // The danmaku view is the first child of its container.
        assertTrue(((IDanmakuView) ((ViewGroup) activity.findViewById(R.id.danmaku_view)).getChildAt(0)).isPrepared());

        openMenu(activity);
        choose(activity.getWindow().getDecorView(), "画质");
        choose(activity.getWindow().getDecorView(), "720P 准高清");
        assertTrue(player.getPlayer().isPlaying());
        // The new media item's URI ends in cid 640011's file 64, the file this server gives for
        // the 720P row, and playback continues.
        assertTrue(player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/640011/64.mp4"));
    }

    @Test
    public void qualityChangesFromTheMenu() {
        PlayActivity activity = play(PlayActivity.class, 3, 120, 12001, 0, 0);
        List<String> prepared = new ArrayList<>();
        // Set after opening, so it records every preparation from then on; the last URL is
        // checked, and the list is printed on failure.
        activity.g_videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                prepared.add(url);
            }
        });

        openMenu(activity);
        choose(activity.getWindow().getDecorView(), "画质");
        choose(activity.getWindow().getDecorView(), "720P 准高清");

        assertTrue(prepared.toString(), prepared.get(prepared.size() - 1).contains("/12001/64.mp4"));
        assertTrue(GSYVideoManager.instance().isPlaying());
    }

    @Test
    public void subtitlesTurnOnFromTheMenu() {
        PlayActivity activity = play(PlayActivity.class, 3, 119, 11901, 0, 0);

        openMenu(activity);
        choose(activity.getWindow().getDecorView(), "字幕");
        // Counts idle pool workers just before choosing a track, so the check below shows loading
        // a subtitle leaves no new idle pool.
        long workers = idlePoolWorkers();
        choose(activity.getWindow().getDecorView(), "zh-CN");
        assertEquals(workers, idlePoolWorkers());

        TextView subTitle = activity.findViewById(R.id.sub_title_view);
        assertEquals(View.VISIBLE, subTitle.getVisibility());
        // Any one of the three lines is accepted, since the playback position at this point is not
        // fixed.
        assertTrue(subTitle.getText().toString(), subTitle.getText().toString().matches("天空为什么是蓝色的？|因为阳光中的蓝光更容易被散射|这就是瑞利散射"));

        // The last line ends at 9 s: past it, no line shows.
        activity.g_videoPlayer.onVideoPause();
        activity.g_videoPlayer.seekTo(9500);
        JobTestSupport.idle(600);
        assertEquals(View.GONE, subTitle.getVisibility());
    }

    @Test
    public void heartbeatLandsInHistory() throws Exception {
        play(PlayActivity.class, 3, 121, 12101, 0, 0);
        // Four seconds of playback gives the player time to send heartbeats.
        JobTestSupport.idle(4000);

        JSONArray list = new JSONArray();
        // Polls the history up to 20 times, 250 ms apart (about 5 s), and stops at the first
        // non-empty list.
        for (int i = 0; i < 20 && list.isEmpty(); i++) {
            Thread.sleep(250);
            list = PubClass.runJob(UserService.getListHistory(0, 0, 20)).getData().getJSONArray("list");
        }
        // The newest history entry must be aid 121, with progress above zero.
        assertEquals(121, list.getJSONObject(0).getJSONObject("history").getIntValue("oid"));
        assertTrue(list.getJSONObject(0).getLongValue("progress") > 0);
    }
}
