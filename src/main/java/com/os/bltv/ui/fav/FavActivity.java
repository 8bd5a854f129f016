/*
 * Shows the user's favourite folders as a vertical menu beside a grid of the selected folder's
 * videos. Focusing a folder schedules RunnableInitItem after 800 ms, which loads page 1 into
 * MyCommonVideoAdapter. Later pages come from the layout manager's onLoadMore and from a scroll
 * listener that fires at the bottom of the list. These paths share g_lastSelectMenuId and
 * g_currentItemPage, and getListItem steps the page back when a request fails.
 */
package com.os.bltv.ui.fav;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MyCommonMenuAdapter;
import com.os.bltv.common.component.MyCommonVideoAdapter;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityFavBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_Common_Menu;
import com.os.bltv.model.vomodel.VO_VideoInfo;
import com.os.bltv.service.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FavActivity extends BaseAppCompatActivity {

    private ActivityFavBinding binding;

    /**
     * Created in init on the current thread's looper; it carries the delayed folder loads.
     */
    private Handler g_handler;

    private MyGridLayoutManager g_myGridLayoutManagerList;

    /**
     * Most recently posted folder load, kept so a newer focus event can cancel it.
     */
    private RunnableInitItem g_runnableInitItem;

    /**
     * Folder whose videos are shown or about to be; null until a menu item first gains focus.
     */
    private Long g_lastSelectMenuId;
    /**
     * Page counter shared by the first load, both load-more paths and the rollback in getListItem.
     */
    private int g_currentItemPage = 1;

    private MyCommonMenuAdapter g_myCommonMenuAdapter;
    private MyCommonVideoAdapter g_myCommonVideoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivityFavBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {


        g_handler = new Handler(Looper.myLooper());

        initMenu();
        initListView();
    }

    @Override
    protected void onDestroy() {
        // A folder load still pending from the last focus move must not run on a closed screen.
        g_handler.removeCallbacks(g_runnableInitItem);
        super.onDestroy();
    }

    private void initMenu() {
        MyRecyclerView recyclerViewMenu = binding.menuWrap;
        recyclerViewMenu.setClipChildren(true);


        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 1, RecyclerView.VERTICAL, false);

        this.g_myCommonMenuAdapter = new MyCommonMenuAdapter(this.getListMenu());
        this.g_myCommonMenuAdapter.setMyEventListener(new MyCommonMenuAdapter.OnMyEventListener() {

            @Override
            public void onFocus(View v, BO_Common_Menu item) {
                Log.i("执行了onfoucs", "g_lastSelectMenuId:" + g_lastSelectMenuId + "  id:" + item.getId());

                //如果菜单id目前不同于上次的id 就重置页码
                if (!Objects.equals(g_lastSelectMenuId, item.getId())) {
                    g_currentItemPage = 1;
                }
                g_lastSelectMenuId = item.getId();

                // Each focus cancels the load still pending and posts a new one 800 ms out, so
                // moving quickly over three folders loads only the last.
                if (g_runnableInitItem != null) {
                    FavActivity.this.g_handler.removeCallbacks(g_runnableInitItem);
                }
                g_runnableInitItem = new RunnableInitItem();
                FavActivity.this.g_handler.postDelayed(g_runnableInitItem, 800);
            }
        });

        myGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewMenu.setLayoutManager(myGridLayoutManager);
        recyclerViewMenu.setAdapter(this.g_myCommonMenuAdapter);
        recyclerViewMenu.setHasFixedSize(true);
    }

    private class RunnableInitItem implements Runnable {

        @Override
        public void run() {
            // The page is reset here as well, so a load always starts at page 1 even when the same
            // folder regains focus.
            FavActivity.this.g_currentItemPage = 1;
            // init replaces the grid content with page 1; setHasMore re-arms loading more after an
            // earlier folder ran out.
            g_myCommonVideoAdapter.init(getListItem(g_lastSelectMenuId, g_currentItemPage));
            g_myGridLayoutManagerList.setHasMore(true);
            g_myGridLayoutManagerList.scrollToPosition(0);
            g_myGridLayoutManagerList.myFocusPosition(0);
        }
    }

    private void initListView() {
        MyRecyclerView recyclerViewList = binding.itemWrap;
        // Built with two spans and horizontal, then set to vertical below before it is attached.
        this.g_myGridLayoutManagerList = new MyGridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        this.g_myCommonVideoAdapter = new MyCommonVideoAdapter();
        this.g_myGridLayoutManagerList.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public boolean onLoadMore() {
                // Pre-increment: from page 1 this requests page 2, and the counter keeps the new
                // page unless the request fails.
                int nextPage = ++g_currentItemPage;
                boolean hasMore = g_myCommonVideoAdapter.loadMore(getListItem(g_lastSelectMenuId, nextPage));
                g_myCommonVideoAdapter.notifyDataSetChanged();
                return hasMore;
            }
        });
        this.g_myGridLayoutManagerList.setIsDisableGotoNextPosition(true);
        this.g_myGridLayoutManagerList.setOrientation(RecyclerView.VERTICAL);
        recyclerViewList.setLayoutManager(this.g_myGridLayoutManagerList);
        recyclerViewList.setAdapter(this.g_myCommonVideoAdapter);
        //滚动视图触底事件
        recyclerViewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滚到底部加载更多
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    Log.i("", "滚到底了");
                    //这里可以请求接口,在接口数据回来后，
                    //调用adapter更新数据方法再刷新界面
                    new Handler().post(() -> {
                        // This path advances the same g_currentItemPage as onLoadMore.
                        g_myCommonVideoAdapter.loadMore(getListItem(g_lastSelectMenuId, ++g_currentItemPage));
                        g_myCommonVideoAdapter.notifyDataSetChanged();
                    });

                }
            }
        });
        recyclerViewList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 均匀分布
                outRect.top = 8;
                outRect.bottom = 8;
                outRect.left = 8;
                outRect.right = 8;
            }
        });
    }

    private List<BO_Common_Menu> getListMenu() {
        // On failure the menu is empty and the message is shown as a toast.
        XJsonInfo xJsonInfo = PubClass.runJob(UserService.getListFavouredFolder());
        if (xJsonInfo.isNotSuccess()) {
            ToastClass.showLong(xJsonInfo.getMsg());
            return new ArrayList<>();
        }
        List<BO_Common_Menu> list = new ArrayList<>();
        BO_Common_Menu item;
        JSONObject menuItem;
        for (int i = 0; i < ((JSONArray) xJsonInfo.getData()).size(); i++) {
            menuItem = (JSONObject) ((JSONArray) xJsonInfo.getData()).get(i);
            item = new BO_Common_Menu();
            // Each folder maps id, title and media_count to a menu item; the id is what
            // getListItem later receives as fav_id.
            item.setId(menuItem.getLongValue("id"));
            item.setTitle(menuItem.getString("title"));
            item.setTotal(menuItem.getInteger("media_count"));
            list.add(item);
        }
        return list;
    }

    /**
     * Fetches page pn of one folder and maps each entry: cover becomes pic, upper.name the
     * uploader, and the play and danmaku counts in cnt_info are formatted with PubClass.fmtNum.
     */
    private List<VO_VideoInfo> getListItem(Long fav_id, int pn) {
        XJsonInfo xJsonInfo = PubClass.runJob(UserService.getListFavouredVideoByFolder(fav_id, pn));
        // An empty result on failure is passed to init or loadMore like a page with no items; the
        // counter steps back so the next load asks for the failed page again.
        if (xJsonInfo.isNotSuccess()) {
            ToastClass.showLong(xJsonInfo.getMsg());
            // Example: a failed request for page 3 sets the counter to 2, so the next onLoadMore
            // asks for page 3 again.
            g_currentItemPage = pn - 1;
            return new ArrayList<>();
        }
        List<VO_VideoInfo> list = new ArrayList<>();
        VO_VideoInfo vo;
        JSONObject listItem;
        for (int i = 0; i < ((JSONArray) xJsonInfo.getData()).size(); i++) {
            listItem = ((JSONArray) xJsonInfo.getData()).getJSONObject(i);
            vo = new VO_VideoInfo();
            vo.setAid(listItem.getLongValue("id"));
            vo.setBvid(listItem.getString("bvid"));
            vo.setType(listItem.getInteger("type"));
            vo.setTitle(listItem.getString("title"));
            vo.setPic(listItem.getString("cover"));
            vo.setUpName(listItem.getJSONObject("upper").getString("name"));
            vo.setStatPlay(PubClass.fmtNum(listItem.getJSONObject("cnt_info").getLongValue("play")));
            vo.setStatDanmaku(PubClass.fmtNum(listItem.getJSONObject("cnt_info").getLongValue("danmaku")));
            list.add(vo);
        }
        return list;
    }


}
