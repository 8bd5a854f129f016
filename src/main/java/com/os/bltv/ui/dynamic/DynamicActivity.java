/*
 * Shows a two-column vertical grid of videos built from a paged dynamic feed, with a left drawer
 * listing followed uploaders. Both lists grow when the user reaches the end, through a scroll
 * listener or through the layout manager's load-more callback. getList fetches a page and stores
 * the feed's offset and has-more flag in fields that the next call sends back, then maps each
 * entry to a VO_VideoInfo. Remote keys toggle the drawer, Back closes it while it is open, and
 * closing it returns focus to the grid item that had it.
 */
package com.os.bltv.ui.dynamic;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MyCommonVideoAdapter;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityDynamicBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.vomodel.VO_VideoInfo;
import com.os.bltv.service.UserService;

import java.util.ArrayList;
import java.util.List;

public class DynamicActivity extends BaseAppCompatActivity {
    private ActivityDynamicBinding binding;
    /**
     * Mirrors whether the drawer is open; the drawer listener sets it and the key handlers read it
     * to choose between opening and closing.
     */
    private boolean g_isShowMenu = false;
    /**
     * The drawer-open callback posts its delayed focus move on this handler.
     */
    private Handler g_handler;
    private View g_currentFocusView;
    private MyGridLayoutManager g_layoutManagerItem;
    /**
     * Paging state for the feed: g_hasMore and g_offset come from the last response, and g_pageNo
     * is raised before each load-more. The first request is page 1 with offset "0", and the next
     * is page 2 with the offset the server returned.
     */
    private boolean g_hasMore = true;
    private int g_pageNo = 1;
    private String g_offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivityDynamicBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        this.g_handler = new Handler();
        // The grid is built before the menu because the drawer listener reads g_layoutManagerItem,
        // which initContent assigns.
        initContent();
        initMenu();
    }

    private void initContent() {
        MyCommonVideoAdapter adapter = new MyCommonVideoAdapter();
        // The first page is fetched before the adapter is attached, so the grid starts with it in
        // place.
        adapter.init(this.getList(this.g_pageNo,"0"));
        MyRecyclerView fragWrap = binding.fragWrap;
        fragWrap.addOnScrollListener(new RecyclerView.OnScrollListener() { //增加滚动
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A load starts only on a downward scroll that leaves the list unable to scroll
                // further; upward moves and scrolls in the middle are ignored.
                if (dy > 0) {
                    // 判断是否滚动到底部，并且是向下滚动
                    if (!recyclerView.canScrollVertically(1)) {
                        // 加载更多功能的代码
                        Log.i("","滚到底了");
                        // The load is posted rather than run inline because RecyclerView rejects
                        // notifyDataSetChanged from inside a scroll callback. The page number is
                        // incremented inside the argument, so each trigger advances g_pageNo by
                        // one.
                        new Handler().post(()->{
                            adapter.loadMore(getList(DynamicActivity.this.g_pageNo = DynamicActivity.this.g_pageNo + 1,DynamicActivity.this.g_offset));
                            adapter.notifyDataSetChanged();
                        });
                    }
                }
            }
        });
        // Two spans; the HORIZONTAL passed here is replaced by the setOrientation call below, so
        // the grid lays out vertically.
        this.g_layoutManagerItem = new MyGridLayoutManager(DynamicActivity.this,2, MyGridLayoutManager.HORIZONTAL,false);
        this.g_layoutManagerItem.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public boolean onLoadMore() {
                // A second load path, driven by the layout manager; it advances the page the same
                // way and passes on what adapter.loadMore reports.
                boolean hasMore = adapter.loadMore(getList(DynamicActivity.this.g_pageNo = DynamicActivity.this.g_pageNo + 1,DynamicActivity.this.g_offset));
                adapter.notifyDataSetChanged();
                return hasMore;
            }
        });
        this.g_layoutManagerItem.setOrientation(RecyclerView.VERTICAL);
        fragWrap.setLayoutManager(this.g_layoutManagerItem);
        fragWrap.setAdapter(adapter);
    }
    private void initMenu() {
        DynamicActivityUpMenuAdapter adapter = new DynamicActivityUpMenuAdapter(this);
        MyRecyclerView upWrap = this.binding.upWrap;
        upWrap.setClipChildren(true);
        upWrap.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each menu item gets 8 pixels of spacing on every side; these are raw pixels, not
                // density-scaled values.
                outRect.top = 8;       // 设置上方边距
                outRect.bottom = 8;    // 设置下方边距
                outRect.left = 8;      // 设置左侧边距
                outRect.right = 8;     // 设置右侧边距
            }
        });
        //上拉加载
        upWrap.addOnScrollListener(new RecyclerView.OnScrollListener() { //增加滚动
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    // 判断是否滚动到底部，并且是向下滚动
                    if (!recyclerView.canScrollVertically(1)) {
                        // 加载更多功能的代码
                        Log.i("","滚到底了");
                        // The load is deferred for the same reason as in the grid; the menu
                        // adapter keeps its own page counter, so no page is passed in.
                        new Handler().post(()->{
                            adapter.loadMore();
                            adapter.notifyDataSetChanged();
                        });
                    }
                }
            }
        });
        // One span, with the orientation again set to vertical below, gives a single-column list.
        MyGridLayoutManager layoutManagerItem = new MyGridLayoutManager(this,1, MyGridLayoutManager.HORIZONTAL,false);
        layoutManagerItem.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public boolean onLoadMore() {
                return adapter.loadMore();
            }
        });
        layoutManagerItem.setOrientation(RecyclerView.VERTICAL);
        upWrap.setLayoutManager(layoutManagerItem);
        upWrap.setAdapter(adapter);
        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) { }
            //菜单弹出时
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // initData only fetches while the adapter is empty, so reopening the drawer keeps
                // the loaded list instead of fetching it again.
                adapter.initData();
                adapter.notifyDataSetChanged();
                // The focused grid item is remembered so that onDrawerClosed can give focus back
                // to it.
                g_currentFocusView = g_layoutManagerItem.getFocusedChild();
                // Focus moves to the first menu entry after 100 ms, which gives the refreshed list
                // time to lay out; any failure is only logged.
                g_handler.postDelayed(()->{
                    try {
                        layoutManagerItem.myFocusPosition(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },100);
                g_isShowMenu = true;
            }
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // If no grid item had focus when the drawer opened, nothing is restored.
                if (g_currentFocusView != null) {
                    g_currentFocusView.requestFocus();
                }
                g_isShowMenu = false;
            }
            @Override
            public void onDrawerStateChanged(int newState) { }
        });
    }

    /**
     * Handled on key release: menu, media-next, page-down and settings each toggle the drawer and
     * are consumed, and other keys go to the base class.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_SETTINGS:
                if (g_isShowMenu) {
                    binding.drawerLayout.close();
                } else {
                    binding.drawerLayout.openDrawer(Gravity.START);
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        switch (keyCode) {
            // Back is taken on key press only while the drawer is open, where it closes the drawer
            // instead of leaving the screen; otherwise it falls through to the default handling.
            case KeyEvent.KEYCODE_BACK:
                if (g_isShowMenu) {
                    binding.drawerLayout.close();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Once the server has reported no more items, this returns an empty list without making a
     * request. On a failed response it shows the message and leaves the offset and has-more flag
     * as they were. Any exception, such as an entry that lacks one of the nested objects, is shown
     * as a toast, and the entries parsed before it are still returned.
     */
    private List<VO_VideoInfo> getList(int pageNo,String offset) {
        List<VO_VideoInfo> list = new ArrayList<>();
        try {
            if(DynamicActivity.this.g_hasMore) {
                XJsonInfo json = PubClass.runJob(UserService.getListDynamic(pageNo,offset));
                if(json.isNotSuccess()) {
                    ToastClass.showLong(json.getMsg());
                    return list;
                }
                // The offset and has-more flag are stored before the items are read, so the next
                // call uses them even if parsing fails partway.
                this.g_offset = ((JSONObject) json.getData()).getString("offset");
                this.g_hasMore = ((JSONObject) json.getData()).getBoolean("has_more");
                JSONArray items = ((JSONObject) json.getData()).getJSONArray("items");
                JSONObject item = null;

                for(int i = 0; i < items.size(); i++) {
                    // Video fields come from modules.module_dynamic.major.archive and the uploader
                    // name from modules.module_author.
                    item = items.getJSONObject(i).getJSONObject("modules").getJSONObject("module_dynamic").getJSONObject("major").getJSONObject("archive");
                    JSONObject author = items.getJSONObject(i).getJSONObject("modules").getJSONObject("module_author");
                    VO_VideoInfo voItem = new VO_VideoInfo();
                    voItem.setAid(item.getLongValue("aid"));
                    voItem.setBvid(item.getString("bvid"));
                    voItem.setTitle(item.getString("title"));
                    voItem.setPic(item.getString("cover"));
                    voItem.setUpName(author.getString("name"));
                    voItem.setDesc(item.getString("desc"));
                    // Play and danmaku counts are read as strings.
                    voItem.setStatPlay(item.getJSONObject("stat").getString("play"));
                    voItem.setStatDanmaku(item.getJSONObject("stat").getString("danmaku"));
                    list.add(voItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastClass.showLong(e.getMessage());
        }
        return list;
    }
}
