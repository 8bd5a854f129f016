/*
 * Builds a TV screen with a horizontal row of video partitions on top, a player area and a
 * vertical video list, and plays the video chosen from the list. The partition menu is read from
 * an asset JSON file and ranked by how often videos from each partition were played, using counts
 * kept in the cache under one shared key. Choosing a menu item reloads page 1 of that partition
 * from the web service, and reaching the end of the list fetches the next page and appends it.
 * D-pad keys move focus between menu, player and list through remembered views, and while the
 * player is fullscreen key events are routed to it.
 */
package com.os.bltv.ui.dark;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.FileClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityDeepBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_Common_Menu;
import com.os.bltv.model.bomodel.BO_Partition;
import com.os.bltv.model.vomodel.VO_VideoInfo;
import com.os.bltv.service.WebService;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DarkActivity extends BaseAppCompatActivity {
    private String TAG = DarkActivity.class.getSimpleName();

    private ActivityDeepBinding binding;
    private DarkMenuAdapter menuAdapter;
    private DarkVideoAdapter videoAdapter;
    private List<BO_Common_Menu> menuData;
    private MyGridLayoutManager menuLayoutManager;
    private MyGridLayoutManager videoLayoutManager;
    private MyRecyclerView videoListView;
    private Handler handler = new Handler();

    /**
     * Partition whose videos are shown; it is set from the first menu item at start and from each
     * menu click, and passed as the rid of every page request.
     */
    private int currentRid = 0; // 分区ID
    private int currentPlayVideoRid = 0;    // 目前播放的视频的rid
    /**
     * Last page requested for currentRid; it is reset to 1 on a partition switch and
     * pre-incremented before each load-more request, so the first load-more asks for page 2.
     */
    private int currentPageNo = 1;  // 当前页码
    private View currentMenuView = null;   // 目前菜单的焦点控件
    private View currentFocusVideoView = null;   // 目前video的焦点控件

    MyDarkVideoPlayer videoPlayer;
    /**
     * These fields describe the next video handed to the player. epId and seasonId are never
     * assigned in this class, so they stay null.
     */
    private int videoType;
    private Long aid;
    private Long cid;
    private String bvid;
    private Long epId;
    private Long seasonId;
    private String title;
    private String upMid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is inflated and set as content before super.onCreate, so the views exist
        // before the base class continues its own creation.
        binding = ActivityDeepBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // 视频播放器初始化
         videoPlayer = binding.player;
        videoPlayer.build(this);


        // Order matters: initMenu fills menuData, which the next line reads, and initVideoList
        // creates videoAdapter, which bindVideoList uses.
        initUI();
        initMenu();
        initVideoList();

        // Shows the top-ranked partition first; an empty partition list makes get(0) throw here.
        currentRid = Integer.parseInt(menuData.get(0).getId().toString());
        currentPageNo = 1;
        bindVideoList();
        // Until this runs, currentMenuView is null, and UP on playerWrap falls back to the default
        // focus search. findViewByPosition returns null if item 0 has not been laid out within
        // the 800 ms.
        handler.postDelayed(() -> {
            currentMenuView = menuLayoutManager.findViewByPosition(0);
        }, 800);
    }

    /**
     * 主界面事件初始化
     */
    private void initUI() {


        // Clicking the player area enters fullscreen; when it is already fullscreen, the click
        // becomes a synthetic ENTER key-up that the player handles itself.
        binding.playerWrap.setOnClickListener((view) -> {
            if(!videoPlayer.isIfCurrentIsFullscreen()){
                fullscreen();
            }else{
                videoPlayer.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
        });
        // 视频区域的按键，上键定位到当前的菜单选项，右键定位到视频项
        binding.playerWrap.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled. Returning true consumes the key so the default focus
                // search does not also move focus. UP with no menu item found yet and RIGHT with no
                // remembered video item return false and fall back to that search.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                        if(currentMenuView != null){
                            currentMenuView.requestFocus();
                            return true;
                        }
                        return false;
                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        if(currentFocusVideoView != null){
                            currentFocusVideoView.requestFocus();
                            return true;
                        }

                        return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 菜单区域初始化
     */
    private void initMenu() {
        MyRecyclerView menuList = binding.menuList;
        // Built as a one-span vertical grid and then switched to horizontal, which gives a single
        // horizontally scrolling row of menu items.
        menuLayoutManager = new MyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        menuLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL); // 设置 RecyclerView 为水平滚动模式

        menuAdapter = new DarkMenuAdapter();
        // The item at position 0 requests focus and is marked selected when bound, matching the
        // partition that init loads first.
        menuAdapter.setDefaultFocusIndex(0);
        menuData = getMenuList();
        menuAdapter.init(menuData);
        menuAdapter.setMyEventListener(new DarkMenuAdapter.OnMyEventListener() {
            @Override
            public void onClick(View view, BO_Common_Menu item, int position) {
                // A menu click switches partition: the page resets to 1, the remembered video view
                // is dropped because it belonged to the old list, and the clicked view becomes the
                // UP target from the player area.
                currentRid = Integer.parseInt(item.getId().toString());
                currentPageNo = 1;
                currentFocusVideoView = null;
                currentMenuView = view;
                bindVideoList();
            }
        });
        menuList.setLayoutManager(menuLayoutManager);
        menuList.setAdapter(menuAdapter);
        // Adds 8 pixels of space on every side of each menu item.
        menuList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 8; // 设置上间距
                outRect.bottom = 8; // 设置下间距
                outRect.left = 8; // 设置左间距
                outRect.right = 8; // 设置右间距
            }
        });
    }

    /**
     * 视频区域初始化
     */
    private void initVideoList() {
        videoListView = binding.videoList;
        // Mirrors the menu setup: one span switched to vertical, so the videos form a single
        // vertically scrolling column.
        videoLayoutManager = new MyGridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        videoLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        videoLayoutManager.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public boolean onLoadMore() {
                Log.i("","加载更多");
                // The pre-increment fetches the page after the current one, e.g. page 1 shown
                // gives a request for page 2. The result is true only when that page returned
                // videos, and loadMore itself does not notify the adapter.
                boolean result = videoAdapter.loadMore(getVideoList(currentRid, ++currentPageNo));

                // 延迟200ms后再定位回原来的焦点控件
                handler.postDelayed(()->{
                    if(currentFocusVideoView != null){
                        Log.i("","定位回原来的焦点控件上");
                        currentFocusVideoView.requestFocus();
                    }
                }, 200);

                return result;
            }

            @Override
            public View onWantToLeaveToTop() {

                // Focus target when leaving the list upward; it is null until the delayed lookup
                // in init or a menu click sets it.
                return currentMenuView;
            }
        });

            videoAdapter = new DarkVideoAdapter();
        videoAdapter.setMyEventListener(new DarkVideoAdapter.OnMyEventListener() {
            @Override
            public void onFocus(View view, VO_VideoInfo item, boolean isFocus) {
                if(isFocus){
                    // The last focused video item stays after it loses focus; the RIGHT key on the
                    // player area returns to it.
                    currentFocusVideoView = view;
                }
            }

            @Override
            public void onClick(VO_VideoInfo item) {
                // Type 3 is passed unchanged to the player's play call, together with the ids,
                // title and uploader id copied from the clicked item.
                videoType = 3;
                aid = item.getAid();
                cid = item.getCid();
                bvid = item.getBvid();
                title = item.getTitle();
                upMid = item.getUpId();

                // 点击视频时把目前窗口的分区Id记录到currentPlayVideoRid里
                currentPlayVideoRid = currentRid;
                // Each play adds to this partition's count, which sortRid uses to rank the menu
                // the next time it is built.
                saveMenuClick(currentRid);
                playVideo();
            }
        });
        videoListView.setLayoutManager(videoLayoutManager);
        videoListView.setAdapter(videoAdapter);
        videoListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 8; // 设置上间距
                outRect.bottom = 8; // 设置下间距
                outRect.left = 8; // 设置左间距
                outRect.right = 8; // 设置右间距
            }
        });
        videoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 向下滚动且已无法继续滚动时加载下一页
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    Log.i("","滚到底了");
                    // The append and full refresh are posted to run after this scroll callback.
                    // The page counter is shared with onLoadMore, so both paths advance the same
                    // page sequence.
                    new Handler().post(() -> {
                        videoAdapter.loadMore(getVideoList(currentRid, ++currentPageNo));
                        videoAdapter.notifyDataSetChanged();
                    });
                }
            }
        });
    }

    /**
     * 更新视频列表
     */
    private void bindVideoList(){
        // getVideoList returns only after the request completes. Its page replaces the old list
        // rather than being appended, and focus is directed back to the first item.
        videoAdapter.init(getVideoList(currentRid, currentPageNo));
        videoLayoutManager.myFocusPosition(0);
    }

    /**
     * 全屏
     */
    private void fullscreen() {
        videoPlayer.startWindowFullscreen(this, true, true);
    }

    /**
     * 获取视频分区
     */
    private List<BO_Common_Menu> getMenuList(){
        List<BO_Common_Menu> results = new ArrayList<>();
        // The partitions are ranked by saved play counts before the depth filter below is applied.
        List<BO_Partition> partitions = JSON.parseArray(FileClass.getAssetFileContent("json/partition.json"), BO_Partition.class);
        partitions = sortRid(partitions);
        for (BO_Partition item: partitions) {
            // Keeps only entries whose deep is missing or equal to 1; an entry with deep 2, for
            // example, is skipped.
            if((item.getDeep() != null && !item.getDeep().equals(1))){
                continue;
            }
            // Partition ids become Long menu ids, which init and the menu click parse back into
            // int rids.
            BO_Common_Menu menu = new BO_Common_Menu(Long.valueOf(item.getId()), item.getName());
            results.add(menu);
        }
        return results;
    }

    /**
     * 获取视频列表
     */
    private List<VO_VideoInfo> getVideoList(int rid, int pageNo){
        List<VO_VideoInfo> results = new ArrayList<>();
        // Requests 10 videos per page for the given partition. On failure, the message is toasted
        // and an empty list is returned, which loadMore reports as no more data.
        XJsonInfo xJsonInfo = PubClass.runJob(WebService.getListDynamicRegion(rid, pageNo, 10));
        if(xJsonInfo.isNotSuccess()){
            ToastClass.showLong(xJsonInfo.getMsg());
            return results;
        }
        // Each element is mapped field by field; fastjson's getLongValue yields 0 for an absent
        // number.
        JSONArray found = (JSONArray) xJsonInfo.getData();

        for (int i = 0; i < found.size(); i++) {
            JSONObject item = found.getJSONObject(i);
            VO_VideoInfo videoInfo = new VO_VideoInfo();
            videoInfo.setAid(item.getLongValue("aid"));
            videoInfo.setBvid(item.getString("bvid"));
            videoInfo.setCid(item.getLongValue("cid"));
            videoInfo.setTitle(item.getString("title"));
            videoInfo.setPic(item.getString("pic"));

            // A missing stat or owner object leaves the counts or the uploader fields unset
            // instead of failing the whole page; present counts are formatted by PubClass.fmtNum.
            JSONObject stat = item.getJSONObject("stat");
            if(stat != null){
                videoInfo.setStatPlay(PubClass.fmtNum(stat.getLongValue("view")));
                videoInfo.setStatDanmaku(PubClass.fmtNum(stat.getLongValue("danmaku")));
            }

            JSONObject owner = item.getJSONObject("owner");
            if(owner != null){
                videoInfo.setUpId(owner.getString("mid"));
                videoInfo.setUpName(owner.getString("name"));
            }
            results.add(videoInfo);
        }
        return results;
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        Log.i(TAG,
                "aid: " + aid + " cid:" + cid + " bvid:" + bvid +
                        " epId:" + epId + " seasonId:" + seasonId +
                        " title:" + title + " upMid:" + upMid);
        try {

            // Failure is reported in two ways: play returning false shows a fixed toast, and any
            // exception shows its message. Neither one ends the activity.
            boolean result = videoPlayer.play(videoType, aid, cid, bvid, epId, seasonId, title, upMid);
            if (!result) {
                ToastClass.showLong("播放失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastClass.showLong(e.getMessage());
        }
    }

    // *********************************************************************************************
    // 使用频率计算
    // *********************************************************************************************

    /**
     * 热门菜单
     */
    private List<BO_HotMenu> getHotMenuList(){
        // Uses the same key as saveMenuClick; a null result means nothing has been saved yet.
        return CacheClass.getCacheList("deep_menu_hot_list", BO_HotMenu.class);
    }

    /**
     * 保存菜单点过的次数
     */
    private void saveMenuClick(int rid){
        // This must match the key read by getHotMenuList(); otherwise counting and ordering use
        // different lists.
        String key = "deep_menu_hot_list";
        List<BO_HotMenu> hotMenuList = CacheClass.getCacheList(key, BO_HotMenu.class);
        // With no saved list, a new one is seeded with this rid at count 0, and the loop below
        // raises it to 1.
        if(hotMenuList == null){
            hotMenuList = new ArrayList<>();
            BO_HotMenu menu = new BO_HotMenu();
            menu.setRid(rid);
            hotMenuList.add(menu);
        }

        boolean hasMerged = false;
        // Increments the first entry with a matching rid, e.g. a stored count of 2 becomes 3; a
        // rid not yet present is appended with count 1.
        for (BO_HotMenu item: hotMenuList) {
            if(item.getRid() == rid){
                item.setCount(item.getCount() + 1);
                hasMerged = true;
                break;
            }
        }

        if(!hasMerged){
            BO_HotMenu menu = new BO_HotMenu();
            menu.setRid(rid);
            menu.setCount(1);
            hotMenuList.add(menu);
        }

        // The whole list is written back under the same key on every call.
        CacheClass.setCacheObject(key, hotMenuList);
    }

    /**
     * 菜单按点击次数从大到小排序
     */
    private List<BO_Partition> sortRid(List<BO_Partition> menus){
        // Copies each partition's stored count into its sort field; partitions with no stored
        // count keep whatever sort value they already had.
        List<BO_HotMenu> hotMenuList = getHotMenuList();
        if (hotMenuList != null) {
            for (BO_Partition item : menus) {
                for (BO_HotMenu menu : hotMenuList) {
                    if(item.getId().equals(menu.getRid())){
                        item.setSort(menu.getCount());
                        break;
                    }
                }
            }
        }

        // 按sort从大到小排序
        Collections.sort(menus, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {

                try {
                    int sort2 = ((BO_Partition) o2).getSort();
                    int sort1 = ((BO_Partition) o1).getSort();
                    // Descending order: counts 5 and 2 give 2 - 5 = -3, so the partition with 5
                    // comes first. Collections.sort is stable, so equal counts keep the file's
                    // order.
                    return sort2 - sort1;
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Reached only if casting or reading a sort value throws; the pair is then
                // reported with o1 first.
                return  -1;
            }
        });

        return menus;
    }


    /**
     * Cached record that pairs a partition rid with how many videos from it were played; count
     * starts at 0.
     */
    private static class BO_HotMenu {
        private int rid;
        private int count;

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the display on while this window is shown, so playback is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(videoPlayer != null){
            // Playback pauses and resumes with the activity; the null checks cover calls made
            // before init has assigned the player.
            videoPlayer.onVideoPause();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(videoPlayer != null){
            videoPlayer.onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by GSYVideoManager, then detaches this player's callbacks and
        // frees its danmaku view and heartbeat updates.
        GSYVideoManager.releaseAllVideos();
        videoPlayer.setVideoAllCallBack(null);
        videoPlayer.getDanmaKu().release();
        videoPlayer.cancelUpdateHeartbeat();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In fullscreen, BACK only leaves fullscreen and is consumed, so the activity does not
        // close; other key-ups go to the player.
        if(videoPlayer.isIfCurrentIsFullscreen()){ // 播放器全屏中，按键交给播放器处理
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                videoPlayer.onBackFullscreen();
                return true;
            }else{
                return videoPlayer.onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(videoPlayer.isIfCurrentIsFullscreen()){// 播放器全屏中，按键交给播放器处理
            // Key-downs, BACK included, go to the player while it is fullscreen; outside
            // fullscreen the default handling applies.
            return videoPlayer.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
