/*
 * Shows a menu of entries fetched from UserService.getListSubscribe and, for the entry that holds
 * focus, a grid of its videos. init builds the menu first and then the video grid. Each focus
 * change on a menu entry cancels any pending load and posts a RunnableInitItem 800 ms later, so
 * only an entry that keeps focus that long is fetched. The fields g_lastSelectMenuId and
 * g_currentItemPage carry the chosen entry and page from the focus callback to the runnable. All
 * of this runs on the looper captured by g_handler in init.
 */
package com.os.bltv.ui.subscribe;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.os.bltv.databinding.ActivitySubscribeBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_Common_Menu;
import com.os.bltv.model.vomodel.VO_VideoInfo;
import com.os.bltv.service.UserService;
import com.os.bltv.service.VideoService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubscribeActivity extends BaseAppCompatActivity {
    private ActivitySubscribeBinding binding;//注入布局到此类
    private int g_currentItemPage = 1;//当前item页
    private Handler g_handler;
    private MyCommonMenuAdapter g_myCommonMenuAdapter;
    private RunnableInitItem g_runnableInitItem;
    /**
     * Id of the menu entry that last received focus; it is null until the first focus event, which
     * the Objects.equals check in onFocus tolerates.
     */
    private Long g_lastSelectMenuId;

    private MyCommonVideoAdapter g_myCommonVideoAdapter;
    private MyGridLayoutManager g_myGridLayoutManagerList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivitySubscribeBinding.inflate(getLayoutInflater());//将布局文件绑定到 Activity 类中
        setContentView(binding.getRoot());//使用绑定的视图布局设置为Activity的根布局
        //必须放在最后
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void init() {
        // Bound to the looper of the thread running init, so the delayed loads run back on that
        // same thread.
        g_handler = new Handler(Looper.myLooper());
        // initMenu runs first, but its focus callback only posts delayed work; the runnable reads
        // g_myCommonVideoAdapter at least 800 ms later on this looper, after initListView has
        // created it.
        initMenu();
        initListView();
    }

    @Override
    protected void onDestroy() {
        // A folder load still pending from the last focus move must not run on a closed screen.
        g_handler.removeCallbacks(g_runnableInitItem);
        super.onDestroy();
    }

    private void initMenu(){
        MyRecyclerView menuWrap = binding.menuWrap;
        menuWrap.setClipChildren(true);
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        g_myCommonMenuAdapter = new MyCommonMenuAdapter(getListMenu());
        g_myCommonMenuAdapter.setMyEventListener(new MyCommonMenuAdapter.OnMyEventListener() {
            @Override
            public void onFocus(View v, BO_Common_Menu menuInfo) {
                Log.i("执行了onfoucs","g_lastSelectMenuId:"+ g_lastSelectMenuId +"  id:"+ menuInfo.getId());
                // Moving to a different entry restarts paging at 1; refocusing the same entry
                // keeps the current page.
                if(!Objects.equals(g_lastSelectMenuId, menuInfo.getId())){
                    g_currentItemPage = 1;
                }
                g_lastSelectMenuId = menuInfo.getId();
                //移除之前的线程
                if(g_runnableInitItem!=null){
                    g_handler.removeCallbacks(g_runnableInitItem);
                }
                //延时加载
                g_runnableInitItem = new RunnableInitItem();
                // Works as a debounce: if focus moves A to B to C within 800 ms, the A and B
                // runnables are removed and only C's list is fetched.
                g_handler.postDelayed(g_runnableInitItem, 800);
            }
        });
        myGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        menuWrap.setLayoutManager(myGridLayoutManager);
        menuWrap.setAdapter(g_myCommonMenuAdapter);
        menuWrap.setHasFixedSize(true);
    }

    private void initListView(){
        MyRecyclerView itemWrap = binding.itemWrap;

        // The orientation passed here is replaced by the setOrientation call below, so the list
        // ends up vertical.
        g_myGridLayoutManagerList = new MyGridLayoutManager(this, 2,RecyclerView.HORIZONTAL,false);
        g_myCommonVideoAdapter = new MyCommonVideoAdapter();

        g_myGridLayoutManagerList.setIsDisableGotoNextPosition(true);
        g_myGridLayoutManagerList.setOrientation(RecyclerView.VERTICAL);
        itemWrap.setLayoutManager(g_myGridLayoutManagerList);
        itemWrap.setAdapter(g_myCommonVideoAdapter);
        //滚动到底
        itemWrap.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved downward; canScrollVertically(1) returning
                // false then means the last row is reached, which is only logged here.
                if(dy>0) {
                    //1 表示向下
                    if (!recyclerView.canScrollVertically(1)) {
                        Log.i("", "滚到底了");
                    }
                }
            }
        });
        //设置间隔
        itemWrap.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 8 on every side, so neighbouring items end up 16 apart and the
                // outer items sit 8 from the list border.
                outRect.top=8;
                outRect.bottom=8;
                outRect.left=8;
                outRect.right=8;
            }
        });
    }

    private List<BO_Common_Menu> getListMenu(){
        // runJob returns the finished result, so the menu is built before the adapter exists; on
        // failure a toast is shown and the menu is empty.
        XJsonInfo xJsonInfo = PubClass.runJob(UserService.getListSubscribe(1));
        if(xJsonInfo.isNotSuccess()) {
            ToastClass.showLong(xJsonInfo.getMsg());
            return new ArrayList<>();
        }
        List<BO_Common_Menu> rst = new ArrayList<>();
        // data must be a JSONArray of objects with id and title; getLongValue yields 0 when id is
        // absent.
        for(int i=0;i<((JSONArray)xJsonInfo.getData()).size();i++){
            JSONObject jo = (JSONObject)((JSONArray)xJsonInfo.getData()).get(i);
            BO_Common_Menu menu = new BO_Common_Menu();
            menu.setId(jo.getLongValue("id"));
            menu.setTitle(jo.getString("title"));
            rst.add(menu);
        }
        return rst;
    }

    private List<VO_VideoInfo> getListItem(Long menuId,int page){
        XJsonInfo xJsonInfo = PubClass.runJob(VideoService.getFavSeasonList(menuId));
        if(xJsonInfo.isNotSuccess()) {
            ToastClass.showLong(xJsonInfo.getMsg());
            return new ArrayList<>();
        }
        // Videos are read from data.medias, with play and danmaku counts taken from each media's
        // nested cnt_info object and formatted by fmtNum for display.
        JSONArray results = ((JSONObject) xJsonInfo.getData()).getJSONArray("medias");
        List<VO_VideoInfo> rst = new ArrayList<>();
        for(int i=0; i<results.size(); i++){
            JSONObject jo = results.getJSONObject(i);
            VO_VideoInfo voVideoInfo = new VO_VideoInfo();
            voVideoInfo.setAid(jo.getLongValue("id"));
            voVideoInfo.setBvid(jo.getString("bvid"));
            voVideoInfo.setTitle(jo.getString("title"));
            voVideoInfo.setPic(jo.getString("cover"));
            voVideoInfo.setStatPlay(PubClass.fmtNum(jo.getJSONObject("cnt_info").getLongValue("play")));
            voVideoInfo.setStatDanmaku(PubClass.fmtNum(jo.getJSONObject("cnt_info").getLongValue("danmaku")));
            rst.add(voVideoInfo);
        }
        return rst;
    }

    /* 加载所选菜单的列表并回到第一项 */
    private class RunnableInitItem implements Runnable{
        @Override
        public void run() {
            // Resetting the page lets later paging start again from the new entry's first page;
            // init gives the adapter this fresh first page, and scroll and focus then return to
            // position 0.
            g_currentItemPage = 1;
            g_myCommonVideoAdapter.init(getListItem(g_lastSelectMenuId,g_currentItemPage));
            g_myGridLayoutManagerList.scrollToPosition(0);
            g_myGridLayoutManagerList.myFocusPosition(0);
        }
    }
}
