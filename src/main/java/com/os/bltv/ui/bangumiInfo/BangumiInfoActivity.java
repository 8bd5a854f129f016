/*
 * Season detail screen. It reads season_id and ep_id from the intent, fetches the season, then
 * fills the header, an episode grid and a row of related seasons. The header shows the cover, a
 * blurred backdrop, counts and a follow button. Two inner adapters feed the lists; their focus and
 * click handlers write g_currentSelectVideo and g_currentSelectSeason, which play() and
 * gotoSeason() read to build their intents. The follow button toggles between two states, each
 * installing a listener that calls the add or remove API and switches to the other state only on
 * success. Every request goes through PubClass.runJob and its result is read at once.
 */
package com.os.bltv.ui.bangumiInfo;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.BaseApplication;
import com.os.bltv.R;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.DrawLinearLayout;
import com.os.bltv.common.component.DrawRelativeLayout;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityBangumiinfoBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.service.UserService;
import com.os.bltv.service.VideoService;
import com.os.bltv.service.WebService;
import com.os.bltv.ui.play.PlayActivity;
import com.os.bltv.ui.play.PlayExoActivity;

public class BangumiInfoActivity extends BaseAppCompatActivity {
    private ActivityBangumiinfoBinding binding;
    private Long g_epId;
    private Long g_seasonId;
    /**
     * Set by focus changes in both lists and by an episode click, and read by play(). Focus in the
     * seasons row also stores that row's season object here.
     */
    private JSONObject g_currentSelectVideo;
    /**
     * Set only by a season click, just before gotoSeason() reads it.
     */
    private JSONObject g_currentSelectSeason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivityBangumiinfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // getLongExtra yields 0 when an extra is missing; gotoSeason passes no ep_id, so a screen
        // opened from there holds 0 here.
        g_epId = intent.getLongExtra("ep_id", 0);
        g_seasonId = intent.getLongExtra("season_id", 0);
        Log.i(BangumiInfoActivity.class.getSimpleName(), "g_epId:" + g_epId + ",season_id:" + g_seasonId);

        loadData();
    }

    private void loadData() {
        // Only the season id goes into the request; the episode list comes back in the season
        // data.
        XJsonInfo seasonInfoRes = PubClass.runJob(VideoService.getSeasonInfo(g_seasonId));
        if (seasonInfoRes.isNotSuccess()) {
            ToastClass.showLong(seasonInfoRes.getMsg());
            return;
        }
        JSONObject seasonInfo = (JSONObject) seasonInfoRes.getData();
        JSONArray episodes = seasonInfo.getJSONArray("episodes");
        JSONArray seasons = seasonInfo.getJSONArray("seasons");
        String lastPlayName = null;
        // "progress" may be absent, leaving lastPlayName null, which selects the first episode.
        // "user_status" itself is read without a null check.
        if (seasonInfo.getJSONObject("user_status").getJSONObject("progress") != null) {
            lastPlayName = seasonInfo.getJSONObject("user_status").getJSONObject("progress").getString("last_ep_index");
        }
        initBaseUI(seasonInfo);
        initPageUI(episodes, lastPlayName);
        initSeasonsUI(seasons);
    }

    private void initBaseUI(JSONObject seasonInfo) {
        // A failed stat or follow-status request only shows a toast; the method still goes on to
        // fill the UI, leaving the follow count unset and the button as not following.
        XJsonInfo statInfoRes = PubClass.runJob(VideoService.getSeasonStat(g_seasonId));
        if (statInfoRes.isNotSuccess()) {
            ToastClass.showLong(statInfoRes.getMsg());
        }

        XJsonInfo userStatRes = PubClass.runJob(UserService.getUserStatusForSeason(g_seasonId));
        if (userStatRes.isNotSuccess()) {
            ToastClass.showLong(userStatRes.getMsg());
        }
        String videoImgUrl = seasonInfo.getString("cover");
        PubClass.setImageWithBlur(binding.blur, videoImgUrl, 2, 4);
        binding.videoImg.setImageURI(Uri.parse(videoImgUrl));
        binding.title.setText(seasonInfo.getString("title"));
        binding.views.setText(PubClass.fmtNum(seasonInfo.getJSONObject("stat").getLongValue("views")) + "播放");
        binding.danmakus.setText(PubClass.fmtNum(seasonInfo.getJSONObject("stat").getLongValue("danmakus")) + "弹幕");
        if (statInfoRes.isSuccess()) {
            binding.follow.setText(PubClass.fmtNum(((JSONObject) statInfoRes.getData()).getLongValue("follow")) + "追番");
        }
        binding.evaluate.setText(seasonInfo.getString("evaluate"));

        // A failed request counts as not following; otherwise any nonzero "follow" value shows the
        // following state.
        if (userStatRes.isNotSuccess() || ((JSONObject) userStatRes.getData()).getIntValue("follow") == 0) {
            initFollowSeasonForNo();
        } else {
            initFollowSeasonForYes();
        }
    }

    private void initPageUI(JSONArray episodes, String lastPlayName) {
        RecyclerView list = binding.list;
        BangumiInfoActivityPageItemAdapter adapter = new BangumiInfoActivityPageItemAdapter(episodes, lastPlayName);
        // Built horizontal, then switched to vertical below, so the final layout is a vertical
        // grid of 4 columns.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 4, RecyclerView.HORIZONTAL, false);
        // The listener returns the follow button as the view to take focus when focus tries to
        // leave the grid to the left.
        layoutManager.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public View onWantToLeaveToLeft() {
                return binding.videoInfoFavoriteBtn;
            }
        });
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // Lets items draw beyond the list's padding and bounds.
        list.setClipToPadding(false);
        list.setClipChildren(false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 8 px on every side, so neighbouring items end up 16 px apart.
                outRect.top = 8;
                outRect.bottom = 8;
                outRect.left = 8;
                outRect.right = 8;
            }
        });
        list.setHasFixedSize(true);

        // The match here is exact, while the adapter compares ignoring case. For example,
        // last_ep_index "3" matching episodes[2].title gives 2; with no progress or no match the
        // index stays 0.
        int lastIndex = 0;
        if (lastPlayName != null) {
            for (int i = 0; i < episodes.size(); i++) {
                if (episodes.getJSONObject(i).getString("title").equals(lastPlayName)) {
                    lastIndex = i;
                    break;
                }
            }
        }

        layoutManager.myFocusPosition(lastIndex);
    }

    private void initSeasonsUI(JSONArray seasons) {
        RecyclerView list = binding.seasonslist;
        BangumiInfoActivitySeasonsItemAdapter adapter = new BangumiInfoActivitySeasonsItemAdapter(seasons);
        // One span with the final orientation horizontal gives a single row that scrolls sideways.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        list.setClipToPadding(false);
        list.setClipChildren(false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 8;
                outRect.bottom = 8;
                outRect.left = 8;
                outRect.right = 8;
            }
        });
        list.setHasFixedSize(true);
    }

    /**
     * Each state replaces the button's click listener. After a login check, the state flips only
     * when the remove request succeeds; on failure a toast shows and the button is left as is.
     */
    private void initFollowSeasonForYes() {
        binding.videoInfoFavoriteTxt.setText("已追番");
        binding.videoInfoFavoriteImg.setBackgroundResource(R.drawable.ic_favorite_hightlight);
        binding.videoInfoFavoriteBtn.setOnClickListener(view -> {
            if (PubClass.getLoginUser() == null) {
                ToastClass.showLong("请先登录");
                return;
            }
            XJsonInfo xJsonInfo = PubClass.runJob(UserService.removeFollowSeason(g_seasonId));
            if (xJsonInfo.isNotSuccess()) {
                ToastClass.showLong(xJsonInfo.getMsg());
                return;
            }
            initFollowSeasonForNo();
        });
    }

    private void initFollowSeasonForNo() {
        binding.videoInfoFavoriteTxt.setText("追番");
        binding.videoInfoFavoriteImg.setBackgroundResource(R.drawable.ic_favorite);
        binding.videoInfoFavoriteBtn.setOnClickListener(view -> {
            if (PubClass.getLoginUser() == null) {
                ToastClass.showLong("请先登录");
                return;
            }
            XJsonInfo xJsonInfo = PubClass.runJob(UserService.addFollowSeason(g_seasonId));
            if (xJsonInfo.isNotSuccess()) {
                ToastClass.showLong(xJsonInfo.getMsg());
                return;
            }
            initFollowSeasonForYes();
        });
    }

    /**
     * Builds the intent entirely from g_currentSelectVideo, sending "id" as ep_id, so an episode
     * must have been focused or clicked first. The cached "userSettingPlayerKey" picks the player:
     * "ExoPlayer" opens PlayExoActivity, while an empty key or any other value opens PlayActivity.
     */
    private void play() {
        Intent intent = new Intent();
        // Required because the activity is started from the application context, not from
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("type", 4);

        intent.putExtra("aid", g_currentSelectVideo.getLongValue("aid"));
        intent.putExtra("cid", g_currentSelectVideo.getLongValue("cid"));
        intent.putExtra("bvid", g_currentSelectVideo.getString("bvid"));

        intent.putExtra("season_id", g_seasonId);
        intent.putExtra("ep_id", g_currentSelectVideo.getLongValue("id"));
        intent.putExtra("title", g_currentSelectVideo.getString("title"));

        String usePlayerKey = CacheClass.getCache("userSettingPlayerKey");
        if (!StringClass.hasValue(usePlayerKey)) usePlayerKey = "GSYVideoPlayer";
        switch (usePlayerKey) {
            case "ExoPlayer":
                intent.setClass(BaseApplication.getContextObject(), PlayExoActivity.class);
                break;
            case "GSYVideoPlayer":
            default:
                intent.setClass(BaseApplication.getContextObject(), PlayActivity.class);
                break;
        }
        BaseApplication.getContextObject().startActivity(intent);
    }

    private void gotoSeason() {
        // getLongValue gives 0 when "season_id" is missing. Opening a new instance of this
        // activity passes no ep_id.
        Long seasonId = g_currentSelectSeason.getLongValue("season_id");
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("season_id", seasonId);
        intent.setClass(this, BangumiInfoActivity.class);
        startActivity(intent);
    }

    public class BangumiInfoActivityPageItemAdapter extends RecyclerView.Adapter<BangumiInfoActivityPageItemAdapter.ViewHolder> {

        private String g_lastPlayName;
        private int g_pageNo = 1;
        private JSONArray g_dataSource;

        public BangumiInfoActivityPageItemAdapter(JSONArray dataSource, String lastPlayName) {
            g_dataSource = dataSource;
            g_lastPlayName = lastPlayName;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_bangumiinfo_page_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each entry is cast to JSONObject; any other element type fails here, outside the
            // try.
            JSONObject item = (JSONObject) g_dataSource.get(position);

            // Any exception while binding is printed, and the row stays partly filled.
            try {
                holder.g_badge.setText(item.getString("badge"));
                String title = item.getString("title");

                holder.g_text.setText(title);
                holder.g_content.setTag(item);
                // The lambda ignores hasFocus, so a row losing focus also stores its item.
                holder.g_content.onMyFocusChange((view, hasFocus) -> {
                    g_currentSelectVideo = (JSONObject) view.getTag();
                });

                // When a progress title exists, the row with a case-insensitively matching title
                // is selected and focused; otherwise row 0 takes focus. This runs on every bind,
                // so a row bound again requests focus again.
                if (StringClass.hasValue(g_lastPlayName)) {
                    if (title.equalsIgnoreCase(g_lastPlayName)) {
                        holder.g_content.setSelected(true);
                        holder.g_content.requestFocus();
                    }
                } else {
                    if (position == 0) {
                        holder.g_content.requestFocus();
                    }
                }

                holder.g_content.setOnClickListener(v -> {
                    g_currentSelectVideo = (JSONObject) v.getTag();
                    play();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return g_dataSource.size();
        }

        /**
         * Every position gets its own view type, so holders are never recycled into a different
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        private class ViewHolder extends RecyclerView.ViewHolder {
            DrawRelativeLayout g_content;
            TextView g_text, g_badge;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                g_content = itemView.findViewById(R.id.content);
                g_text = itemView.findViewById(R.id.text);
                g_badge = itemView.findViewById(R.id.badge);
            }
        }
    }


    public class BangumiInfoActivitySeasonsItemAdapter extends RecyclerView.Adapter<BangumiInfoActivitySeasonsItemAdapter.ViewHolder> {
        private JSONArray g_dataSource;

        public BangumiInfoActivitySeasonsItemAdapter(JSONArray dataSource) {
            g_dataSource = dataSource;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_bangumiinfo_seasons_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            JSONObject item = (JSONObject) g_dataSource.get(position);

            try {
                // The cover URL is passed through WebService.getImgUrlWithQuality before loading.
                holder.g_img.setImageURI(Uri.parse(WebService.getImgUrlWithQuality(item.getString("cover"))));
                holder.g_title.setText(item.getString("season_title"));
                // A season without "new_ep" throws here, and the catch below leaves the rest of
                // the row unfilled.
                holder.g_indexShow.setText(item.getJSONObject("new_ep").getString("index_show"));
                holder.g_views.setText(PubClass.fmtNum(item.getJSONObject("stat").getLongValue("views")) + "播放");
                holder.g_content.setTag(item);
                holder.g_content.onMyFocusChange((view, hasFocus) -> {
                    g_currentSelectVideo = (JSONObject) view.getTag();
                });

                holder.g_content.setOnClickListener(v -> {
                    JSONObject tag = (JSONObject) v.getTag();
                    // Clears the focused video so that play() no longer has a stale selection,
                    // then records the clicked season for gotoSeason().
                    g_currentSelectVideo = null;
                    g_currentSelectSeason = tag;
                    gotoSeason();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return g_dataSource.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        private class ViewHolder extends RecyclerView.ViewHolder {
            DrawLinearLayout g_content;
            MyScalableImageView g_img;
            TextView g_title, g_indexShow, g_views;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                g_content = itemView.findViewById(R.id.content);
                g_img = itemView.findViewById(R.id.video_img);
                g_title = itemView.findViewById(R.id.item_title);
                g_indexShow = itemView.findViewById(R.id.index_show);
                g_views = itemView.findViewById(R.id.views);
            }
        }
    }

}
