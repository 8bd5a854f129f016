/*
 * Shows search results for the text held by SearchActivity next to a column of categories: an all
 * entry with id 0, followed by partitions read from an asset file. Focusing a category schedules a
 * RunnableInitData after an 800 ms quiet period. It resets the page to 1 and loads that category's
 * first page into the result adapter. Scrolling to the end, or the layout manager asking for more,
 * fetches the next page for the same category through the shared g_page and g_currentCategoryId.
 * onHiddenChanged and reSearch clear the category so the next focus reloads.
 */
package com.os.bltv.ui.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.R;
import com.os.bltv.common.component.LoadingImageView;
import com.os.bltv.common.component.MyCommonMenuAdapter;
import com.os.bltv.common.component.MyCommonVideoAdapter;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.utils.DateClass;
import com.os.bltv.common.utils.FileClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_Common_Menu;
import com.os.bltv.model.bomodel.BO_Partition;
import com.os.bltv.model.vomodel.VO_VideoInfo;
import com.os.bltv.service.WebService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final public class SearchResultFragment extends Fragment {
    private static final String TAG = "SearchResultFragment";

    /* 控件 */
    private SearchActivity g_searchActivity;

    // 结果列表
    private RecyclerView g_resultListView;
    /**
     * Holds the result rows; both the scroll listener and the layout manager's onLoadMore append
     * pages to it.
     */
    private MyCommonVideoAdapter g_adapterResult;
    private MyGridLayoutManager g_linearLayoutManagerResult;

    // 分区列表
    private RecyclerView g_categoryListView;
    private MyCommonMenuAdapter g_adapterCategory;
    /**
     * Partitions parsed from the asset file; they fill the category menu after the all entry.
     */
    private List<BO_Partition> g_dataSourcePartition;
    private MyGridLayoutManager g_linearLayoutManagerCategory;

    // loading 显示控件
    private LoadingImageView g_loadingImageView;

    /* 数据 */
    private int g_page = 1; // 结果当前页码
    /**
     * Null means no category has been loaded yet, which forces the next RunnableInitData to load
     * even for the same id; 0 means the unfiltered search.
     */
    private Long g_currentCategoryId = null; // 当前分区

    // handler
    private Handler g_handler;

    /**
     * The pending delayed load, kept so a newer focus event or onDestroyView can cancel it.
     */
    private RunnableInitData g_runnableInitData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is wrapped in a non-focusable FrameLayout that fills the parent, so
        // the wrapper itself never takes D-pad focus.
        FrameLayout head = new FrameLayout(inflater.getContext());
        head.setFocusable(false);
        head.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // With attachToRoot true, inflate returns the root, so the fragment's view is the
        // FrameLayout, not the layout's own top view.
        return inflater.inflate(R.layout.fragment_search_result, head, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化其他
        g_handler = new Handler();

        // 初始化视图
        g_searchActivity = (SearchActivity) getActivity();

        g_resultListView = view.findViewById(R.id.result_container);
        g_categoryListView = view.findViewById(R.id.category_container);
        g_loadingImageView = view.findViewById(R.id.loading_view);

        // 列表操作
        initResultList();
        initCategoryList();

        // Focuses the all entry once the category list has laid out, which starts the first load.
        setCategoryDefaultTypeSelected();
    }

    @Override
    public void onDestroyView() {
        // A category load still pending from the last focus move must not run on gone views.
        g_handler.removeCallbacks(g_runnableInitData);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Coming back into view starts from page 1 with no category, so refocusing the all entry
        // reloads instead of being skipped as an unchanged category.
        if (!hidden) {
            g_page = 1;
            g_currentCategoryId = null;
            setCategoryDefaultTypeSelected();
        }
    }

    /**
     * 初始化
     */
    // 初始化列表
    private void initResultList() {
        g_resultListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls that can go no further count as reaching the bottom;
                // upward scrolls and scrolls with room left are ignored.
                if (dy > 0) {
                    //向下滚动
                    boolean isBottom = !recyclerView.canScrollVertically(1);
                    if (isBottom) {
                        Log.i("","滚到底了");
                        // The append and notifyDataSetChanged are posted so they run after the
                        // scroll callback returns rather than while RecyclerView is dispatching
                        // it.
                        new Handler().post(() -> {
                            g_adapterResult.loadMore(getListNextPage());
                            g_adapterResult.notifyDataSetChanged();
                        });
                    }
                }
            }
        });

        // Built horizontal with a span of 1, then switched to vertical on the next lines, giving a
        // single column.
        g_linearLayoutManagerResult = new MyGridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);
        g_linearLayoutManagerResult.setIsDisableGotoNextPosition(true); // 禁止自动跳转到指定位置
        g_linearLayoutManagerResult.setOrientation(RecyclerView.VERTICAL);
        // Pressing left leaves the results for the search box, and pressing right goes to the
        // selected category, or the first fully visible one.
        g_linearLayoutManagerResult.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public boolean onLoadMore() {
                // Returns the adapter's loadMore result for the next page of the current category.
                return g_adapterResult.loadMore(getListNextPage());
            }

            @Override
            public View onWantToLeaveToLeft() {
                return g_searchActivity.getEditText();
            }

            @Override
            public View onWantToLeaveToRight() {
                return getCategorySelected();
            }
        });

        // 初始化适配器
        g_adapterResult = new MyCommonVideoAdapter();
        g_adapterResult.notifyDataSetChanged();
        // 设置视图和适配器
        g_resultListView.setLayoutManager(g_linearLayoutManagerResult);
        g_resultListView.setAdapter(g_adapterResult);
        g_resultListView.setHasFixedSize(true);
    }


    // 初始化列表
    private void initCategoryList() {
        // 自定义vertical布局
        g_linearLayoutManagerCategory = new MyGridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);
        g_linearLayoutManagerCategory.setOrientation(RecyclerView.VERTICAL);
        g_linearLayoutManagerCategory.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
        });

        // 初始化适配器
        g_adapterCategory = new MyCommonMenuAdapter(getListCategory());
        // Passes 2 to the adapter's setMenuPosition.
        g_adapterCategory.setMenuPosition(2);
        g_adapterCategory.setMyEventListener(new MyCommonMenuAdapter.OnMyEventListener() {
            @Override
            public void onFocus(View view, BO_Common_Menu item) {
                // Cancels the previous pending load, so only the category that keeps focus for 800
                // ms is fetched. For example, moving across four entries quickly loads only the
                // fourth.
                if (g_runnableInitData != null) {
                    g_handler.removeCallbacks(g_runnableInitData);
                }

                // 防止滑动过快
                g_runnableInitData = new RunnableInitData(item.getId());
                g_handler.postDelayed(g_runnableInitData, 800);
            }
        });

        // 设置视图和适配器
        g_categoryListView.setLayoutManager(g_linearLayoutManagerCategory);
        g_categoryListView.setAdapter(g_adapterCategory);
        g_categoryListView.setHasFixedSize(true);
    }

    /**
     * 列表重载方法
     */
    // 重新搜索
    public void reSearch() {
        // Clearing the category makes RunnableInitData reload even when focus returns to the same
        // category; the adapter is emptied and the category highlight dropped.
        g_currentCategoryId = null;
        g_adapterResult.init();
        g_adapterCategory.clearCurrentSelectView();
    }


    /**
     * 列表辅助方法
     */
    public View getCategorySelected() {
        // 获取category容器
        if(g_categoryListView != null) {
            // Every attached child is searched. With no children the loop does not run.
            int childCount = g_categoryListView.getChildCount();
            // Returns the first attached child marked selected; with no children the fallback
            // below is used.
            for(int i = 0; i < childCount; i++) {
                View childView = g_categoryListView.getChildAt(i);
                if (childView.isSelected()) {
                    return childView;
                }
            }
        }
        // 如果没有找到选中的项，则获取第一个完整可见的项
        int category = g_linearLayoutManagerCategory.findFirstCompletelyVisibleItemPosition();
        return g_linearLayoutManagerCategory.findViewByPosition(category);
    }

    public void setCategoryDefaultTypeSelected() {
        // Posted because position 0 may not have a view until the list has laid out; if it still
        // has none, nothing is focused.
        new Handler().post(() -> {
            View child = g_linearLayoutManagerCategory.findViewByPosition(0);
            if (child != null) {
                child.requestFocus();
            }
        });
    }

    /**
     * 事件函数
     */
    private class RunnableInitData implements Runnable {
        /**
         * Category id to load; 0 means the unfiltered search.
         */
        private long id;

        public RunnableInitData(long id) {
            this.id = id;
        }

        @Override
        public void run() {
            // Skips the load when the focused category is already the one shown, so refocusing it
            // keeps the page and scroll position.
            if(g_currentCategoryId != null && g_currentCategoryId.equals(id)) {
                return;
            }

            g_page = 1;
            // Empties the adapter before the request, so stale rows from the previous category are
            // not shown while loading.
            g_adapterResult.init();

            if (id == 0) {
                // getListSearchResult sets the loading view to nothing or hidden itself, so only
                // the category branch below does that here.
                g_adapterResult.init(getListSearchResult(g_searchActivity.getSearchText(), g_page));
            } else {
                g_adapterResult.init(getListSearchTypeResult(g_searchActivity.getSearchText(), id, g_page));
                // The category's own result sets the empty state, as the unfiltered search does.
                if (g_adapterResult.getItemCount() == 0) {
                    g_loadingImageView.showNothing();
                } else {
                    g_loadingImageView.hideLoading();
                }
            }

            g_currentCategoryId = id;
            // Re-enables paging, which a previous category may have ended.
            g_linearLayoutManagerResult.setHasMore(true);

            // Moves focus and scroll to the first row only when the result is not empty, so an
            // empty list is not given a row to focus.
            if(!g_loadingImageView.getIsNothing()) {
                g_linearLayoutManagerResult.myFocusPosition(0);
                g_linearLayoutManagerResult.scrollToPosition(0);
            }
        }
    }

    /**
     * 获取数据函数
     */
    // 获取搜索结果
    private List<VO_VideoInfo> getListSearchResult(String keyword, int page) {
        Log.i(TAG, "开始加载数据");
        g_loadingImageView.showLoading();

        List<VO_VideoInfo> list = new ArrayList<>();
        // PubClass.runJob returns the response object here, and the loop below reads its data as a
        // list of result groups.
        XJsonInfo info = PubClass.runJob(WebService.getListSearch(keyword, page));

        // On failure a toast shows the message and an empty list is returned, without updating the
        // loading view.
        if (info.isNotSuccess()) {
            ToastClass.showLong(info.getMsg());
            return list;
        }

        JSONArray resultList = (JSONArray) info.getData();

        for (int i = 0; i < resultList.size(); i++) {
            JSONObject resultData = resultList.getJSONObject(i);

            // 搜索结果分组中，视频的groupName为result_type => video
            if ("video".equals(resultData.getString("result_type"))) {
                JSONArray videoInfoList = resultData.getJSONArray("data");

                for (int j = 0; j < videoInfoList.size(); j++) {
                    JSONObject videoInfo = videoInfoList.getJSONObject(j);

                    VO_VideoInfo videoInfoObj = new VO_VideoInfo();
                    videoInfoObj.setAid(videoInfo.getLongValue("aid"));
                    videoInfoObj.setBvid(videoInfo.getString("bvid"));
                    // Html.fromHtml turns the title's markup into plain text, dropping any tags.
                    videoInfoObj.setTitle(Html.fromHtml(videoInfo.getString("title")).toString());
                    // The "https:" scheme is prefixed to the pic value as returned.
                    videoInfoObj.setPic("https:" + videoInfo.getString("pic"));
                    videoInfoObj.setDesc(videoInfo.getString("description"));
                    // pubdate is in seconds and Date takes milliseconds, hence the factor of 1000:
                    // 90 s becomes 90000 ms.
                    videoInfoObj.setCreateTime(DateClass.fmt(new Date(videoInfo.getLongValue("pubdate") * 1000), "yyyy-M-d"));
                    videoInfoObj.setType(videoInfo.getIntValue("typeid"));

                    videoInfoObj.setUpName(videoInfo.getString("author"));

                    list.add(videoInfoObj);
                }
            }
        }


        // An empty list shows the nothing state; otherwise the loading indicator is hidden.
        if (list.isEmpty()) {
            g_loadingImageView.showNothing();
        } else {
            g_loadingImageView.hideLoading();
        }

        return list;
    }

    // 下一页：选了分区时仍在该分区内
    private List<VO_VideoInfo> getListNextPage() {
        String keyword = g_searchActivity.getSearchText();
        // Pre-increments g_page before the request: after page 1 of category 5, this asks for page
        // 2 of category 5. A null or 0 category uses the unfiltered search.
        return g_currentCategoryId == null || g_currentCategoryId == 0 ? getListSearchResult(keyword, ++g_page) : getListSearchTypeResult(keyword, g_currentCategoryId, ++g_page);
    }

    // 获取搜索指定分区搜索结果
    private List<VO_VideoInfo> getListSearchTypeResult(String keyword, long tid, int page) {
        List<VO_VideoInfo> list = new ArrayList<>();
        // Unlike the unfiltered search, this never touches the loading view; RunnableInitData sets
        // it for first pages.
        XJsonInfo info = PubClass.runJob(WebService.getListSearchWithType(keyword, tid, page));

        if (info.isNotSuccess()) {
            ToastClass.showLong(info.getMsg());
            return list;
        }
        // Null data yields an empty list instead of failing on the cast below.
        if (info.getData() == null){
            return list;
        }
        JSONArray videoInfoList = (JSONArray) info.getData();

        for (int i = 0; i < videoInfoList.size(); i++) {
            JSONObject videoInfo = videoInfoList.getJSONObject(i);

            VO_VideoInfo videoInfoObj = new VO_VideoInfo();
            videoInfoObj.setAid(videoInfo.getLongValue("aid"));
            videoInfoObj.setBvid(videoInfo.getString("bvid"));
            videoInfoObj.setTitle(Html.fromHtml(videoInfo.getString("title")).toString());
            videoInfoObj.setPic("https:" + videoInfo.getString("pic"));
            videoInfoObj.setDesc(videoInfo.getString("description"));
            videoInfoObj.setCreateTime(DateClass.fmt(new Date(videoInfo.getLongValue("pubdate") * 1000), "yyyy-M-d"));
            videoInfoObj.setType(videoInfo.getIntValue("typeid"));

            videoInfoObj.setUpName(videoInfo.getString("author"));

            list.add(videoInfoObj);
        }

        return list;
    }

    // 获取分区列表
    private List<BO_Common_Menu> getListCategory() {
        List<BO_Common_Menu> list = new ArrayList<>();

        // The all entry goes first with id 0, which RunnableInitData and getListNextPage treat as
        // the unfiltered search.
        list.add(new BO_Common_Menu(0L, "全部"));

        g_dataSourcePartition = JSON.parseArray(FileClass.getAssetFileContent("json/partition.json"), BO_Partition.class);
        for (int i = 0; i < g_dataSourcePartition.size(); i++) {
            // Each partition id is taken as an int and widened to Long for the menu item.
            list.add(new BO_Common_Menu(Long.valueOf(g_dataSourcePartition.get(i).getId().intValue()), g_dataSourcePartition.get(i).getName()));
        }

        return list;
    }

    /**
     * Builder
     */
    static public Builder builder = new Builder();

    static final public class Builder {
        private Builder() { }

        public String getTag() {
            return TAG;
        }

        public SearchResultFragment build() {
            return new SearchResultFragment();
        }
    }
}
