/*
 * Shows seasons as cards filled from each item's fields, and opens the season detail screen on a
 * click unless an optional listener consumes it. Further pages come through loadMore, which
 * appends to the current list and then, 200 ms later, gives focus back to the last card that had
 * it. init either resets to an empty list or adopts the given one, notifying a full change. Each
 * position is its own view type, so a holder is only reused for the position it was created for.
 */
package com.os.bltv.common.component;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.BaseApplication;
import com.os.bltv.R;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.model.vomodel.VO_Season;
import com.os.bltv.service.WebService;
import com.os.bltv.ui.bangumiInfo.BangumiInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用於挂载番剧列表
 */
public class MyCommonSeasonAdapter extends RecyclerView.Adapter<MyCommonSeasonAdapter.ViewHolder> {
    private List<VO_Season> g_dataSource = new ArrayList<>();//数据源
    private @Nullable
    View g_lastFocusPositionView;//用于在上拉或下拉加载数据时,保持原先的焦点位置不变；
    private OnMyEventListener g_onMyEventListener;//事件监听器

    //事件监听器
    public interface OnMyEventListener {
        /**
         * Returning true takes over the click; the default false lets the adapter open the detail
         * screen.
         */
        default boolean onClick(View v, VO_Season season) {
            return false;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        DrawLinearLayout g_content;
        MyScalableImageView g_videoImg;
        TextView g_titleTxtView, g_evaluate, g_seasonTypename,
                g_areas, g_progress, g_updateTo, g_totalCount, g_renewalTime, g_statPlayTxtView;
        ImageView g_statPlayLogoImageView;

        public ViewHolder(View v) {
            super(v);
            g_content = v.findViewById(R.id.content);
            g_videoImg = v.findViewById(R.id.video_img);//视频封面
            g_titleTxtView = v.findViewById(R.id.title);//标题
            g_evaluate = v.findViewById(R.id.evaluate);//简介
            g_seasonTypename = v.findViewById(R.id.season_typename);//番剧标签
            g_areas = v.findViewById(R.id.areas);//地区
            g_progress = v.findViewById(R.id.progress);//更新进度
            g_updateTo = v.findViewById(R.id.update_to);//更新说明
            g_totalCount = v.findViewById(R.id.total_count);//剧集总数
            g_renewalTime = v.findViewById(R.id.renewal_time);//更新时间
            g_statPlayLogoImageView = v.findViewById(R.id.stat_play_logo);//播放量logo
            g_statPlayTxtView = v.findViewById(R.id.stat_play);//播放量
        }
    }

    public void setMyEventListener(OnMyEventListener onMyEventListener) {
        this.g_onMyEventListener = onMyEventListener;
    }

    public void init() {
        this.g_dataSource = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void init(List<VO_Season> dataSource) {
        // The given list is kept as the data source itself, so later loadMore calls append to that
        // same list.
        this.g_dataSource = dataSource;
        notifyDataSetChanged();
    }

    /**
     * Appends in place and sends no change notification itself; the result is false for an empty
     * batch and true otherwise.
     */
    public boolean loadMore(List<VO_Season> addDataSource) {
        g_dataSource.addAll(addDataSource);
        if (g_lastFocusPositionView != null)
            new Handler().postDelayed(() -> g_lastFocusPositionView.requestFocus(), 200);
        return !addDataSource.isEmpty();
    }

    @NonNull
    @Override
    public MyCommonSeasonAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_season_item, parent, false);
        return new MyCommonSeasonAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCommonSeasonAdapter.ViewHolder holder, int position) {
        final VO_Season _season = g_dataSource.get(position);
        try {
            holder.g_titleTxtView.setText(_season.getTitle());// 标题
            holder.g_videoImg.setImageURI(Uri.parse(WebService.getImgUrlWithQuality(_season.getCover())));// 设置视频缩略图
            holder.g_evaluate.setText(_season.getEvaluate());//简介
            holder.g_areas.setText(_season.getAreas());//地区
            holder.g_seasonTypename.setText(_season.getSeasonTypeName());//番剧标签
            holder.g_progress.setText(_season.getProgress());//更新进度
            holder.g_updateTo.setText(_season.getUpdateTo());//更新说明
            //剧集总数
            if (_season.getTotalCount() == null) {
                holder.g_totalCount.setVisibility(View.GONE);
            } else {
                holder.g_totalCount.setVisibility(View.VISIBLE);
                holder.g_totalCount.setText("共" + _season.getTotalCount() + "集");
            }
            holder.g_renewalTime.setText(_season.getRenewalTime());//更新时间
            // 播放量
            if (_season.getStatView() != null) {
                holder.g_statPlayLogoImageView.setImageDrawable(PubClass.changeColor(R.drawable.ic_video_info_play, R.color.white_50));// 播放量图标
                // The view count goes through intValue and Long.valueOf before PubClass.fmtNum
                // formats it.
                holder.g_statPlayTxtView.setText(PubClass.fmtNum(Long.valueOf(_season.getStatView().intValue())));// 播放量
            }

            holder.g_content.setTag(_season);
            // Each bound card records itself on gaining focus, which gives loadMore its focus
            // target.
            holder.g_content.onMyFocusChange((v, b) -> {
                if (b) g_lastFocusPositionView = v;
            });
            holder.g_content.setOnClickListener(v -> {
                // Reads the item from the tag, so the click opens the item this holder is bound
                // to. A listener that returns true consumes the click.
                VO_Season obj = (VO_Season) holder.g_content.getTag();
                if (g_onMyEventListener != null && g_onMyEventListener.onClick(v, obj)) return;
                Intent intent = new Intent();
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("season_id", obj.getSeasonId());
                intent.putExtra("ep_id", obj.getEpId());
                intent.setClass(BaseApplication.getContextObject(), BangumiInfoActivity.class);
                BaseApplication.getContextObject().startActivity(intent);

            });
        } catch (Exception ex) {
            // A failure in any field is printed, and the fields after it keep what this holder
            // showed before.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return g_dataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type makes every position a separate type for holder
        // reuse.
        return position;
    }

}
