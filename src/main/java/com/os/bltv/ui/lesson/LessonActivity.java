/*
 * Shows the logged-in user's lessons as a two-column vertical grid that grows page by page. init
 * fills the adapter with page 1 from getList. After that, both the layout manager's load-more
 * callback and a scroll listener that fires at the bottom fetch the next page. Each of them
 * pre-increments the shared g_nextPage counter and appends the result through loadMore. getList
 * turns each server response into VO_Lesson objects, or an empty list when no user is logged in or
 * the request fails. Tapping a row opens LessonInfoActivity with that lesson's id and last-watched
 * episode id.
 */
package com.os.bltv.ui.lesson;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.BaseApplication;
import com.os.bltv.R;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.component.MyGridLayoutManager;
import com.os.bltv.common.component.MyRecyclerView;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityLessonBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.vomodel.VO_Lesson;
import com.os.bltv.service.UserService;
import com.os.bltv.service.WebService;

import java.util.ArrayList;
import java.util.List;

public class LessonActivity extends BaseAppCompatActivity {

    private ActivityLessonBinding binding;
    /**
     * Number of the last page requested. It starts at 1 because init loads page 1 directly, and
     * each load-more pre-increments it, so the first extra request asks for page 2, the next for
     * page 3.
     */
    private int g_nextPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is assigned before super.onCreate, so it is already set for any code the
        // base class runs from its own onCreate.
        binding = ActivityLessonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        MyRecyclerView fragWrap = binding.fragWrap;
        LessonActivityItemAdapter adapter = new LessonActivityItemAdapter();
        // getList waits for the runJob result, so the first page is in the adapter before the
        // layout manager and listeners are attached.
        adapter.init(getList(1));
        // Span count 2 with vertical orientation (set below, replacing the HORIZONTAL passed here)
        // gives two columns that scroll vertically.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        layoutManager.onMyGridLayoutManagerEventListener(new MyGridLayoutManager.OnMyGridLayoutManagerEventListener() {
            @Override
            public boolean onLoadMore() {
                // Passes on loadMore's answer, which is false only when the fetched page held no
                // lessons.
                return adapter.loadMore(getList(++g_nextPage));
            }
        });
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        fragWrap.setLayoutManager(layoutManager);
        fragWrap.setAdapter(adapter);
        fragWrap.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 8 px on every side of each cell, so neighbouring cells end up 16 px apart and
                // the grid edge gets 8 px.
                outRect.top = 8;
                outRect.bottom = 8;
                outRect.left = 8;
                outRect.right = 8;
            }
        });
        fragWrap.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断是否滚动到底部
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // 滚动到底部
                    Log.i("", "滚到底了");
                    // dy > 0 limits this to downward scrolls, and canScrollVertically(1) returning
                    // false means the list can go no further down. The load is posted to a Handler
                    // on the current thread's looper, so it runs after this scroll callback
                    // returns. notifyDataSetChanged then redraws with the appended rows.
                    new Handler().post(() -> {
                        adapter.loadMore(getList(++g_nextPage));
                        adapter.notifyDataSetChanged();
                    });
                }
            }
        });
    }

    /**
     * Fetches one page of lessons through PubClass.runJob and maps every element of the returned
     * JSON array to a VO_Lesson. Each exit returns a fresh ArrayList, which the adapter keeps and
     * appends to. With no logged-in user or a failed response it shows a toast and yields an empty
     * list, which loadMore reports as false.
     */
    private List<VO_Lesson> getList(int pageIndex) {
        if (PubClass.getLoginUser() == null) {
            ToastClass.showLong("请先登录");
            return new ArrayList<>();
        }
        List<VO_Lesson> list = new ArrayList<>();

        XJsonInfo jsonInfo = PubClass.runJob(UserService.getListLesson(pageIndex));
        if (jsonInfo.isNotSuccess()) {
            ToastClass.showLong(jsonInfo.getMsg());
            return list;
        }
        // On success the data is read as a JSON array of lesson objects.
        JSONArray data_list = (JSONArray) jsonInfo.getData();
        for (int i = 0; i < data_list.size(); i++) {
            JSONObject item = data_list.getJSONObject(i);
            VO_Lesson info = new VO_Lesson();
            // getLongValue yields 0 for a missing id, while the getInteger, getString and
            // getBoolean calls below yield null for missing keys.
            info.setId(item.getLongValue("id"));
            info.setTitle(item.getString("title"));
            info.setSubTitle(item.getString("sub_title"));
            info.setCover(item.getString("cover"));
            info.setTotalCount(item.getInteger("ep_count"));
            info.setUpdateInfo(item.getString("update_info"));
            info.setPrice(item.getInteger("price"));
            info.setPayStatus(item.getInteger("pay_status"));
            info.setExpired(item.getBoolean("is_expired"));
            // Progress is optional; without it the last-episode fields are left as VO_Lesson sets
            // them.
            JSONObject progress = item.getJSONObject("progress");
            if (progress != null) {
                info.setLastEpId(progress.getInteger("last_ep_id"));
                info.setLastEpIndex(progress.getString("last_ep_index"));
                info.setLastEpTime(progress.getInteger("last_time"));
            }
            list.add(info);
        }

        return list;
    }

    /**
     * Backs the grid with an in-memory list of VO_Lesson that init replaces and loadMore extends.
     */
    public class LessonActivityItemAdapter extends RecyclerView.Adapter<LessonActivityItemAdapter.ViewHolder> {

        private List<VO_Lesson> g_dataSource = new ArrayList<>();

        private void init(List<VO_Lesson> lessons) {
            // Keeps the given list itself rather than a copy, so later loadMore calls append to
            // the list getList created.
            g_dataSource = lessons;
            notifyDataSetChanged();
        }

        /**
         * Returns false when the page was empty and true otherwise; an empty page adds nothing. It
         * does not notify the RecyclerView, so callers must refresh the view after appending.
         */
        public boolean loadMore(List<VO_Lesson> lessons) {
            g_dataSource.addAll(lessons);
            if (lessons.isEmpty()) {
                return false;
            }
            return true;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View relativeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lesson_list_item, parent, false);
            return new ViewHolder(relativeView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            VO_Lesson item = g_dataSource.get(position);
            try {
                holder.g_titleTxtView.setText(item.getTitle());
                holder.g_subTitle.setText(item.getSubTitle());

                // The cover URL is passed through WebService.getImgUrlWithQuality before the image
                // is loaded.
                holder.g_videoImg.setImageURI(Uri.parse(WebService.getImgUrlWithQuality(item.getCover())));
                holder.g_progress.setText(item.getLastEpIndex());
                holder.g_updateTo.setText(item.getUpdateInfo());
                // The lesson is stored as the row's tag and read back in the click handler.
                holder.g_content.setTag(item);

                holder.g_content.setOnClickListener(view -> {
                    VO_Lesson vo_lesson = (VO_Lesson) holder.g_content.getTag();
                    Intent intent = new Intent();
                    // The activity is started from the application context, which is not an
                    // Activity, so FLAG_ACTIVITY_NEW_TASK is required.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("season_id", vo_lesson.getId());
                    intent.putExtra("last_ep_id", vo_lesson.getLastEpId());
                    intent.setClass(BaseApplication.getContextObject(), LessonInfoActivity.class);
                    BaseApplication.getContextObject().startActivity(intent);
                });

            } catch (Exception ex) {
                // A failure while binding is only logged, leaving the row partly filled.
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return g_dataSource.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type makes every row its own type, so a holder is
            // only ever reused for the same position.
            return position;
        }

        /**
         * Looks up the row's views once, when the holder is created.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout g_content;
            MyScalableImageView g_videoImg;
            TextView g_titleTxtView;

            TextView g_subTitle;
            TextView g_progress;
            TextView g_updateTo;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                g_content = itemView.findViewById(R.id.content);
                g_videoImg = itemView.findViewById(R.id.video_img);
                g_titleTxtView = itemView.findViewById(R.id.title);
                g_subTitle = itemView.findViewById(R.id.sub_title);
                g_progress = itemView.findViewById(R.id.progress);
                g_updateTo = itemView.findViewById(R.id.update_to);
            }
        }
    }

}
