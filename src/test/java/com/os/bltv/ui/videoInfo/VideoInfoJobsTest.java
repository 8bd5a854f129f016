/*
 * Checks VideoInfoActivity against the local StubServer for single-part and multi-part videos, the
 * action drawer and the logged-out case. Expected values come from the uploader's video list
 * through video, and open turns an aid into the bvid extra the activity starts with, plus an
 * optional cid. Drawer tests open it with btnShowTool, click action buttons, close it with the
 * back key and reopen it, so the labels after reopening show what the server kept.
 */
package com.os.bltv.ui.videoInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.service.UserService;
import com.os.bltv.service.WebService;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.StubServer;

/** The video page against the stand-in server: aid 105 is the second of 动画制作入门 (104, 105, 106) by 动画研究社 (mid 1001). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class VideoInfoJobsTest {
    private StubServer server;
    private ActivityController<VideoInfoActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Guards a test that fails before open has set controller.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /** Video aid as its uploader's list (mid) carries it. */
    static JSONObject video(long mid, long aid) {
        // Only page 1 of the logged-out list is searched, so aid must be on that page; a miss
        // throws AssertionError.
        for (Object o : PubClass.runJob(WebService.getListVideoForUpByNoLogin(mid, 1)).getData()) {
            if (((JSONObject) o).getLongValue("aid") == aid) return (JSONObject) o;
        }
        throw new AssertionError("no video " + aid);
    }

    private VideoInfoActivity open(long aid) {
        // Defaults to uploader 1001 and no cid.
        return open(1001, aid, null);
    }

    private VideoInfoActivity open(long mid, long aid, Long cid) {
        // A null cid still puts the cid key into the intent, with a null value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoInfoActivity.class)
                .putExtra("bvid", video(mid, aid).getString("bvid")).putExtra("cid", cid);
        controller = Robolectric.buildActivity(VideoInfoActivity.class, intent).setup();
        // 2500 ms of idling lets the info, season, tag and related requests finish before any
        // assert.
        JobTestSupport.idle(2500);
        return controller.get();
    }

    private static String text(VideoInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVideoItsSeasonTagsAndRelatedReloadsOnAnotherEpisodeAndOpensTheUploader() {
        JSONObject v105 = video(1001, 105), v106 = video(1001, 106);
        VideoInfoActivity activity = open(105);

        assertEquals(v105.getString("title"), text(activity, R.id.info_title));
        assertEquals("动画研究社", text(activity, R.id.up_name));
        // Counts are compared through PubClass.fmtNum, so the page must format the raw stat
        // numbers the same way.
        assertEquals(PubClass.fmtNum(v105.getJSONObject("stat").getLongValue("view")), text(activity, R.id.uv_bofang));
        assertEquals(PubClass.fmtNum(v105.getJSONObject("stat").getLongValue("like")), text(activity, R.id.uv_like));
        assertEquals(v105.getString("desc"), text(activity, R.id.desc));
        assertEquals("1", text(activity, R.id.online_user));
        assertEquals("分集（3）", text(activity, R.id.pages_label));
        RecyclerView pages = activity.findViewById(R.id.pages_view);
        // Position 1 has focus because the season list runs 106, 105, 104 and aid 105 is the video
        // opened.
        assertTrue(pages.getLayoutManager().findViewByPosition(1).hasFocus());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.tag_list)).getAdapter().getItemCount());
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.relevant_view)).getAdapter().getItemCount());

        // The list runs newest first: dwelling on episode 3 (aid 106) loads its page.
        JobTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        JobTestSupport.idle(1000);
        assertEquals(v106.getString("title"), text(activity, R.id.info_title));
        // Still three episodes: the newly loaded page belongs to the same season.
        assertEquals(3, pages.getAdapter().getItemCount());

        activity.findViewById(R.id.up_name).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpVideoActivity.class.getName(), started.getComponent().getClassName());
        // getLongExtra defaults to 0, so a missing mid fails this assert instead of throwing.
        assertEquals(1001L, started.getLongExtra("mid", 0));
    }

    @Test
    public void multiPartVideoListsItsPagesAndFocusesThePartTheCardNamed() {
        // cid 10902 names the second part, which is why position 1, 第二首, holds the focus.
        VideoInfoActivity activity = open(1002, 109, 10902L);
        RecyclerView pages = activity.findViewById(R.id.pages_view);
        assertEquals("分集（3）", text(activity, R.id.pages_label));
        assertEquals(List.of("第一首", "第二首", "第三首"), JobTestSupport.texts(pages, R.id.item_title));
        assertTrue(pages.getLayoutManager().findViewByPosition(1).hasFocus());
    }

    private static void openDrawer(VideoInfoActivity activity) {
        activity.findViewById(R.id.btnShowTool).performClick();
        // Waits through idleDrawn so the drawer's labels and focus are read after it is on screen.
        JobTestSupport.idleDrawn(activity, 1000);
    }

    private static String[] drawer(VideoInfoActivity activity) {
        return new String[]{text(activity, R.id.video_info_favorite_txt), text(activity, R.id.video_info_like_txt),
                text(activity, R.id.video_info_coins_txt), text(activity, R.id.video_info_up_follow_txt)};
    }

    private static void click(VideoInfoActivity activity, int... ids) {
        // All clicks go in before one idle, so a sequence such as three coin clicks is sent
        // without waiting between them.
        for (int id : ids) activity.findViewById(id).performClick();
        JobTestSupport.idle(300);
    }

    @Test
    public void drawerActionsReachTheServerAndAreReadBackWhenItOpensAgain() throws Exception {
        JobTestSupport.login();
        VideoInfoActivity activity = open(105);
        openDrawer(activity);
        // Opening the drawer puts focus on the favourite button first.
        assertTrue(activity.findViewById(R.id.video_info_favorite_btn).isFocused());
        assertArrayEquals(new String[]{"收藏", "点赞", "已投币(0)", "关注"}, drawer(activity));

        click(activity, R.id.video_info_favorite_btn, R.id.video_info_like_btn, R.id.video_info_up_follow_btn,
                R.id.video_info_coins_btn, R.id.video_info_coins_btn, R.id.video_info_coins_btn);
        // Three coin clicks, starting from 已投币(0), end at 已投币(2).
        assertArrayEquals(new String[]{"已收藏", "已点赞", "已投币(2)", "已关注"}, drawer(activity));
        click(activity, R.id.video_info_dislike_btn);
        assertEquals("点踩成功", ShadowToast.getTextOfLatestToast());

        // onKeyDown is called directly with a BACK down event to close the drawer; focus must then
        // return to the button that opened it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        JobTestSupport.idleDrawn(activity, 1000);
        assertTrue(activity.findViewById(R.id.btnShowTool).isFocused());
        openDrawer(activity);
        // The dislike dropped the like; a coin stays.
        assertArrayEquals(new String[]{"已收藏", "点赞", "已投币(2)", "已关注"}, drawer(activity));

        // The favourite and follow clicks undo the earlier ones, while like is set again, giving
        // 收藏, 已点赞, 已投币(2), 关注 after reopening.
        click(activity, R.id.video_info_favorite_btn, R.id.video_info_up_follow_btn, R.id.video_info_like_btn);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        JobTestSupport.idleDrawn(activity, 1000);
        openDrawer(activity);
        assertArrayEquals(new String[]{"收藏", "已点赞", "已投币(2)", "关注"}, drawer(activity));
    }

    @Test
    public void drawerAsksToLogInWhenLoggedOut() {
        VideoInfoActivity activity = open(105);
        // Toasts are counted from here, so any shown while the page loaded are left out.
        int shown = ShadowToast.shownToastCount();
        openDrawer(activity);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(shown + 4, ShadowToast.shownToastCount()); // favourite, like, coins, follow: once each
        click(activity, R.id.video_info_dislike_btn);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Logged out there is no default folder to favour into.
        assertTrue(PubClass.runJob(UserService.addFavVideo(105L)).isNotSuccess());
    }
}
