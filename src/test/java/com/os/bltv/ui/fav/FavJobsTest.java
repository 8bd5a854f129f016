/*
 * Tests the favourites screen: a menu of folders, and a list showing the chosen folder's videos 20
 * at a time. Before the screen opens, the test adds 20 videos so the default folder holds 22. It
 * then checks the folder labels, that focus brings in the second page, and that choosing folders
 * from the menu swaps the list.
 */
package com.os.bltv.ui.fav;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.service.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.server.StubServer;

/** The viewer's favourite folders: 默认收藏夹 (119, 126) and 学习资料 (131); a folder shows 20 videos to a page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class FavJobsTest {
    private StubServer server;
    private ActivityController<FavActivity> controller;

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
    public void foldersThenTheirVideosPagedByFocus() {
        // Trace: aids 101 to 121 are 21 ids, and skipping 119 leaves 20 to add. The folder already
        // holds 119 and 126, which gives the 22 in its label.
        for (long aid = 101; aid <= 121; aid++) if (aid != 119) PubClass.runJob(UserService.addFavVideo(aid));
        controller = Robolectric.buildActivity(FavActivity.class).setup();
        JobTestSupport.idle(2500);
        FavActivity activity = controller.get();
        RecyclerView menu = activity.findViewById(R.id.menu_wrap), list = activity.findViewById(R.id.item_wrap);
        assertEquals(List.of("默认收藏夹(22)", "学习资料(1)"), JobTestSupport.texts(menu, R.id.item_title));
        // The first page holds 20 of the 22.
        assertEquals(20, list.getAdapter().getItemCount());

        // Focus reaching the 20th video loads the last 2, so the count becomes 22.
        JobTestSupport.focusDownTo(activity, list, 20);
        assertEquals(22, list.getAdapter().getItemCount());

        // Back in the menu focus lands on the chosen folder; the D-pad moves on to the next.
        menu.getChildAt(1).requestFocus();
        JobTestSupport.idle(600);
        // The DOWN press comes from the second and last folder; the list is then expected to show
        // only that folder's one video.
        JobTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        JobTestSupport.idle(1500);
        assertEquals(List.of("Java 入门 第一课"), JobTestSupport.texts(list, R.id.item_title));

        // Back on the first folder its second page still comes by focus.
        menu.getChildAt(0).requestFocus();
        JobTestSupport.idle(600);
        // After UP from the first folder, the list must reload that folder from its first page: 20
        // items again, not the 22 loaded before.
        JobTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        JobTestSupport.idle(2500);
        assertEquals(20, list.getAdapter().getItemCount());
        // This walk must again get past the first page after the folder switches; no count is
        // asserted after it.
        JobTestSupport.focusDownTo(activity, list, 20);
    }
}
