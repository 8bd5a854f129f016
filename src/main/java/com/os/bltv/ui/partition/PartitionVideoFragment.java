/*
 * Shows videos for the menu last passed to Builder.build, with paging. The first load depends on
 * the menu type: type 1 fetches a ranking in one request, and any other type fetches page 1 of the
 * partition's hot list for a date window. Later pages come from the layout manager's onLoadMore
 * callback and from a scroll listener that fires at the bottom. Both pass isLoadMore true and
 * append through the adapter's loadMore. The page counter and window are instance state shared by
 * every hot-list request, and an empty page moves the window back once and restarts at page 1.
 */
package com.os.bltv.ui.partition;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.os.bltv.common.component.MyCommonVideoAdapter;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.utils.DateClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_Common_Menu;
import com.os.bltv.model.vomodel.VO_VideoInfo;
import com.os.bltv.service.WebService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PartitionVideoFragment extends Fragment {

    /**
     * The only Builder instance. The initial load and every later page read its currentMenu, so
     * all of them use the menu from the most recent build call of this class.
     */
    public static Builder builder = new Builder();

    private PartitionActivity g_activity;
    private MyGridLayoutManager g_myGridLayoutManagerList;
    private MyCommonVideoAdapter g_myCommonVideoAdapter;

    private static final String TAG = "PartitionChildrenFragment";

    /**
     * The next hot-list page to request, starting at 1. It is reset to 1 whenever an empty page
     * moves the window.
     */
    private int g_currentItemPage = 1;

    /**
     * The window runs from DateClass.addDay(now, -7) to the fragment's creation time. Each empty
     * page moves both ends by the same -7 step.
     */
    private Date g_dataTimeFrom = DateClass.addDay(new Date(), -7);
    private Date g_dataTimeTo = new Date();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setFocusable(false);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return inflater.inflate(
                R.layout.fragment_common_item_list,
                layout,
                true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        g_activity = (PartitionActivity) getActivity();

        initListView(view);
    }

    private void initListView(View layout) {
        MyRecyclerView recyclerView = layout.findViewById(R.id.item_wrap);

        g_myCommonVideoAdapter = new MyCommonVideoAdapter();

        // This is the initial load, so isLoadMore is false: a type 1 menu goes to the ranking and
        // any other type to hot-list page 1. Integer.parseInt throws if the type is not numeric.
        g_myCommonVideoAdapter.init(getListItem(
                builder.currentMenu.getId(),
                Integer.parseInt(builder.currentMenu.getType()),
                false,
                false
        ));

        g_myGridLayoutManagerList = new MyGridLayoutManager(layout.getContext(), 2, RecyclerView.HORIZONTAL, false);
        g_myGridLayoutManagerList.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public boolean onLoadMore() {
                // The adapter's loadMore result is handed back to the layout manager. Because
                // isLoadMore is true, a ranking menu pages through the hot list for its own id
                // here.
                return g_myCommonVideoAdapter.loadMore(getListItem(
                        builder.currentMenu.getId(),
                        Integer.parseInt(builder.currentMenu.getType()),
                        true,
                        false
                ));
            }
        });
        g_myGridLayoutManagerList.setIsDisableGotoNextPosition(true);
        g_myGridLayoutManagerList.setOrientation(RecyclerView.VERTICAL);


        recyclerView.setLayoutManager(g_myGridLayoutManagerList);

        recyclerView.setAdapter(g_myCommonVideoAdapter);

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
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Acts only on downward scrolls that leave no room to scroll further. Posting to a
                // Handler runs the load after the current scroll callback has returned.
                if (dy > 0) {
                    if (!recyclerView.canScrollVertically(1)) {
                        Log.i("", "滚到底了");

                        new Handler().post(() -> {
                            g_myCommonVideoAdapter.loadMore(getListItem(
                                    builder.currentMenu.getId(),
                                    Integer.parseInt(builder.currentMenu.getType()),
                                    true,
                                    false
                            ));
                            g_myCommonVideoAdapter.notifyDataSetChanged();
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取列表
     *
     * @param menuId   当前菜单ID
     * @param menuType 当前菜单类型
     * @param isLoadMore 加载更多
     * @return List<VO_VideoInfo>
     */
    private List<VO_VideoInfo> getListItem(long menuId, int menuType, boolean isLoadMore, boolean isRetry) {
      // Only a first load of a type 1 menu uses the ranking. For example, (1, false) gives the
      // ranking, while (1, true) or (2, false) gives the next hot-list page.
      if (menuType == 1 && !isLoadMore) {
        return getListItemForRoot(menuId);
      } else {
        return getListItemForChildren(menuId, isRetry);
      }
    }

  /**
   * 获取排行榜数据
   *
   * @param menuId 菜单ID
   * @return List<VO_VideoInfo>
   */
  private List<VO_VideoInfo> getListItemForRoot(long menuId) {
    List<VO_VideoInfo> list = new ArrayList<>();
    XJsonInfo<JSONArray> taskResult = new XJsonInfo<>();

    // Id 13 maps to getListSeasonRank(1), 1680 to getListSeasonRank(4), and other ids to
    // getListRank with the id. This path leaves the page counter and the window untouched.
    if (menuId == 13L) {
      taskResult = PubClass.runJob(WebService.getListSeasonRank(1));
    } else if (menuId == 1680L) {
      taskResult = PubClass.runJob(WebService.getListSeasonRank(4));
    } else {
      taskResult = PubClass.runJob(WebService.getListRank(menuId));
    }
    if (taskResult.isNotSuccess()) {
      ToastClass.showLong(taskResult.getMsg());
      return list;
    }
    for (int i = 0; i < taskResult.getData().size(); i++) {
      JSONObject jo = taskResult.getData().getJSONObject(i);
      VO_VideoInfo item = new VO_VideoInfo();
      item.setAid(jo.getLongValue("id"));
      item.setBvid(jo.getString("bvid"));
      item.setTitle(jo.getString("title"));
      item.setPic(jo.getString("pic"));
      // Each ranking entry needs owner and stat objects; the play figure is stat.view passed
      // through PubClass.fmtNum.
      item.setUpName(jo.getJSONObject("owner").getString("name"));
      item.setStatPlay(PubClass.fmtNum(jo.getJSONObject("stat").getLongValue("view")));
      list.add(item);
    }
    return list;
  }

  /**
   * 获取列表数据
   *
   * @param mid  菜单ID
   * @param isRetry 递归调用防止死循环
   * @return List<VO_VideoInfo>
   */
  private List<VO_VideoInfo> getListItemForChildren(long mid, boolean isRetry) {
    // Post-increment: the current page is requested and the counter moves on; a failed request
    // moves it back, so the next load asks for that page again.
    XJsonInfo<JSONArray> taskResult = PubClass.runJob(WebService.getListPartitionVideoForHot(mid, g_currentItemPage++, g_dataTimeFrom, g_dataTimeTo));
    // A failed request returns before the empty-page check below, so a failure never moves the
    // date window.
    if (taskResult.isNotSuccess()) {
      ToastClass.showLong(taskResult.getMsg());
      g_currentItemPage--;
      return new ArrayList<>();
    }
    List<VO_VideoInfo> list = new ArrayList<>();
    for (int i = 0; i < taskResult.getData().size(); i++) {
      JSONObject jo = taskResult.getData().getJSONObject(i);
      VO_VideoInfo item = new VO_VideoInfo();
      item.setAid(jo.getLongValue("id"));
      item.setBvid(jo.getString("bvid"));
      item.setTitle(jo.getString("title"));
      // Here pic gets "https:" prepended before use, whereas the ranking path keeps pic exactly as
      // returned.
      item.setPic("https:" + jo.getString("pic"));
      item.setUpName(jo.getString("author"));
      // On this path the play figure is the formatted rank_score.
      item.setStatPlay(PubClass.fmtNum(jo.getLongValue("rank_score")));
      list.add(item);
    }

    // A first empty result resets the counter to 1, moves both window ends back and retries once
    // with type 2 and isRetry true, so it cannot recurse further. For example, if page 3 is empty,
    // page 1 of the earlier window is requested and the counter ends at 2. If that page is empty
    // too, an empty list is returned.
    if (list.isEmpty() && !isRetry) {
      g_currentItemPage = 1;
      g_dataTimeFrom = DateClass.addDay(g_dataTimeFrom, -7);
      g_dataTimeTo = DateClass.addDay(g_dataTimeTo, -7);
      list = getListItem(mid, 2, true, true);
    }

    return list;
  }

    public static final class Builder {
        private BO_Common_Menu currentMenu;

        private Builder() {
        }

        /**
         * Stores the menu in the shared builder and returns a new fragment with no arguments.
         */
        public PartitionVideoFragment build(BO_Common_Menu currentMenu) {
            this.currentMenu = currentMenu;
            return new PartitionVideoFragment();
        }

        public String getTag() {
            return TAG;
        }
    }
}
