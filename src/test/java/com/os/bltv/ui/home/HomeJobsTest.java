/*
 * Starts the app the way a user does, through MainActivity, against a local StubServer, and then
 * checks the Home screen it opens. startHome follows the intent that MainActivity starts, so the
 * start sequence runs in every test that uses it. Other tests build Home directly. showPage
 * switches the ViewPager2 and finds the page's fragment by its tag. The tests cover the tab bar
 * and clock, leaving with back, start-up while the server never answers, state after recreation,
 * paging on the video tabs, the partition tab, and refreshing an aged login.
 */
package com.os.bltv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.common.utils.BiliHttp;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.FileClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.service.UserService;
import com.os.bltv.service.WebService;
import com.os.bltv.ui.MainActivity;
import com.os.bltv.ui.search.SearchActivity;
import com.os.bltv.ui.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** The start: MainActivity opens Home against the stand-in server, and Home's tabs and pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs MainActivity's start sequence and opens the screen it starts. */
    private HomeActivity startHome() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity must have started Home by the time setup returns; Home is then built from
        // that same intent so its extras carry over.
        Intent next = JobTestSupport.nextStarted(main);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        JobTestSupport.idle(1000);
        return home;
    }

    /**
     * Collects the text of every TextView under view, depth first in child order; the same out
     * list is filled and returned.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static RecyclerView showPage(HomeActivity home, int page) {
        ((ViewPager2) home.findViewById(R.id.viewPager2)).setCurrentItem(page, false);
        JobTestSupport.idle(1000);
        // FragmentStateAdapter tags its fragments "f" followed by the item id, which by default is
        // the position. The fragment exists only once its page has been shown.
        View fragmentView = home.getSupportFragmentManager().findFragmentByTag("f" + page).getView();
        return fragmentView.findViewById(R.id.frag_wrap);
    }

    @Test
    public void startShowsTabsAndClockAndBackTwiceLeaves() {
        HomeActivity home = startHome();
        List<String> tabs = texts(home.findViewById(R.id.tab_wrap), new ArrayList<>());
        // Only texts 1 through 6 are checked, the six tab labels; the text at index 0 and any
        // after index 6 are ignored.
        assertEquals(List.of("我的", "推荐", "热门", "排行榜", "分区", "番剧"), tabs.subList(1, 7));
        // Expects some text, a space, and then a date and time in the form yyyy-MM-dd HH:mm.
        assertTrue(((TextView) home.findViewById(R.id.time)).getText().toString().matches(".+ \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // Only the down event is sent. The first back press shows a toast and keeps Home open, and
        // the second press finishes it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void startKeepsTheLooperTurningWhileTheServerIsSilentThenOpensHome() throws Exception {
        Activity main;
        // The socket listens but never accepts or answers, so requests connect and then wait
        // instead of failing quickly.
        try (ServerSocket silent = new ServerSocket(0)) {
            CacheClass.setCacheString(BiliHttp.STAND_IN_SERVER_KEY, "http://127.0.0.1:" + silent.getLocalPort());
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Real time is measured here, so idling must return within 5 s even though the server
            // never responds; MainActivity's requests must not hold up the main looper.
            long start = System.currentTimeMillis();
            JobTestSupport.idle(1500);
            assertTrue(System.currentTimeMillis() - start < 5000);
        }
        // Once the socket closes, MainActivity must still go on to Home.
        assertEquals(HomeActivity.class.getName(), JobTestSupport.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void recreatedHomeRestoresItsPagesAndUpFromMyLeavesForTheTabs() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        JobTestSupport.idle(1000);
        // Visits pages 5, 4 and 0 so that their fragments exist and are in saved state when the
        // activity is recreated.
        for (int page : new int[]{5, 4, 0}) {
            ((ViewPager2) controller.get().findViewById(R.id.viewPager2)).setCurrentItem(page, false);
            JobTestSupport.idle(1000);
        }
        // Destroys and rebuilds the activity with its saved state, so the restored fragments must
        // attach to the new pager.
        controller.recreate();
        JobTestSupport.idle(1000);
        HomeActivity home = controller.get();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        home.findViewById(R.id.btn_login).requestFocus();
        // UP from the login button on the My page must move focus into the tab bar.
        JobTestSupport.press(home, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(home.findViewById(R.id.tab_wrap).hasFocus());
    }

    @Test
    public void videoPagesListTheServersVideosAndLoadMore() {
        HomeActivity home = startHome();
        // The expected first title on the 热门 page is fetched from the same server the page reads.
        String firstPopular = ((JSONArray) PubClass.runJob(WebService.getListPopular(1)).getData()).getJSONObject(0).getString("title");
        // pages: 0 我的, 1 推荐, 2 热门, 3 排行榜
        for (int page = 1; page <= 3; page++) {
            RecyclerView list = showPage(home, page);
            int before = list.getAdapter().getItemCount();
            assertTrue("page " + page + " lists videos", before > 0);
            if (page == 2) assertEquals(firstPopular, ((TextView) list.getChildAt(0).findViewById(R.id.item_title_viewpage)).getText().toString());
            if (page == 3) continue; // the rank list has no further pages
            list.getChildAt(0).requestFocus();
            // Presses RIGHT at most `before` times and stops as soon as the item count changes,
            // which means another page has loaded.
            for (int i = 0; i < before && list.getAdapter().getItemCount() == before; i++) {
                JobTestSupport.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            assertTrue("page " + page + " loaded more", list.getAdapter().getItemCount() > before);
            // Four more presses must carry focus into the cards that were just added, at or past
            // position before - 2.
            for (int i = 0; i < 4; i++) JobTestSupport.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
            // findFocus on the decor view gives the focused view, and findContainingViewHolder
            // maps it to its item position.
            RecyclerView.ViewHolder focused = list.findContainingViewHolder(home.getWindow().getDecorView().findFocus());
            assertTrue("cards past the first page show", focused.getAdapterPosition() >= before - 2);
        }
    }

    @Test
    public void partitionPageShowsThePartitions() {
        HomeActivity home = startHome();
        RecyclerView list = showPage(home, 4);
        // The expected partitions come from the same bundled asset the page shows.
        JSONArray partitions = JSON.parseArray(FileClass.getAssetFileContent("json/partition.json"));
        assertEquals(partitions.size(), list.getAdapter().getItemCount());
        assertEquals(partitions.getJSONObject(0).getString("name"), ((TextView) list.getChildAt(0).findViewById(R.id.txt)).getText().toString());
    }

    @Test
    public void logoTabsOpenSearchAndSettings() {
        HomeActivity home = startHome();
        ViewGroup tabs = home.findViewById(R.id.tab_wrap);
        // The first and last children of the tab bar are the tabs that open search and settings.
        tabs.getChildAt(0).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startRefreshesAnAgedLoginCookie() throws Exception {
        JobTestSupport.login();
        String oldSession = UserService.getSESSDATA();
        // Ages the login by 2 days: 2 × 24 × 3600 × 1000 = 172,800,000 ms.
        server.ageLogins(2 * 24 * 3600 * 1000L);
        startHome();
        String newSession = UserService.getSESSDATA();
        assertNotEquals(oldSession, newSession);
        // A request made with the new cookie must succeed on the server.
        assertTrue(PubClass.runJob(UserService.getListHistory(0, 0, 1)).isSuccess());
    }
}
