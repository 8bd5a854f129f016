/*
 * Shows one uploader's profile card and a video list filtered by type menus, for the uploader
 * whose mid arrives in the intent. init reads the mid, checks login through WebService.getNav,
 * then fills the card, builds the menu and builds the grid in that order, because getListMenu and
 * getListItem both branch on g_isLogin. Focusing a menu entry debounces an 800 ms RunnableInitItem
 * that reloads page 1. Further pages are appended either by the layout manager's onLoadMore
 * callback or when the scroll listener detects the bottom. All these paths share
 * g_lastSelectMenuId, g_lastSelectMenu and g_currentItemPage, and they run on the looper captured
 * in init.
 */
package com.os.bltv.ui.upVideo;

import android.graphics.Rect;
import android.net.Uri;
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
import com.os.bltv.common.utils.DateClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityUpVideoBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_Common_Menu;
import com.os.bltv.model.vomodel.VO_VideoInfo;
import com.os.bltv.service.WebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class UpVideoActivity extends BaseAppCompatActivity {
    private ActivityUpVideoBinding binding;//注入布局到此类
    private boolean g_isLogin = false;//是否已登录
    /**
     * Uploader id from the intent extra "mid"; it is 0 when the extra is absent.
     */
    private Long g_mid;
    private Handler g_handler;
    private MyCommonMenuAdapter g_myCommonMenuAdapter;
    private RunnableInitItem g_runnableInitItem;
    private int g_currentItemPage = 1;//当前item页
    private Long g_lastSelectMenuId;
    /**
     * Full menu entry that was last focused; the logged-in request needs its type as well as its
     * id.
     */
    private BO_Common_Menu g_lastSelectMenu;

    private MyCommonVideoAdapter g_myCommonVideoAdapter;
    private MyGridLayoutManager g_myGridLayoutManagerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivityUpVideoBinding.inflate(getLayoutInflater());//将布局文件绑定到 Activity 类中
        setContentView(binding.getRoot());//使用绑定的视图布局设置为Activity的根布局
        //必须放在最后
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void init() {
        g_mid = getIntent().getLongExtra("mid",0L);
        Log.i("up视频列表",g_mid+"");
        g_handler = new Handler(Looper.myLooper());
        //判断用户是否已登录
        if(PubClass.runJob(WebService.getNav()).isSuccess()) {
            g_isLogin = true;
        }
        // g_mid and g_isLogin must be set before these calls, since the card, menu and list
        // requests all read them.
        initUpInfo();
        initMenu();
        initListView();
    }

    private void initUpInfo(){

        XJsonInfo xJsonInfo = PubClass.runJob(WebService.getUpCardInfo(g_mid));
        if (xJsonInfo.isNotSuccess()) {
            ToastClass.showLong(xJsonInfo.getMsg());
            return;
        }

        JSONObject upInfo = ((JSONObject) xJsonInfo.getData()).getJSONObject("card");

        binding.upFace.setImageURI(Uri.parse(upInfo.getString("face")));
        binding.upName.setText("   "+upInfo.getString("name"));
        binding.upSex.setText("      性别:"+upInfo.getString("sex"));
        binding.upFans.setText("      粉丝:"+PubClass.fmtNum(upInfo.getLongValue("fans")));
        // The profile fields sit under data.card, but like_num is read from data itself.
        binding.upLikes.setText("      点赞:"+PubClass.fmtNum(((JSONObject) xJsonInfo.getData()).getLongValue("like_num")));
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
                if(!Objects.equals(g_lastSelectMenuId, menuInfo.getId())){
                    g_currentItemPage = 1;
                }
                g_lastSelectMenuId = menuInfo.getId();
                // Stored alongside the id because the logged-in list request also sends this
                // entry's type.
                g_lastSelectMenu = menuInfo;
                //移除之前的线程
                if(g_runnableInitItem!=null){
                    g_handler.removeCallbacks(g_runnableInitItem);
                }
                //延时加载
                g_runnableInitItem = new RunnableInitItem();
                // As in the subscribe screen, a newer focus event removes the pending runnable, so
                // only the entry focused for 800 ms is loaded.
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

        g_myGridLayoutManagerList = new MyGridLayoutManager(this, 2,RecyclerView.HORIZONTAL,false);
        g_myCommonVideoAdapter = new MyCommonVideoAdapter();
        // The layout manager calls this when it wants more items: the page is advanced before
        // fetching, the results are appended, and loadMore's result is handed back to the manager.
        g_myGridLayoutManagerList.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public boolean onLoadMore() {
                boolean hasMore = g_myCommonVideoAdapter.loadMore(getListItem(g_lastSelectMenuId, ++g_currentItemPage));
                g_myCommonVideoAdapter.notifyDataSetChanged();
                return hasMore;
            }
        });

        g_myGridLayoutManagerList.setIsDisableGotoNextPosition(true);
        g_myGridLayoutManagerList.setOrientation(RecyclerView.VERTICAL);
        itemWrap.setLayoutManager(g_myGridLayoutManagerList);
        itemWrap.setAdapter(g_myCommonVideoAdapter);
        //滚动到底
        itemWrap.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy>0) {
                    //1 表示向下
                    if (!recyclerView.canScrollVertically(1)) {
                        Log.i("", "滚到底了");
                        // 投递到当前线程的消息队列中加载下一页
                        new Handler().post(() -> {
                            g_myCommonVideoAdapter.loadMore(getListItem(g_lastSelectMenuId, ++g_currentItemPage));
                            g_myCommonVideoAdapter.notifyDataSetChanged();
                        });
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
                outRect.top=8;
                outRect.bottom=8;
                outRect.left=8;
                outRect.right=8;
            }
        });
    }

    private List<BO_Common_Menu> getListMenu(){
        // The id 0 entry always comes first. When the user is not logged in or the type request
        // fails, it is the only entry.
        List<BO_Common_Menu> rst = new ArrayList<>();
        //全部
        rst.add(new BO_Common_Menu(0L,"全部"));
        //结果
        List<BO_Common_Menu> typeMenuList = new ArrayList<>();
        if(g_isLogin){
            XJsonInfo xJsonInfo = PubClass.runJob(WebService.getListVideoTypeForUpByWbi(g_mid));
            if(xJsonInfo.isNotSuccess()) {
                ToastClass.showLong(xJsonInfo.getMsg());
                return rst;
            }
            JSONArray jaSlist = ((JSONObject) xJsonInfo.getData()).getJSONArray("slist");
            for(int i=0;i<jaSlist.size();i++) {
                JSONObject jo = jaSlist.getJSONObject(i);
                // slist entries have no numeric id, so they get -1 and keep their special_type
                // string; tlist entries below pass an empty string in that place.
                typeMenuList.add(new BO_Common_Menu(-1L, jo.getString("name"), jo.getInteger("count"), jo.getString("special_type")));
            }
            JSONObject joTlist = ((JSONObject) xJsonInfo.getData()).getJSONObject("tlist");
            for(String key : joTlist.keySet()) {
                JSONObject jo = joTlist.getJSONObject(key);
                // tlist is keyed by the numeric type id as a string; a non-numeric key makes
                // Long.parseLong throw NumberFormatException.
                typeMenuList.add(new BO_Common_Menu(Long.parseLong(key), jo.getString("name"), jo.getInteger("count"), ""));
            }
        }
        // Sorts by total, highest first: counts 3, 10, 7 come out as 10, 7, 3. Integer.compare
        // avoids the overflow that subtracting the totals could hit. Only typeMenuList is sorted,
        // so the 0 entry stays first.
        Collections.sort(typeMenuList, new Comparator<BO_Common_Menu>() {
            @Override
            public int compare(BO_Common_Menu s1, BO_Common_Menu s2) {
                return Integer.compare(s2.getTotal(), s1.getTotal()); // 按Total降序排序
            }
        });
        rst.addAll(typeMenuList);
        return rst;
    }

    private List<VO_VideoInfo> getListItem(Long menuId,int page){
        List<VO_VideoInfo> rst = new ArrayList<>();
        // Without login, only g_mid and page reach the request and menuId plays no part; in that
        // state the menu holds just the 0 entry anyway.
        if(!g_isLogin){
            XJsonInfo xJsonInfo = PubClass.runJob(WebService.getListVideoForUpByNoLogin(g_mid,page));
            if(xJsonInfo.isNotSuccess()) {
                ToastClass.showLong(xJsonInfo.getMsg());
                return new ArrayList<>();
            }
            JSONArray jaVlist = ((JSONArray) xJsonInfo.getData());
            for(int i=0;i<jaVlist.size();i++){
                JSONObject jo = jaVlist.getJSONObject(i);
                VO_VideoInfo voVideoInfo = new VO_VideoInfo();
                voVideoInfo.setAid(jo.getLongValue("aid"));
                voVideoInfo.setBvid(jo.getString("bvid"));
                voVideoInfo.setTitle(jo.getString("title"));
                voVideoInfo.setPic(jo.getString("pic"));
                voVideoInfo.setStatPlay(PubClass.fmtNum(jo.getJSONObject("stat").getLongValue("view")));
                voVideoInfo.setStatDanmaku(PubClass.fmtNum(jo.getJSONObject("stat").getLongValue("danmaku")));
                // pubdate is in seconds; multiplying by 1000 gives the milliseconds Date expects,
                // so 90 becomes 90000.
                voVideoInfo.setCreateTime(DateClass.fmt(new Date(jo.getLongValue("pubdate")*1000), "yyyy-MM-dd HH:mm"));
                rst.add(voVideoInfo);
            }
        }else{
            // This branch dereferences g_lastSelectMenu, which only onFocus assigns, so it relies
            // on a menu entry having been focused first.
            XJsonInfo xJsonInfo = PubClass.runJob(WebService.getListVideoForUpByWbi(g_mid,page,menuId,g_lastSelectMenu.getType()));
            if(xJsonInfo.isNotSuccess()) {
                ToastClass.showLong(xJsonInfo.getMsg());
                return new ArrayList<>();
            }
            JSONArray jaVlist = ((JSONArray) xJsonInfo.getData());
            for(int i=0;i<jaVlist.size();i++){
                JSONObject jo = jaVlist.getJSONObject(i);
                VO_VideoInfo voVideoInfo = new VO_VideoInfo();
                voVideoInfo.setAid(jo.getLongValue("aid"));
                voVideoInfo.setBvid(jo.getString("bvid"));
                voVideoInfo.setTitle(jo.getString("title"));
                voVideoInfo.setPic(jo.getString("pic"));
                // The logged-in response names its counts play and video_review and its time
                // created, unlike the stat and pubdate layout of the no-login response.
                voVideoInfo.setStatPlay(PubClass.fmtNum(jo.getLongValue("play")));
                voVideoInfo.setStatDanmaku(PubClass.fmtNum(jo.getLongValue("video_review")));
                voVideoInfo.setCreateTime(DateClass.fmt(new Date(jo.getLongValue("created")*1000), "yyyy-MM-dd HH:mm"));
                // is_charging_arc may be missing; the null check keeps unboxing from throwing, and
                // only a true value adds the badge.
                Boolean isChargingArc = jo.getBoolean("is_charging_arc");
                if(isChargingArc!=null && isChargingArc) {
                    voVideoInfo.setBadge("充电专属");
                }
                rst.add(voVideoInfo);
            }
        }
        return rst;
    }

    /* 加载所选菜单的列表并回到第一项 */
    private class RunnableInitItem implements Runnable{
        @Override
        public void run() {
            g_currentItemPage = 1;
            g_myCommonVideoAdapter.init(getListItem(g_lastSelectMenuId,g_currentItemPage));
            // Re-arms load-more for the newly chosen entry, whatever the previous entry's loadMore
            // last returned.
            g_myGridLayoutManagerList.setHasMore(true);
            g_myGridLayoutManagerList.scrollToPosition(0);
            // This unboxes the Long, which onFocus always sets before posting the runnable. Focus
            // moves to the first video only for the 0 entry.
            if(g_lastSelectMenuId==0L) {
                g_myGridLayoutManagerList.myFocusPosition(0);
            }
        }
    }
}
