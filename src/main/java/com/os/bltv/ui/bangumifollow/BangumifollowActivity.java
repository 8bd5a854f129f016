/*
 * Shows the user's followed series in two categories: a vertical menu of two entries beside a grid
 * of season cards. When a menu entry gains focus, a reload is scheduled 800 ms later through
 * RunnableInitItem, which fetches page 1 with getListItem and replaces the adapter's data.
 * Reaching the bottom of the grid, or the layout manager's load-more callback, fetches the next
 * page and appends it. The two paths share g_lastSelectMenuId and g_currentItemPage, so each fetch
 * uses the focused category and the page counter. Clicking a card opens BangumiInfoActivity with
 * that season's season_id and ep_id.
 */
package com.os.bltv.ui.bangumifollow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.BaseApplication;
import com.os.bltv.R;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MyCommonMenuAdapter;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityBangumifollowBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_Common_Menu;
import com.os.bltv.model.vomodel.VO_Season;
import com.os.bltv.service.UserService;
import com.os.bltv.service.WebService;
import com.os.bltv.ui.bangumiInfo.BangumiInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BangumifollowActivity extends BaseAppCompatActivity {

    /**
     * Assigned in onCreate before the base class runs, and read by init through menuWrap and
     * itemWrap.
     */
    private ActivityBangumifollowBinding binding;
    private Handler g_handler;
    private RunnableInitItem g_runnableInitItem;
    private Long g_lastSelectMenuId;
    /**
     * Page number for the next fetch, starting at 1. The runnable resets it, and every load-more
     * path pre-increments it.
     */
    private int g_currentItemPage = 1;
    private BangumifollowActivityItemAdapter g_videoAdapter;
    private MyGridLayoutManager g_myGridLayoutManagerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding is created and set before super.onCreate, so it is already non-null if the base
        // call reaches an overridden hook such as init.
        binding = ActivityBangumifollowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        //初始化
        g_handler = new Handler(Looper.myLooper());
        //初始化菜单
        initMenu();
        //初始化列表
        initListView();
    }

    /**
     * 初始化菜单
     */
    private void initMenu() {
        MyRecyclerView menuWrap = binding.menuWrap;
        menuWrap.setClipChildren(true);
        MyGridLayoutManager menuLayoutManager = new MyGridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        MyCommonMenuAdapter menuAdapter = new MyCommonMenuAdapter(getListMenu());
        menuAdapter.setMyEventListener(new MyCommonMenuAdapter.OnMyEventListener() {
            @Override
            public void onFocus(View view, BO_Common_Menu obj) {

                // The page is reset only when focus moves to a different category. Refocusing the
                // same entry keeps the counter until the runnable runs.
                if (!Objects.equals(g_lastSelectMenuId, obj.getId())) {
                    g_currentItemPage = 1;
                }

                g_lastSelectMenuId = obj.getId();
                // Debounce: each new focus cancels the pending reload, so only the entry still
                // focused after 800 ms triggers a fetch. Focusing 1 and then 2 within 300 ms loads
                // only category 2.
                if (g_runnableInitItem != null) {
                    g_handler.removeCallbacks(g_runnableInitItem);
                }
                g_runnableInitItem = new RunnableInitItem();
                g_handler.postDelayed(g_runnableInitItem, 800);
            }
        });
        menuLayoutManager.setOrientation(RecyclerView.VERTICAL);
        menuWrap.setLayoutManager(menuLayoutManager);
        menuWrap.setAdapter(menuAdapter);
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        RecyclerView recyclerViewHomeList = binding.itemWrap;
        g_videoAdapter = new BangumifollowActivityItemAdapter();
        g_myGridLayoutManagerList = new MyGridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        g_myGridLayoutManagerList.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {

            @Override
            public boolean onLoadMore() {
                // The pre-increment moves the page from, for example, 1 to 2 before the request.
                // An empty page makes loadMore return false, and that result is handed back to the
                // layout manager.
                boolean hasMore = g_videoAdapter.loadMore(getListItem(++g_currentItemPage, g_lastSelectMenuId));
                g_videoAdapter.notifyDataSetChanged();
                return hasMore;
            }
        });
        // Replaces the HORIZONTAL orientation given to the constructor, so the two-span grid
        // scrolls vertically.
        g_myGridLayoutManagerList.setOrientation(RecyclerView.VERTICAL);
        recyclerViewHomeList.setLayoutManager(g_myGridLayoutManagerList);
        recyclerViewHomeList.setAdapter(g_videoAdapter);
        recyclerViewHomeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //调节item间隔
                outRect.top = 8;
                outRect.bottom = 8;
                outRect.left = 8;
                outRect.right = 8;
            }
        });
        recyclerViewHomeList.setHasFixedSize(true);
        recyclerViewHomeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls are checked. canScrollVertically(1) returning false means
                // the list cannot move further down.
                if (dy > 0) { // 下滑
                    // 检测 用户是否 滑动到 最后
                    if (!recyclerView.canScrollVertically(1)) {  // 到了最底部
                        Log.i("", "滚到底了");
                        // The fetch and notify are deferred to a later message instead of running
                        // inside the scroll callback. Each posted run advances the page by one.
                        new Handler().post(() -> {
                            g_videoAdapter.loadMore(getListItem(++g_currentItemPage, g_lastSelectMenuId));
                            g_videoAdapter.notifyDataSetChanged();
                        });
                    }
                }
            }
        });
    }

    /**
     * Always starts again from page 1 of the current category. It replaces the adapter's list,
     * marks more pages as available again, and scrolls back to the top.
     */
    private class RunnableInitItem implements Runnable {

        @Override
        public void run() {
            g_currentItemPage = 1;
            g_videoAdapter.init(getListItem(g_currentItemPage, g_lastSelectMenuId));
            g_myGridLayoutManagerList.setHasMore(true);
            g_myGridLayoutManagerList.scrollToPosition(0);
        }
    }

    /**
     * The ids 1 and 2 are the type values that getListItem sends to the follow-list request.
     */
    private List<BO_Common_Menu> getListMenu() {
        List<BO_Common_Menu> list = new ArrayList<>();
        list.add(new BO_Common_Menu(1L, "追番"));
        list.add(new BO_Common_Menu(2L, "追剧"));
        return list;
    }

    /**
     * type must be non-null, since it is parsed through toString. On a failed request the message
     * is toasted and an empty list is returned, so init shows nothing and loadMore returns false.
     */
    private List<VO_Season> getListItem(int page, Long type) {
        List<VO_Season> list = new ArrayList<>();


        // The Long id becomes the request's int type through its text form: 2L gives "2", which
        // gives 2. runJob's result is used right away, so this call waits for the response.
        XJsonInfo info = PubClass.runJob(UserService.getListBangumiFollow(page, Integer.parseInt(type.toString())));
        if (info.isNotSuccess()) {
            ToastClass.showLong(info.getMsg());
            return list;
        }

        // A successful response's data is expected to be a JSON array of season objects.
        JSONArray dataArray = (JSONArray) info.getData();

        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject obj = dataArray.getJSONObject(i);
            // Holds the counters that fill the stat fields further down.
            JSONObject objStat = obj.getJSONObject("stat");
            VO_Season model = new VO_Season();
            model.setTitle(obj.getString("title"));
            model.setSubTitle(obj.getString("subtitle"));
            model.setEpId(obj.getLongValue("first_ep"));
            model.setSeasonId(obj.getLongValue("season_id"));
            model.setMdid(obj.getLongValue("media_id"));
            model.setCover(obj.getString("cover"));
            // Html.fromHtml turns the evaluate text into plain text with markup removed and
            // entities resolved.
            model.setEvaluate(Html.fromHtml(obj.getString("evaluate")).toString());

            // Only the name of the first area is kept. A missing or empty areas array leaves areas
            // unset.
            if (obj.getJSONArray("areas") != null && !obj.getJSONArray("areas").isEmpty()) {
                model.setAreas(obj.getJSONArray("areas").getJSONObject(0).getString("name"));
            }

            // Falls back to the fixed "尚未观看" label when the progress text has no value.
            model.setProgress(StringClass.hasValue(obj.getString("progress")) ? obj.getString("progress") : "尚未观看");

            // new_ep is optional. Without it, updateTo, lastEPTitle and lastDesc stay unset.
            if (obj.getJSONObject("new_ep") != null) {
                model.setUpdateTo(obj.getJSONObject("new_ep").getString("index_show"));
                model.setLastEPTitle(obj.getJSONObject("new_ep").getString("title"));
                model.setLastDesc(obj.getJSONObject("new_ep").getString("desc"));
            }
            model.setRenewalTime(obj.getString("renewal_time"));
            model.setSeasonTypeName(obj.getString("season_type_name"));
            // getInteger yields an Integer, which is null when the key is absent.
            model.setTotalCount(obj.getInteger("total_count"));
            if (obj.getJSONArray("styles") != null) {
                model.setListStyle(obj.getJSONArray("styles").toJavaList(String.class));
            }

            model.setStatCoin(objStat.getInteger("coin"));
            model.setStatDanmaku(objStat.getInteger("danmaku"));
            model.setStatFavorite(objStat.getInteger("favorite"));
            model.setStatFollow(objStat.getInteger("follow"));
            model.setStatLikes(objStat.getInteger("likes"));
            model.setStatReply(objStat.getInteger("reply"));
            model.setStatSeriesFollow(objStat.getInteger("series_follow"));
            model.setStatSeriesView(objStat.getInteger("series_view"));
            model.setStatView(objStat.getInteger("view"));

            // rating is optional, and the score is kept as a string.
            if (obj.getJSONObject("rating") != null) {
                model.setRatingCount(obj.getJSONObject("rating").getInteger("count"));
                model.setRatingScore(obj.getJSONObject("rating").getString("score"));
            }
            list.add(model);
        }
        return list;
    }

    public class BangumifollowActivityItemAdapter extends RecyclerView.Adapter<BangumifollowActivityItemAdapter.ViewHolder> {

        /**
         * Starts empty so that getItemCount is 0 before the first reload.
         */
        private List<VO_Season> g_dataSource = new ArrayList<>();

        /**
         * Adopts the given list itself rather than copying it, so later loadMore calls append to
         * the list returned by getListItem.
         */
        private void init(List<VO_Season> listVideo) {
            g_dataSource = listVideo;
            notifyDataSetChanged();
        }

        /**
         * Does not notify the view; callers call notifyDataSetChanged afterwards. Returns true
         * only when this page added at least one season.
         */
        public boolean loadMore(List<VO_Season> listVideo) {
            g_dataSource.addAll(listVideo);
            return !listVideo.isEmpty();
        }

        @SuppressLint("NotifyDataSetChanged")
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // 获取要创建的视图
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bangumifollow_list_item, parent, false);

            return new ViewHolder(contentView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // 获取下标数据
            VO_Season model = g_dataSource.get(position);

            // A bind failure only prints the stack trace, which can leave the card partly filled.
            try {
                holder.g_titleTxtView.setText(model.getTitle());
                holder.g_videoImg.setImageURI(Uri.parse(WebService.getImgUrlWithQuality(model.getCover())));
                holder.g_evaluate.setText(model.getEvaluate());
                holder.g_areas.setText(model.getAreas());
                holder.g_seasonTypename.setText(model.getSeasonTypeName());
                holder.g_progress.setText(model.getProgress());
                holder.g_updateTo.setText(model.getUpdateTo());
                // A total of 12 shows as "共12集".
                holder.g_totalCount.setText("共" + model.getTotalCount() + "集");
                holder.g_renewalTime.setText(model.getRenewalTime());
                // The tag carries the bound season, so the click handler reads whichever model the
                // holder shows at click time.
                holder.g_content.setTag(model);

                // The play icon and view count are set only when the view count was present in the
                // response.
                if (model.getStatView() != null) {
                    holder.g_statPlayLogoImageView.setImageDrawable(PubClass.changeColor(R.drawable.ic_video_info_play, R.color.white_50));
                    holder.g_statPlayTxtView.setText(PubClass.fmtNum(model.getStatView()));
                }
                holder.g_content.setOnClickListener(v -> {
                    VO_Season clickedSeason = (VO_Season) holder.g_content.getTag();
                    Intent intent = new Intent();
                    // The intent is started from the application context rather than the activity,
                    // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("season_id", clickedSeason.getSeasonId());
                    intent.putExtra("ep_id", clickedSeason.getEpId());
                    intent.setClass(BaseApplication.getContextObject(), BangumiInfoActivity.class);
                    BaseApplication.getContextObject().startActivity(intent);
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
            // Every position is its own view type, so RecyclerView reuses a holder only for the
            // same position.
            return position;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout g_content;
            MyScalableImageView g_videoImg;
            TextView g_titleTxtView;
            TextView g_evaluate;
            TextView g_seasonTypename;
            TextView g_areas;
            TextView g_progress;
            TextView g_updateTo;
            TextView g_totalCount;
            TextView g_renewalTime;
            ImageView g_statPlayLogoImageView;
            TextView g_statPlayTxtView;

            /**
             * Looks up every child view once, so binding only sets values.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                g_content = itemView.findViewById(R.id.content);
                g_videoImg = itemView.findViewById(R.id.video_img);
                g_titleTxtView = itemView.findViewById(R.id.title);
                g_evaluate = itemView.findViewById(R.id.evaluate);
                g_seasonTypename = itemView.findViewById(R.id.season_typename);
                g_areas = itemView.findViewById(R.id.areas);
                g_progress = itemView.findViewById(R.id.progress);
                g_updateTo = itemView.findViewById(R.id.update_to);
                g_totalCount = itemView.findViewById(R.id.total_count);
                g_renewalTime = itemView.findViewById(R.id.renewal_time);
                g_statPlayLogoImageView = itemView.findViewById(R.id.stat_play_logo);
                g_statPlayTxtView = itemView.findViewById(R.id.stat_play);
            }
        }
    }
}
