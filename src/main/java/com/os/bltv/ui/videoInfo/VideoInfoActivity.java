/*
 * Shows the detail screen for one video: loads a full info object for a bvid through VideoService,
 * then fills the cover, stats, tags, episode list and related list from its "View", "Card", "Tags"
 * and "Related" sections. initUI builds the list managers and adapters once, and bindData then
 * fills them; bindData can run again whenever a focused episode has a different bvid. Moving focus
 * in the episode list posts a delayed RunnableChangePage, and every focus change cancels the
 * pending one, so only the last episode held for 800 ms reloads. Opening the end-side drawer
 * queries favourite, like, coin, follow and dislike state. Each action button swaps its own click
 * listener to the opposite action after a successful call. g_aid, g_cid and g_mid are set by
 * loadData and read by every later service call.
 */
package com.os.bltv.ui.videoInfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.BaseApplication;
import com.os.bltv.R;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.utils.DateClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityVideoInfoBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.vomodel.VO_VideoInfo;
import com.os.bltv.model.vomodel.VO_VideoInfoTagItem;
import com.os.bltv.service.UserService;
import com.os.bltv.service.VideoService;
import com.os.bltv.service.WebService;
import com.os.bltv.service.app.AppUserService;
import com.os.bltv.ui.search.SearchActivity;
import com.os.bltv.ui.upVideo.UpVideoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class VideoInfoActivity extends BaseAppCompatActivity {

    /**
     * Posts the delayed episode switch and the delayed initial focus in the episode list, and
     * cancels pending episode switches.
     */
    private Handler g_handler;
    private ActivityVideoInfoBinding binding;

    /**
     * Ids of the video now shown, set by loadData: aid and cid go to most user actions, and mid is
     * the uploader id used for follow calls.
     */
    private Long g_aid, g_cid, g_mid;
    /**
     * Episode cid passed in the intent, or 0 when the intent has none; loadData uses it only on
     * the first load.
     */
    private Long g_first_cid;
    private String g_bvid;
    private MyGridLayoutManager g_layoutPageManager;
    private VideoInfoPagesAdapter g_videoInfoPagesAdapter;
    private VideoInfoTagAdapter g_videoInfoTagAdapter;
    private VideoInfoRelevantAdapter g_videoInfoRelevantAdapter;
    private RunnableChangePage g_runnableChangePage;

    /**
     * Full response of the last successful load; every bind method and the uploader click read
     * their data from it.
     */
    private JSONObject g_videoData;
    private boolean g_isShowMenu = false;
    /**
     * Episode row that last held focus long enough to run a RunnableChangePage, or null before
     * that; the tag and related lists move left to it.
     */
    private View g_lastSelectPageView = null;
    private boolean g_isInPageFocus = false;
    /**
     * Dislike flag sent with the next dislike call, 0 or 1, flipped after each successful call.
     */
    private int g_dislike = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is inflated and set as the content view before super.onCreate, so it already
        // exists when anything reached from there touches it.
        binding = ActivityVideoInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        g_handler = new Handler();

        Intent it = getIntent();
        // A missing extra yields 0, which loadData reads as "no preferred episode".
        g_first_cid = it.getLongExtra("cid", 0);
        g_bvid = it.getStringExtra("bvid");

        Log.i("bvid", g_bvid);

        initUI();
        bindData(g_bvid, true);
    }

    /**
     * Fetches the full info for bvid and copies aid, cid and mid out of it. Returns false after a
     * toast when the call fails, and then bindData stops before any binding.
     */
    private boolean loadData(String bvid, boolean isInit) {
        XJsonInfo info;
        info = PubClass.runJob(VideoService.getVideoInfoFull(bvid));
        if (info.isNotSuccess()) {
            ToastClass.showLong(info.getMsg());
            return false;
        }

        g_videoData = (JSONObject) info.getData();
        g_aid = g_videoData.getJSONObject("View").getLongValue("aid");
        g_cid = g_videoData.getJSONObject("View").getLongValue("cid");
        // On the first load only, a non-zero intent cid that differs from the default wins. For
        // example, View cid 111 with intent cid 222 gives g_cid 222, so the episode list marks and
        // focuses episode 222. Later loads keep the View cid.
        if (isInit && g_first_cid != 0 &&
                !g_first_cid.equals(g_cid)) {
            g_cid = g_first_cid;
        }

        // The uploader id comes from Card.card.mid; the uploader name click below reads
        // View.owner.mid instead.
        g_mid = g_videoData.getJSONObject("Card")
                .getJSONObject("card")
                .getLongValue("mid");
        return true;
    }

    /**
     * Creates the layout managers, adapters, decorations and focus exits once; bindData only
     * pushes data into them.
     */
    private void initUI() {
        initTool();
        initTagUI();
        initPagesUI();
        initRelevantUI();
    }
    /**
     * Loads bvid and refreshes the screen. When loading fails nothing on screen changes, and the
     * ids and g_videoData keep their previous values.
     */
    private void bindData(String bvid, boolean isInit) {
        if (!loadData(bvid, isInit)) {
            return;
        }

        bindBaseInfo();

        // The episode list is built only on the first load. Later loads start from a focus change
        // inside that list, so the list and its focus stay as they are while the rest refreshes.
        if (isInit) {
            bindPage();
        }
        initTool();
        bindTagData();

        bindRelevant();
    }

    /**
     * Delayed action for one focused episode row. It holds the episode's bvid and its view until
     * the handler runs it.
     */
    private class RunnableChangePage implements Runnable {

        private String m_bvid;
        private View m_view;

        public RunnableChangePage(String bvid, View view) {
            m_bvid = bvid;
            m_view = view;
        }

        @Override
        public void run() {
            g_lastSelectPageView = m_view;
            // Episodes that share the current bvid cause no reload. In a plain multi-page video
            // every row carries the same bvid, so moving among pages only updates
            // g_lastSelectPageView.
            if (!m_bvid.equals(g_bvid)) {
                g_bvid = m_bvid;
                bindData(m_bvid, false);
            }
        }
    }

    /**
     * Fills the header from the online count and the View section. A failed online-count call
     * toasts and returns before any field below it is set.
     */
    private void bindBaseInfo() {
        // 获取在线人数
        XJsonInfo info = PubClass.runJob(VideoService.getVideoOnlineUser(g_aid, g_cid));
        if (info.isNotSuccess()) {
            ToastClass.showLong(info.getMsg());
            return;
        }

        // The online count is shown as the data object returned by the service, cast to
        // CharSequence.
        binding.onlineUser.setText((CharSequence) info.getData());

        // Below, pubdate is read as seconds and multiplied by 1000 because Date takes
        // milliseconds, and each stat count is formatted by PubClass.fmtNum for display.
        JSONObject videoInfo = g_videoData.getJSONObject("View");
        // 视频封面模糊背景
        PubClass.setImageWithBlur(binding.blur,
                WebService.getImgUrlWithQuality(videoInfo.getString("pic")),
                2, 5);
        // 视频封面
        binding.videoImg.setImageURI(Uri.parse(WebService.getImgUrlWithQuality(videoInfo.getString("pic"))));

        // 视频标题
        binding.infoTitle.setText(videoInfo.getString("title"));
        // 视频发布人
        binding.upName.setText(videoInfo.getJSONObject("owner")
                .getString("name"));
        // 发布时间
        binding.pubdate.setText(DateClass.fmt(
                new Date(videoInfo.getLongValue("pubdate") * 1000),
                "yyyy-MM-dd HH:mm:ss"));
        // 观看
        binding.uvBofang.setText(PubClass.fmtNum(videoInfo.getJSONObject("stat")
                .getLongValue("view")));
        // Each stat is colored from its raw count, not from the formatted text; every counter has
        // its own bucket limits.
        makeColorForView(binding.uvBofang, videoInfo.getJSONObject("stat")
                .getLongValue("view"));

        // 弹幕
        binding.uvDanmu.setText(PubClass.fmtNum(videoInfo.getJSONObject("stat")
                .getLongValue("danmaku")));
        makeColorForDanMu(binding.uvDanmu, videoInfo.getJSONObject("stat")
                .getLongValue("danmaku"));
        // 硬币
        binding.uvCoin.setText(PubClass.fmtNum(videoInfo.getJSONObject("stat")
                .getLongValue("coin")));
        makeColorForCoin(binding.uvCoin, videoInfo.getJSONObject("stat")
                .getLongValue("coin"));
        // 点赞
        binding.uvLike.setText(PubClass.fmtNum(videoInfo.getJSONObject("stat")
                .getLongValue("like")));
        makeColorForLike(binding.uvLike, videoInfo.getJSONObject("stat")
                .getLongValue("like"));
        // 收藏
        binding.uvFav.setText(PubClass.fmtNum(videoInfo.getJSONObject("stat")
                .getLongValue("favorite")));
        makeColorForFav(binding.uvFav, videoInfo.getJSONObject("stat")
                .getLongValue("favorite"));
        // 分享
        binding.uvShare.setText(PubClass.fmtNum(videoInfo.getJSONObject("stat")
                .getLongValue("share")));
        makeColorForShare(binding.uvShare, videoInfo.getJSONObject("stat")
                .getLongValue("share"));

        // 视频发布人，点击后跳转到up空间
        binding.upName.setOnClickListener(v -> {
            // The uploader id is read when the click happens, so after a reload the click opens
            // the uploader of the video now shown.
            Long mid = g_videoData.getJSONObject("View")
                    .getJSONObject("owner")
                    .getLongValue("mid");
            Intent intent = new Intent();
            intent.putExtra("mid", mid);
            intent.setClass(VideoInfoActivity.this, UpVideoActivity.class);
            VideoInfoActivity.this.startActivity(intent);
        });

        // 视频描述
        binding.desc.setText(videoInfo.getString("desc"));
    }

    /**
     * Binds the drawer listener and the show-tool button. It is called from initUI and again on
     * every bindData.
     */
    private void initTool() {
        // Set, not added: initTool runs again on every load, and one listener must answer an open.
        binding.drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            // Every open queries the five states again, so the buttons reflect the current video
            // and account. Each query returns early with a toast when no user is logged in.
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // 如果是打开，那么拉取数据
                initFav();
                initLike();
                initCoins();
                initRelation();
                initDisLike();
                VideoInfoActivity.this.binding.videoInfoFavoriteBtn.requestFocus();
                g_isShowMenu = true;
            }

            // Focus goes back to the button that opened the drawer, and the flag tells onKeyDown
            // that back should finish the screen again.
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // 如果是关闭，将焦点定位显示按钮
                VideoInfoActivity.this.binding.btnShowTool.requestFocus();
                g_isShowMenu = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // The drawer opens from the end edge; closing is handled by the back key or by the drawer
        // itself.
        binding.btnShowTool.setOnClickListener(v -> {
            binding.drawerLayout.openDrawer(Gravity.END);
        });
    }

    /**
     * Maps each entry of the Tags array to an item holding only its tag_name; an empty array gives
     * an empty list.
     */
    private List<VO_VideoInfoTagItem> getTagList() {
        List<VO_VideoInfoTagItem> list = new ArrayList<>();
        JSONArray tagData = g_videoData.getJSONArray("Tags");
        for (Object tagDataObj : tagData) {
            JSONObject tagDataItem = (JSONObject) tagDataObj;
            VO_VideoInfoTagItem tagItem = new VO_VideoInfoTagItem();
            tagItem.setTitle(tagDataItem.getString("tag_name"));
            list.add(tagItem);
        }

        return list;
    }

    /**
     * Sets up the tag row and its D-pad exits: down goes to the first related item, and left goes
     * to the last selected episode row.
     */
    private void initTagUI() {
        MyRecyclerView tagView = binding.tagList;
        // Created with one span and then switched to horizontal, so tags form a single row that
        // scrolls sideways.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        gridLayoutManager.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public View onWantToLeaveToDown() {
                // getChildAt(0) is the first child view currently attached, which is null while
                // the related list has no children.
                return binding.relevantView.getChildAt(0);
            }

            @Override
            public View onWantToLeaveToLeft() {
                return g_lastSelectPageView;
            }
        });
        tagView.setLayoutManager(gridLayoutManager);

        g_videoInfoTagAdapter = new VideoInfoTagAdapter();
        g_videoInfoTagAdapter.setMyEventListener(new VideoInfoTagAdapter.OnMyEventListener() {
            @Override
            public void onClick(VO_VideoInfoTagItem tagItem) {
                Intent intent = new Intent();
                // NEW_TASK is added because the activity is started from the application context
                // rather than from this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("searchText", tagItem.getTitle());
                intent.setClass(BaseApplication.getContextObject(),
                        SearchActivity.class);
                BaseApplication.getContextObject().startActivity(intent);
            }
        });
        tagView.setAdapter(g_videoInfoTagAdapter);
        // Adds 8 pixels on every side of each tag.
        tagView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 8;
                outRect.bottom = 8;
                outRect.left = 8;
                outRect.right = 8;
            }
        });
    }

    /**
     * Replaces the tag adapter's items with the tags of the current video.
     */
    private void bindTagData() {
        List<VO_VideoInfoTagItem> tagList = getTagList();
        g_videoInfoTagAdapter.init(tagList);
    }

    /**
     * Asks whether the current aid is already favourited and binds the button to the opposite
     * action. A failed call or an exception only shows a toast and leaves the button as it was.
     */
    private void initFav() {
        if (PubClass.getLoginUser() == null) {
            ToastClass.showLong("请先登录");
            return;
        }

        try {
            XJsonInfo info = PubClass.runJob(UserService.getVideoHasFavoured(g_aid));
            if (info.isNotSuccess()) {
                ToastClass.showLong(info.getMsg());
                return;
            }

            // The data is cast to Boolean and unboxed, so a null value throws and reaches the
            // catch toast.
            Boolean hasFavored = (Boolean) info.getData();
            if (hasFavored) {
                initFavForYes();
            } else {
                initFavForNo();
            }
        } catch (Exception e) {
            ToastClass.showLong(e.getMessage());
        }

    }

    /**
     * Sets up the episode list. Focus changes drive the delayed reload, and right leaves to the
     * related list.
     */
    private void initPagesUI() {
        MyRecyclerView pagesView = binding.pagesView;

        g_videoInfoPagesAdapter = new VideoInfoPagesAdapter();
        g_videoInfoPagesAdapter.setMyEventListener(new VideoInfoPagesAdapter.OnMyEventListener() {
            @Override
            public void onFocus(View view, VO_VideoInfo vo, boolean hasFocus) {
                // Any pending switch is cancelled on every focus change, gained or lost. If focus
                // moves A to B to C within 800 ms, only C's runnable is still posted when the
                // delay ends.
                if (g_runnableChangePage != null) {
                    g_handler.removeCallbacks(g_runnableChangePage);
                }
                if (hasFocus) {
                    g_runnableChangePage = new RunnableChangePage(vo.getBvid(), view);

                    g_handler.postDelayed(g_runnableChangePage, 800);
                }
            }
        });
        // One span in vertical orientation gives a single column of episodes.
        g_layoutPageManager = new MyGridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        g_layoutPageManager.setOrientation(RecyclerView.VERTICAL);
        g_layoutPageManager.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public View onWantToLeaveToRight() {
                return binding.relevantView.getChildAt(0);
            }
        });
        pagesView.setLayoutManager(g_layoutPageManager);

        pagesView.setAdapter(g_videoInfoPagesAdapter);
        pagesView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 8;
                outRect.bottom = 12;
                outRect.left = 8;
                outRect.right = 8;
            }
        });
    }

    /**
     * Shows the episode count, fills the adapter with the current cid and uploader id, and later
     * moves focus to the current episode.
     */
    private void bindPage() {
        List<VO_VideoInfo> list = getPageList();

        // 显示分集数量
        binding.pagesLabel.setText("分集（" + list.size() + "）");

        // The adapter gets g_cid, which on first load may be the intent cid chosen in loadData.
        g_videoInfoPagesAdapter.init(list, g_cid, g_mid);

        // A single episode gets focus after 300 ms. Otherwise the index of g_cid is searched after
        // 1000 ms; no match, an empty list or an exception all end at position 0.
        if (list.size() == 1) {
            g_handler.postDelayed(() -> {
                g_layoutPageManager.myFocusPosition(0);
            }, 300);
        } else {
            g_handler.postDelayed(() -> {
                try {
                    int p = 0;
                    // For example, with cids [5, 9, 12] and g_cid 9, p becomes 1.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCid().equals(g_cid)) {
                            p = i;
                            break;
                        }
                    }
                    g_layoutPageManager.myFocusPosition(p);
                } catch (Exception e) {
                    g_layoutPageManager.myFocusPosition(0);
                    e.printStackTrace();
                }
            }, 1000);
        }

    }

    /**
     * Builds the episode list. A video with a season_id lists every episode of every section in
     * its ugc_season; otherwise it lists the video's own pages. The is_upower_exclusive flag of
     * the current video sets isVip on every item.
     */
    private List<VO_VideoInfo> getPageList() {
        List<VO_VideoInfo> list = new ArrayList<>();
        JSONObject videoInfo = g_videoData.getJSONObject("View");
        // The season branch is chosen only when season_id has a value per StringClass.hasValue.
        if (StringClass.hasValue(videoInfo.getString("season_id"))) {
            JSONArray seasons = videoInfo
                    .getJSONObject("ugc_season")
                    .getJSONArray("sections");
            Log.i("", "当前视频page有" + seasons.size() + "个season_id");
            Boolean isUpPowerExclusive = videoInfo.getBoolean("is_upower_exclusive");
            int isVip = isUpPowerExclusive ? 1 : 0;
            for (Object seasonObj : seasons) {
                JSONObject season = (JSONObject) seasonObj;
                JSONArray episodes = season.getJSONArray("episodes");

                for (Object episodeObj : episodes) {
                    JSONObject episode = (JSONObject) episodeObj;
                    VO_VideoInfo vo = new VO_VideoInfo();
                    vo.setAid(episode.getLongValue("aid"));
                    vo.setBvid(episode.getString("bvid"));
                    vo.setCid(episode.getJSONObject("page").getLongValue("cid"));
                    String part = episode.getJSONObject("page").getString("part");
                    // An episode's page part is preferred as its title, with the episode title
                    // used when part is empty.
                    if (!StringClass.hasValue(part)) {
                        part = episode.getString("title");
                    }
                    vo.setTitle(part);
                    vo.setIsVip(isVip);
                    list.add(vo);
                }
            }
            // Sections and episodes are collected in order and then reversed. Sections [[e1, e2],
            // [e3]] give [e1, e2, e3], which becomes [e3, e2, e1].
            Collections.reverse(list);
        } else {
            // Pages of a single video all share its aid and bvid and differ only by cid, which is
            // why RunnableChangePage skips the reload for them.
            JSONArray data = videoInfo.getJSONArray("pages");
            for (Object jsonObject : data) {
                VO_VideoInfo vo = new VO_VideoInfo();
                vo.setAid(videoInfo.getLongValue("aid"));
                vo.setCid(((JSONObject) jsonObject).getLongValue("cid"));
                vo.setBvid(videoInfo.getString("bvid"));
                // An empty part falls back to the page field as the title.
                String part = ((JSONObject) jsonObject).getString("part");
                if (StringClass.hasValue(part)) {
                    vo.setTitle(part);
                } else {
                    vo.setTitle(((JSONObject) jsonObject).getString("page"));
                }

                int isVip = videoInfo.getBoolean("is_upower_exclusive") ? 1 : 0;
                vo.setIsVip(isVip);
                list.add(vo);
            }
        }

        return list;
    }

    /**
     * Sets up the related grid: up leaves to the first tag, and left leaves to the last selected
     * episode row.
     */
    private void initRelevantUI() {
        MyRecyclerView relevantView = binding.relevantView;

        // Two spans with vertical orientation set right after, so items fill two per row and the
        // list scrolls vertically.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public View onWantToLeaveToTop() {
                return binding.tagList.getChildAt(0);
            }

            @Override
            public View onWantToLeaveToLeft() {
                return g_lastSelectPageView;
            }
        });
        relevantView.setLayoutManager(gridLayoutManager);

        g_videoInfoRelevantAdapter = new VideoInfoRelevantAdapter();
        relevantView.setAdapter(g_videoInfoRelevantAdapter);
        relevantView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 8;
                outRect.bottom = 12;
                outRect.left = 8;
                outRect.right = 8;
            }
        });
    }

    /**
     * Replaces the related adapter's items with the Related array of the current load.
     */
    private void bindRelevant() {
        List<VO_VideoInfo> list = getRelevantList();

        g_videoInfoRelevantAdapter.init(list);
    }

    /**
     * Maps each Related entry to bvid, cover, title, uploader name and formatted view and danmaku
     * counts; aid and cid are not filled.
     */
    private List<VO_VideoInfo> getRelevantList() {
        List<VO_VideoInfo> list = new ArrayList<>();
        JSONArray related = g_videoData.getJSONArray("Related");
        for (Object relatedObj : related) {
            JSONObject object = (JSONObject) relatedObj;
            VO_VideoInfo vo = new VO_VideoInfo();
            vo.setBvid(object.getString("bvid"));
            vo.setPic(object.getString("pic"));
            vo.setTitle(object.getString("title"));
            vo.setUpName(object.getJSONObject("owner").getString("name"));
            vo.setStatPlay(PubClass.fmtNum(object.getJSONObject("stat").getLongValue("view")));
            vo.setStatDanmaku(PubClass.fmtNum(object.getJSONObject("stat").getLongValue("danmaku")));
            list.add(vo);
        }
        return list;
    }

    /**
     * Shows the favourited state and makes a click remove the favourite, switching to the
     * unfavourited binding on success.
     */
    private void initFavForYes() {
        binding.videoInfoFavoriteTxt.setText("已收藏");
        binding.videoInfoFavoriteImg.setBackgroundResource(R.drawable.ic_favorite_hightlight);
        binding.videoInfoFavoriteBtn.setOnClickListener(v -> {
            if (PubClass.getLoginUser() == null) {
                ToastClass.showLong("请先登录");
                return;
            }

            // The call runs on a new one-thread pool, but the click handler waits on it with get,
            // so the UI thread blocks until the call finishes.
            List<Future> futures = new ArrayList<>();
            ExecutorService service = Executors.newFixedThreadPool(1);
            try {
                FutureTask<XJsonInfo<Boolean>> task = new FutureTask<>(UserService.removeFavVideo(g_aid));
                futures.add(service.submit(task));

                // The future from submit completes once the task has run, so the task.get that
                // follows returns its stored result.
                for (Future f : futures) {
                    f.get();
                }

                XJsonInfo info = task.get();
                if (info.isNotSuccess()) {
                    ToastClass.showLong(info.getMsg());
                    return;
                }
                // On success the listener is replaced, so the next click adds the favourite back.
                initFavForNo();

            } catch (Exception e) {
                e.printStackTrace();
                ToastClass.showLong(e.getMessage());
            } finally {
                // Each click creates its own pool, and the pool is shut down here on every path.
                service.shutdown();
            }
        });
    }

    /**
     * Shows the unfavourited state and makes a click add the favourite, the mirror of
     * initFavForYes.
     */
    private void initFavForNo() {
        binding.videoInfoFavoriteTxt.setText("收藏");
        binding.videoInfoFavoriteImg.setBackgroundResource(R.drawable.ic_favorite);
        binding.videoInfoFavoriteBtn.setOnClickListener(v -> {
            if (PubClass.getLoginUser() == null) {
                ToastClass.showLong("请先登录");
                return;
            }

            List<Future> futures = new ArrayList<>();
            ExecutorService service = Executors.newFixedThreadPool(1);
            try {
                FutureTask<XJsonInfo<Boolean>> task = new FutureTask<>(UserService.addFavVideo(g_aid));
                futures.add(service.submit(task));

                for (Future f : futures) {
                    f.get();
                }

                XJsonInfo info = task.get();
                if (info.isNotSuccess()) {
                    ToastClass.showLong(info.getMsg());
                    return;
                }
                initFavForYes();

            } catch (Exception e) {
                e.printStackTrace();
                ToastClass.showLong(e.getMessage());
            } finally {
                service.shutdown();
            }
        });
    }

    /**
     * Back closes the drawer when it is open and finishes the screen otherwise, and is consumed in
     * both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (g_isShowMenu) {
                    binding.drawerLayout.closeDrawers();
                } else {
                    finish();
                }
                return true;
        }
        // Any other key returns false without calling super.onKeyDown.
        return false;
    }

    /**
     * Asks whether the current aid is liked and binds the like button to the opposite action;
     * failures only toast.
     */
    private void initLike() {
        if (PubClass.getLoginUser() == null) {
            ToastClass.showLong("请先登录");
            return;
        }

        try {
            XJsonInfo info = PubClass.runJob(UserService.getVideoHasLike(g_aid));
            if (info.isNotSuccess()) {
                ToastClass.showLong(info.getMsg());
                return;
            }

            // A null Boolean here throws on unboxing and is caught by the toast below.
            Boolean hasLike = (Boolean) info.getData();
            if (hasLike) {
                initLikeForYes();
            } else {
                initLikeForNo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastClass.showLong(e.getMessage());
        }
    }

    /**
     * Liked state: a click removes the like through UserService and switches to the unliked
     * binding on success.
     */
    private void initLikeForYes() {
        binding.videoInfoLikeTxt.setText("已点赞");
        binding.videoInfoLikeImg.setBackgroundResource(R.drawable.ic_column_like);
        binding.videoInfoLikeBtn.setOnClickListener(v -> {
            if (PubClass.getLoginUser() == null) {
                ToastClass.showLong("请先登录");
                return;
            }

            try {
                XJsonInfo info = PubClass.runJob(UserService.removeLikeVideo(g_aid));
                if (info.isNotSuccess()) {
                    ToastClass.showLong(info.getMsg());
                    return;
                }
                initLikeForNo();
            } catch (Exception e) {
                e.printStackTrace();
                ToastClass.showLong(e.getMessage());
            }

        });
    }

    /**
     * Unliked state: a click adds a like through AppUserService and switches to the liked binding
     * on success.
     */
    private void initLikeForNo() {
        binding.videoInfoLikeTxt.setText("点赞");
        binding.videoInfoLikeImg.setBackgroundResource(R.drawable.ic_column_unlike);
        binding.videoInfoLikeBtn.setOnClickListener(v -> {
            if (PubClass.getLoginUser() == null) {
                ToastClass.showLong("请先登录");
                return;
            }

            XJsonInfo info = PubClass.runJob(AppUserService.addLikeVideo(g_aid));
            if (info.isNotSuccess()) {
                ToastClass.showLong(info.getMsg());
                return;
            }
            initLikeForYes();
        });
    }


    /**
     * Reads how many coins this user has given the current aid and binds the coin button from that
     * count.
     */
    private void initCoins() {
        if (PubClass.getLoginUser() == null) {
            ToastClass.showLong("请先登录");
            return;
        }

        XJsonInfo info = PubClass.runJob(UserService.getVideoCoinsForMe(g_aid));
        if (info.isNotSuccess()) {
            ToastClass.showLong(info.getMsg());
            return;
        }

        // The data is cast to Integer and then unboxed when passed as the int count.
        Integer count = (Integer) info.getData();
        initCoinsForMe(count);
    }

    /**
     * Shows the given count. Below 2 a click gives one coin and rebinds with count + 1; from 2 up
     * the click does nothing.
     */
    private void initCoinsForMe(int count) {
        binding.videoInfoCoinsTxt.setText("已投币(" + count + ")");

        if (count < 2) {
            binding.videoInfoCoinsImg.setBackgroundResource(R.drawable.ic_column_uncoin);

            binding.videoInfoCoinsBtn.setOnClickListener(v -> {
                if (PubClass.getLoginUser() == null) {
                    ToastClass.showLong("请先登录");
                    return;
                }

                XJsonInfo info = PubClass.runJob(AppUserService.addCoinForVideo(g_aid, 1));
                if (info.isNotSuccess()) {
                    ToastClass.showLong(info.getMsg());
                    return;
                }
                // The count captured by the listener is this call's parameter. Starting at 0, one
                // click rebinds with 1, a second with 2, and then the no-op branch takes over.
                initCoinsForMe(count + 1);
            });
        } else {
            // With two or more coins the icon switches and the listener is replaced by an empty
            // one.
            binding.videoInfoCoinsImg.setBackgroundResource(R.drawable.ic_column_coin);

            binding.videoInfoCoinsBtn.setOnClickListener(v -> {

            });
        }

    }

    /**
     * Reads the relation to the uploader g_mid and binds the follow button by its attribute code.
     */
    private void initRelation() {
        if (PubClass.getLoginUser() == null) {
            ToastClass.showLong("请先登录");
            return;
        }

        try {
            XJsonInfo info = PubClass.runJob(UserService.getRelation(g_mid));
            if (info.isNotSuccess()) {
                ToastClass.showLong(info.getMsg());
                return;
            }

            JSONObject result = (JSONObject) info.getData();
            // A missing attribute gives null, which throws when compared below and ends in the
            // catch toast.
            Integer attribute = result.getInteger("attribute");
            // Codes other than 128, 0, 2 and 6 bind nothing, so the button keeps its previous
            // text, icon and listener.
            if (attribute == 128) {
                // 被我拉黑，无法关注
                initRelationForLaHei();
            } else if (attribute == 0) {
                // 我没有关注TA
                initRelationForNo();
            } else if (attribute == 2) {
                // 我已关注TA
                initRelationForYes(false);
            } else if (attribute == 6) {
                // 我和TA是互关关系
                initRelationForYes(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastClass.showLong(e.getMessage());
        }
    }

    /**
     * Only the text changes; the icon and click listener stay as the previous binding left them.
     */
    private void initRelationForLaHei() {
        binding.videoInfoUpFollowTxt.setText("已拉黑");
    }

    /**
     * Not-following state: a click follows g_mid and switches to the followed binding.
     */
    private void initRelationForNo() {
        binding.videoInfoUpFollowTxt.setText("关注");
        binding.videoInfoUpFollowImg.setBackgroundResource(R.drawable.ic_unfollow);

        binding.videoInfoUpFollowBtn.setOnClickListener(v -> {
            if (PubClass.getLoginUser() == null) {
                ToastClass.showLong("请先登录");
                return;
            }

            try {
                XJsonInfo info = PubClass.runJob(UserService.addFollowUp(g_mid));
                if (info.isNotSuccess()) {
                    ToastClass.showLong(info.getMsg());
                    return;
                }
                // A new follow is always shown as one-way, because the mutual flag comes only from
                // the relation query.
                initRelationForYes(false);
            } catch (Exception e) {
                e.printStackTrace();
                ToastClass.showLong(e.getMessage());
            }
        });
    }

    /**
     * initRelationForYes:已关注状态，点击后取消关注
     *
     * @param isMutual true:互相关注
     */
    private void initRelationForYes(boolean isMutual) {
        // The mutual flag changes only the text; the icon and the unfollow action are the same for
        // both.
        binding.videoInfoUpFollowTxt.setText(isMutual ? "已互粉" : "已关注");
        binding.videoInfoUpFollowImg.setBackgroundResource(R.drawable.ic_follow);

        // After a successful unfollow the button returns to the not-following binding, whether or
        // not the follow was mutual.
        binding.videoInfoUpFollowBtn.setOnClickListener(v -> {
            if (PubClass.getLoginUser() == null) {
                ToastClass.showLong("请先登录");
                return;
            }

            try {
                XJsonInfo info = PubClass.runJob(UserService.removeFollowUp(g_mid));
                if (info.isNotSuccess()) {
                    ToastClass.showLong(info.getMsg());
                    return;
                }
                initRelationForNo();
            } catch (Exception e) {
                e.printStackTrace();
                ToastClass.showLong(e.getMessage());
            }
        });
    }


    /**
     * initDisLike:点踩或者取消点踩
     */
    private void initDisLike() {
        // The listener is set again on every drawer open. g_dislike is not reset there, so it
        // keeps alternating for as long as this screen lives.
        binding.videoInfoDislikeBtn.setOnClickListener(v -> {
            if (PubClass.getLoginUser() == null) {
                ToastClass.showLong("请先登录");
                return;
            }

            try {
                // The current flag is sent as is: 0 on the first click, then 1 after one success.
                XJsonInfo info = PubClass.runJob(AppUserService.disLikeVideo(g_aid, g_dislike));
                if (info.isNotSuccess()) {
                    ToastClass.showLong(info.getMsg());
                    return;
                }

                if (g_dislike == 0) {
                    // 说明点踩成功
                    ToastClass.showLong("点踩成功");
                } else {
                    ToastClass.showLong("取消点踩成功");
                }
                // The flag flips only after a success, so a failed call sends the same value on
                // the next click.
                g_dislike = g_dislike == 0 ? 1 : 0;

            } catch (Exception e) {
                e.printStackTrace();
                ToastClass.showLong(e.getMessage());
            }
        });
    }

    /**
     * Colors the view count in HSV. The bucket sets the hue, and saturation is the count divided
     * by the bucket's upper limit, raised to at least 0.5.
     */
    private void makeColorForView(TextView view, long value) {
        float h = 0;
        float s = 0;
        float v = 100;

        // 0万~1万范围内
        if (value >= 0 && value < 10000) {
            // Example: 3,000 views gives hue 185 with saturation 0.3, which is then raised to 0.5;
            // 60,000 views gives hue 224 with saturation 0.6.
            h = 185;
            s = value / (10000 * 1.0f);
        }
        // 1万~10万范围内
        else if (value >= 10000 && value < 100000) {
            h = 224;
            s = value / (100000 * 1.0f);
        }
        // 10万~100万范围内
        else if (value >= 100000 && value < 1000000) {
            h = 311;
            s = value / (1000000 * 1.0f);
        }
        // 100万~1000万范围内
        else if (value >= 1000000 && value < 10000000) {
            h = 360;
            s = value / (10000000 * 1.0f);
        }
        // 1000万以上
        else if (value >= 10000000) {
            h = 50;
            // At or above ten million the ratio is 1 or more; a negative count matches no bucket
            // and keeps hue 0.
            s = value / (10000000 * 1.0f);
        }

        if (s < 0.5) {
            s = 0.5f;
        }
        // Color.HSVToColor pins values outside its range, so v = 100 and saturations above 1 act
        // as 1.
        view.setTextColor(Color.HSVToColor(new float[]{h, s, v}));
    }

    /**
     * Same scheme for danmaku with limits 1,000, 10,000, 50,000 and 100,000. For example, 30,000
     * gives hue 311 with saturation 0.6.
     */
    private void makeColorForDanMu(TextView view, long value) {
        float h = 0;
        float s = 0;
        float v = 100;

        // 0~1000范围内
        if (value >= 0 && value < 1000) {
            h = 185;
            s = value / (1000 * 1.0f);
        }
        // 0.1万~1万范围内
        else if (value >= 1000 && value < 10000) {
            h = 224;
            s = value / (10000 * 1.0f);
        }
        // 1万~5万范围内
        else if (value >= 10000 && value < 50000) {
            h = 311;
            s = value / (50000 * 1.0f);
        }
        // 5万~10万范围内
        else if (value >= 50000 && value < 100000) {
            h = 360;
            s = value / (100000 * 1.0f);
        }
        // 10万以上
        else if (value >= 100000) {
            h = 50;
            s = value / (100000 * 1.0f);
        }

        if (s < 0.5) {
            s = 0.5f;
        }
        view.setTextColor(Color.HSVToColor(new float[]{h, s, v}));
    }

    /**
     * Same scheme for coins with limits 10,000, 50,000, 100,000 and 500,000. For example, 80,000
     * gives hue 311 with saturation 0.8.
     */
    private void makeColorForCoin(TextView view, long value) {
        float h = 0;
        float s = 0;
        float v = 100;

        // 0万~1万范围内
        if (value >= 0 && value < 10000) {
            h = 185;
            s = value / (10000 * 1.0f);
        }
        // 1万~5万范围内
        else if (value >= 10000 && value < 50000) {
            h = 224;
            s = value / (50000 * 1.0f);
        }
        // 5万~10万范围内
        else if (value >= 50000 && value < 100000) {
            h = 311;
            s = value / (100000 * 1.0f);
        }
        // 10万~50万范围内
        else if (value >= 100000 && value < 500000) {
            h = 360;
            s = value / (500000 * 1.0f);
        }
        // 50万以上
        else if (value >= 500000) {
            h = 50;
            s = value / (500000 * 1.0f);
        }

        if (s < 0.5) {
            s = 0.5f;
        }
        view.setTextColor(Color.HSVToColor(new float[]{h, s, v}));
    }

    /**
     * Same scheme for likes with limits 50,000, 100,000, 500,000 and 1,000,000. For example,
     * 20,000 gives hue 185 with saturation 0.4, which is raised to 0.5.
     */
    private void makeColorForLike(TextView view, long value) {
        float h = 0;
        float s = 0;
        float v = 100;

        // 0万~5万范围内
        if (value >= 0 && value < 50000) {
            h = 185;
            s = value / (50000 * 1.0f);
        }
        // 5万~10万范围内
        else if (value >= 50000 && value < 100000) {
            h = 224;
            s = value / (100000 * 1.0f);
        }
        // 10万~50万范围内
        else if (value >= 100000 && value < 500000) {
            h = 311;
            s = value / (500000 * 1.0f);
        }
        // 50万~100万范围内
        else if (value >= 500000 && value < 1000000) {
            h = 360;
            s = value / (1000000 * 1.0f);
        }
        // 100万以上
        else if (value >= 1000000) {
            h = 50;
            s = value / (1000000 * 1.0f);
        }

        if (s < 0.5) {
            s = 0.5f;
        }
        view.setTextColor(Color.HSVToColor(new float[]{h, s, v}));
    }

    /**
     * Same scheme for favourites with limits 5,000, 10,000, 50,000 and 100,000. For example, 7,000
     * gives hue 224 with saturation 0.7.
     */
    private void makeColorForFav(TextView view, long value) {
        float h = 0;
        float s = 0;
        float v = 100;

        // 0万~0.5万范围内
        if (value >= 0 && value < 5000) {
            h = 185;
            s = value / (5000 * 1.0f);
        }
        // 0.5万~1万范围内
        else if (value >= 5000 && value < 10000) {
            h = 224;
            s = value / (10000 * 1.0f);
        }
        // 1万~5万范围内
        else if (value >= 10000 && value < 50000) {
            h = 311;
            s = value / (50000 * 1.0f);
        }
        // 5万~10万范围内
        else if (value >= 50000 && value < 100000) {
            h = 360;
            s = value / (100000 * 1.0f);
        }
        // 10万以上
        else if (value >= 100000) {
            h = 50;
            s = value / (100000 * 1.0f);
        }

        if (s < 0.5) {
            s = 0.5f;
        }
        view.setTextColor(Color.HSVToColor(new float[]{h, s, v}));
    }

    /**
     * Same scheme and limits as favourites, applied to shares. For example, 90,000 gives hue 360
     * with saturation 0.9.
     */
    private void makeColorForShare(TextView view, long value) {
        float h = 0;
        float s = 0;
        float v = 100;

        // 0万~0.5万范围内
        if (value >= 0 && value < 5000) {
            h = 185;
            s = value / (5000 * 1.0f);
        }
        // 0.5万~1万范围内
        else if (value >= 5000 && value < 10000) {
            h = 224;
            s = value / (10000 * 1.0f);
        }
        // 1万~5万范围内
        else if (value >= 10000 && value < 50000) {
            h = 311;
            s = value / (50000 * 1.0f);
        }
        // 5万~10万范围内
        else if (value >= 50000 && value < 100000) {
            h = 360;
            s = value / (100000 * 1.0f);
        }
        // 10万以上
        else if (value >= 100000) {
            h = 50;
            s = value / (100000 * 1.0f);
        }

        // The 0.5 floor keeps low counts from fading toward white.
        if (s < 0.5) {
            s = 0.5f;
        }
        view.setTextColor(Color.HSVToColor(new float[]{h, s, v}));
    }

}
