/*
 * Shows ranking entries for the menu last passed to Builder.build, in a grid layout manager with
 * span count 2. When the view is created, initListView fetches the list once through WebService
 * and PubClass.runJob. It then maps each JSON entry to a VO_Season and hands the whole list to the
 * adapter, with no paging. The menu lives in the class's single static Builder, so build must run
 * before the fragment's view is created.
 */
package com.os.bltv.ui.partition;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.R;
import com.os.bltv.common.component.MyCommonSeasonAdapter;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_Common_Menu;
import com.os.bltv.model.vomodel.VO_Season;
import com.os.bltv.service.WebService;

import java.util.ArrayList;
import java.util.List;

/**
 * 番剧影视
 */
public class PartitionSeasonFragment extends Fragment {

    /**
     * The only Builder instance, since its constructor is private. initListView reads its
     * currentMenu, so a fragment shows whichever menu was passed to the most recent build call,
     * not necessarily the one it was built with.
     */
    public static Builder builder = new Builder();

    private PartitionActivity g_activity;
    private MyGridLayoutManager g_myGridLayoutManagerList;
    private MyCommonSeasonAdapter g_myCommonSeasonAdapter;

    /**
     * Becomes the fragment's tag through Builder.getTag when PartitionActivity.showFragment adds
     * it.
     */
    private static final String TAG = "PartitionRootFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated into this wrapper with attachToRoot true. inflate therefore
        // returns the wrapper, and this FrameLayout becomes the fragment's root view.
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setFocusable(false);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        return inflater.inflate(
                R.layout.fragment_common_item_list,
                layout,
                true
        );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast holds only while the fragment is hosted by PartitionActivity.
        g_activity = (PartitionActivity) getActivity();

        initListView(view);
    }

    private void initListView(View layout) {
        MyRecyclerView recyclerView = layout.findViewById(R.id.item_wrap);

        g_myCommonSeasonAdapter = new MyCommonSeasonAdapter();

        // The list is fetched once, before the recycler view receives its layout manager and
        // adapter.
        g_myCommonSeasonAdapter.init(getListItem(
                builder.currentMenu.getId(),
                builder.currentMenu.getType()
        ));

        g_myGridLayoutManagerList = new MyGridLayoutManager(layout.getContext(), 2, RecyclerView.HORIZONTAL, false);
        g_myGridLayoutManagerList.setIsDisableGotoNextPosition(true);
        g_myGridLayoutManagerList.setOrientation(RecyclerView.VERTICAL);


        recyclerView.setLayoutManager(g_myGridLayoutManagerList);

        recyclerView.setAdapter(g_myCommonSeasonAdapter);

        // Each item gets 8 pixels on every side. Neighbouring cards therefore sit 16 pixels apart,
        // while the outer edge of the grid gets 8.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 8;
                outRect.bottom = 8;
                outRect.left = 8;
                outRect.right = 8;
            }
        });
    }

    /**
     * Id 13 asks getListSeasonRank with 1, id -13 asks it with 4, and any other id asks
     * getListRank with the id itself. A failed result shows its message in a toast and yields an
     * empty list; a successful one is read as a JSONArray.
     */
    private List<VO_Season> getListItem(Long menuId, String type) {
        List<VO_Season> list = new ArrayList<>();
        XJsonInfo taskResult = null;
        if (menuId == 13L) {
            taskResult = PubClass.runJob(WebService.getListSeasonRank(1));
        } else if (menuId == -13L) {
            taskResult = PubClass.runJob(WebService.getListSeasonRank(4));
        } else {
            taskResult = PubClass.runJob(WebService.getListRank(menuId));
        }

        if (taskResult.isNotSuccess()) {
            ToastClass.showLong(taskResult.getMsg());
            return list;
        }
        JSONArray ja = (JSONArray) taskResult.getData();
        for (int i = 0; i < ja.size(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            // Every entry is expected to carry a stat object, which supplies the four counters
            // below.
            JSONObject objStat = jo.getJSONObject("stat");
            VO_Season item = new VO_Season();
            item.setTitle(jo.getString("title"));
            // fastjson's getLongValue gives 0 when season_id is absent.
            item.setSeasonId(jo.getLongValue("season_id"));
            item.setCover(jo.getString("cover"));
            // new_ep is optional; without it the update text stays unset.
            if (jo.getJSONObject("new_ep") != null) {
                item.setUpdateTo(jo.getJSONObject("new_ep").getString("index_show"));
            }
            item.setStatDanmaku(objStat.getInteger("danmaku"));
            item.setStatFollow(objStat.getInteger("follow"));
            item.setStatSeriesFollow(objStat.getInteger("series_follow"));
            item.setStatView(objStat.getInteger("view"));
            item.setRatingScore(jo.getString("rating"));
            list.add(item);
        }
        return list;
    }

    public static final class Builder {
        private BO_Common_Menu currentMenu;

        private Builder() {
        }

        /**
         * Stores the menu in the shared builder and returns a new fragment with no arguments. The
         * menu is read later, when the fragment's view is created.
         */
        public PartitionSeasonFragment build(BO_Common_Menu currentMenu) {
            this.currentMenu = currentMenu;
            return new PartitionSeasonFragment();
        }

        public String getTag() {
            return TAG;
        }
    }
}
