/*
 * Drives the shared video and season list adapters inside a real RecyclerView and checks how they
 * rebind and take clicks. Each test binds an empty item first, then calls init again with a filled
 * item so the same position is bound twice. The views are checked only after the second bind. The
 * season test also hangs a listener on the adapter and checks who handles the click.
 */
package com.os.bltv.common.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.model.vomodel.VO_Season;
import com.os.bltv.model.vomodel.VO_VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** The common lists rebind a holder at its own position after init, so each bind sets what the item shows. */
@RunWith(RobolectricTestRunner.class)
public class CommonAdaptersTest {

    /**
     * Hosts the adapter in a vertical list set as an activity's content, so rows are really
     * created and laid out; the idle lets that layout run before the caller reads any child.
     */
    private static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        JobTestSupport.idle(100);
        return list;
    }

    @Test
    public void aReboundVideoShowsTheFieldsItHas() {
        MyCommonVideoAdapter adapter = new MyCommonVideoAdapter();
        RecyclerView list = list(adapter);
        // The empty video is bound first so that a holder already exists at position 0; the second
        // init must rebind it, and each field the filled video has must become visible whatever
        // the empty bind left behind.
        adapter.init(new ArrayList<>(Collections.singletonList(new VO_VideoInfo())));
        JobTestSupport.idle(100);
        VO_VideoInfo video = new VO_VideoInfo();
        video.setUpName("动画研究社");
        video.setStatPlay("1.2万");
        video.setStatDanmaku("30");
        video.setCreateTime("2024-01-01");
        adapter.init(new ArrayList<>(Collections.singletonList(video)));
        JobTestSupport.idle(100);
        // Each id matches one field set above: up name, play count, danmaku count and creation
        // time.
        for (int id : new int[]{R.id.up_name, R.id.stat_play, R.id.stat_danmaku, R.id.pubdate}) {
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(id).getVisibility());
        }
    }

    @Test
    public void aReboundSeasonShowsItsCountAndAListenerMayTakeTheClick() {
        MyCommonSeasonAdapter adapter = new MyCommonSeasonAdapter();
        RecyclerView list = list(adapter);
        // As with videos, an empty season is bound first and then replaced, so the total count is
        // checked on a rebound holder.
        adapter.init(new ArrayList<>(Collections.singletonList(new VO_Season())));
        JobTestSupport.idle(100);
        VO_Season season = new VO_Season();
        season.setTotalCount(12);
        adapter.init(new ArrayList<>(Collections.singletonList(season)));
        JobTestSupport.idle(100);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.total_count).getVisibility());

        // A one-slot array lets the anonymous listener hand the clicked item back out.
        VO_Season[] clicked = new VO_Season[1];
        adapter.setMyEventListener(new MyCommonSeasonAdapter.OnMyEventListener() {
            @Override
            public boolean onClick(View v, VO_Season item) {
                clicked[0] = item;
                // The listener returns true, and the test then expects no activity to have
                // started, so a true return takes the click in place of the adapter's own
                // handling.
                return true;
            }
        });
        list.getChildAt(0).findViewById(R.id.content).performClick();
        // The very season object given to init is the one passed to the listener.
        assertSame(season, clicked[0]);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
