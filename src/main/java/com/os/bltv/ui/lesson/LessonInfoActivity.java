/*
 * Shows one lesson season: its cover, title, play and favourite counts, a description and a
 * single-column list of episodes. init reads the season id and last-watched episode id from the
 * launching intent. loadData then fetches the season through VideoService and hands the result to
 * initBaseUI and initPageUI. Episode rows write the shared g_currentSelectVideo field on focus
 * change and on click. play() reads that field to build the player intent, choosing the player
 * activity from a cached user setting.
 */
package com.os.bltv.ui.lesson;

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
import com.os.bltv.common.component.DrawRelativeLayout;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityLessoninfoBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.service.VideoService;
import com.os.bltv.ui.play.PlayActivity;
import com.os.bltv.ui.play.PlayExoActivity;

public class LessonInfoActivity extends BaseAppCompatActivity {

    private ActivityLessoninfoBinding binding;

    private JSONObject g_currentSelectVideo;
    private JSONObject g_currentSelectSeason;
    private Long g_seasonId;
    /**
     * Id of the episode to highlight. It is filled from the intent, so it holds 0 rather than null
     * when the extra is absent.
     */
    private Integer g_lastEpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivityLessoninfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // binding is set before super.onCreate so it is ready for any code the base class runs
        // during creation.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // Both extras default to 0 when the launching intent lacks them, as with gotoSeason, which
        // passes no last_ep_id.
        g_seasonId = intent.getLongExtra("season_id", 0);
        g_lastEpId = intent.getIntExtra("last_ep_id", 0);
        Log.i("LessonInfoActivity", "season_id:"+g_seasonId+",last_ep_id:"+g_lastEpId);
        loadData();
    }

    private void loadData() {
        // On failure a toast is shown and nothing is built, leaving the screen empty.
        XJsonInfo jsonInfo = PubClass.runJob(VideoService.getLessonInfo(g_seasonId));
        if (jsonInfo.isNotSuccess()) {
            ToastClass.showLong(jsonInfo.getMsg());
            return;
        }
        JSONObject data = (JSONObject) jsonInfo.getData();
        JSONArray episodes = data.getJSONArray("episodes");
        // The header is filled before the episode list.
        initBaseUI(data);
        initPageUI(episodes);
    }

    private void initBaseUI(JSONObject data) {
        String coverUrl = data.getString("cover");
        // The same cover URL feeds both the blurred background and the sharp cover image.
        PubClass.setImageWithBlur(binding.blur, coverUrl, 2, 4);
        binding.videoImg.setImageURI(Uri.parse(coverUrl));
        binding.title.setText(data.getString("title"));
        // Counts are formatted with PubClass.fmtNum and followed by a suffix; this line and the
        // next read the response's stat object.
        binding.views.setText(PubClass.fmtNum(data.getJSONObject("stat").getLongValue("play")) + "播放");
        binding.fav.setText(PubClass.fmtNum(data.getJSONObject("stat").getLongValue("fav")) + "收藏");
        binding.evaluate.setText(data.getJSONObject("brief").getString("content"));
    }

    private void initPageUI(JSONArray episodes) {
        RecyclerView list = binding.list;
        LessonInfoActivityPageItemAdapter listItemAdapter = new LessonInfoActivityPageItemAdapter(episodes);
        // Span count 1, switched to vertical below, makes a plain vertical list of episode rows.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        // Turning off clipping lets rows draw outside their own bounds and into the list's
        // padding.
        list.setClipToPadding(false);
        list.setClipChildren(false);
        list.setLayoutManager(gridLayoutManager);

        list.setAdapter(listItemAdapter);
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
        // setHasFixedSize tells RecyclerView that content changes do not alter the list's own
        // size.
        list.setHasFixedSize(true);
        gridLayoutManager.myFocusPosition(0);
    }

    /**
     * Requires g_currentSelectVideo to hold an episode object; the row click handler sets it just
     * before calling here. The episode's aid, cid, bvid, id and title travel as extras, along with
     * the season id.
     */
    private void play() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 4);
        intent.putExtra("aid", g_currentSelectVideo.getLongValue("aid"));
        intent.putExtra("cid", g_currentSelectVideo.getLongValue("cid"));
        intent.putExtra("bvid", g_currentSelectVideo.getString("bvid"));
        intent.putExtra("season_id", g_seasonId);
        intent.putExtra("ep_id", g_currentSelectVideo.getLongValue("id"));
        intent.putExtra("title", g_currentSelectVideo.getString("title"));

        // Only the cached value ExoPlayer selects PlayExoActivity. A value rejected by
        // StringClass.hasValue, or any other value, opens PlayActivity.
        String player = CacheClass.getCache("userSettingPlayerKey");
        if (!StringClass.hasValue(player)) {
            player = "GSYVideoPlayer";
        }
        switch (player) {
            case "GSYVideoPlayer":
                intent.setClass(BaseApplication.getContextObject(), PlayActivity.class);
                break;
            case "ExoPlayer":
                intent.setClass(BaseApplication.getContextObject(), PlayExoActivity.class);
                break;
            default:
                intent.setClass(BaseApplication.getContextObject(), PlayActivity.class);
                break;
        }
        BaseApplication.getContextObject().startActivity(intent);
    }

    /**
     * Opens a new LessonInfoActivity for the season_id of g_currentSelectSeason, without a last
     * episode id.
     */
    private void gotoSeason() {
        Long seasonId = g_currentSelectSeason.getLongValue("season_id");
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("season_id", seasonId);
        intent.setClass(LessonInfoActivity.this, LessonInfoActivity.class);
        startActivity(intent);
    }

    public class LessonInfoActivityPageItemAdapter extends RecyclerView.Adapter<LessonInfoActivityPageItemAdapter.ViewHolder> {

        /**
         * The episodes array from the season response, read by index and never modified here.
         */
        private JSONArray g_dataSource;

        public LessonInfoActivityPageItemAdapter(JSONArray episodes) {
            this.g_dataSource = episodes;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View relativeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bangumiinfo_page_item, parent, false);
            return new ViewHolder(relativeView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject item = (JSONObject) g_dataSource.get(position);
            try {
                holder.g_badge.setText(item.getString("badge"));
                holder.g_text.setText(item.getString("title"));
                holder.g_content.setTag(item);

                // The focus callback stores this row's episode whether focus is gained or lost.
                holder.g_content.onMyFocusChange((v, hasFocus) -> {
                    g_currentSelectVideo = (JSONObject) v.getTag();
                });

                // The episode whose id matches g_lastEpId is marked selected and takes focus.
                // Integer.equals compares values, and a missing id (null) never matches. With a
                // null g_lastEpId the first row takes focus instead.
                Integer epId = item.getInteger("id");
                if (g_lastEpId != null) {
                    if (g_lastEpId.equals(epId)) {
                        holder.g_content.setSelected(true);
                        holder.g_content.requestFocus();
                    }
                } else {
                    if (position == 0) {
                        holder.g_content.requestFocus();
                    }
                }

                // A click sets the selection from the clicked view's tag before play() reads it.
                holder.g_content.setOnClickListener(view -> {
                    JSONObject tag = (JSONObject) view.getTag();
                    g_currentSelectVideo = tag;
                    play();
                });

            } catch (Exception ex) {
                // Binding errors are only logged; the row keeps whatever was set before the
                // failure.
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return g_dataSource.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so holders are never shared between positions.
            return position;
        }

        /**
         * Finds the row's container, title and badge views once per holder.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {


            DrawRelativeLayout g_content;
            TextView g_text;
            TextView g_badge;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                g_content = itemView.findViewById(R.id.content);
                g_text = itemView.findViewById(R.id.text);
                g_badge = itemView.findViewById(R.id.badge);

            }
        }
    }


}
