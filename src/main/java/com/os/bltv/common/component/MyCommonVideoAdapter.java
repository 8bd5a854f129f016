/*
 * Shows videos as cards, hiding each optional field (badge, uploader, play count, danmaku count,
 * date) and its icon when the value is absent, and opens a detail screen on a click unless an
 * optional listener consumes it. The click picks the season screen or the plain video screen from
 * the item's episode id. Further pages come through loadMore, which appends in place and returns
 * focus to the last focused card 200 ms later; init resets or adopts a list with a full notify.
 * Because the view type is the position, a holder only rebinds the position it was made for.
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
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.model.vomodel.VO_VideoInfo;
import com.os.bltv.service.WebService;
import com.os.bltv.ui.bangumiInfo.BangumiInfoActivity;
import com.os.bltv.ui.videoInfo.VideoInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用於挂载视频列表
 */
public class MyCommonVideoAdapter extends RecyclerView.Adapter<MyCommonVideoAdapter.ViewHolder> {
    private List<VO_VideoInfo> g_DataSource = new ArrayList<>();//数据源
    private @Nullable
    View g_lastFocusPositionView;//用于在上拉或下拉加载数据时,保持原先的焦点位置不变；

    private OnMyEventListener g_onMyEventListener;

    //事件监听器
    public interface OnMyEventListener {
        /**
         * Returning true blocks the default navigation; the default false lets the adapter open a
         * detail screen.
         */
        default boolean onClick(View v, VO_VideoInfo videoInfo) {
            return false;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        DrawLinearLayout g_content;
        MyScalableImageView g_videoImg;
        TextView g_titleTxtView, g_badge, g_upNameTxtView;//标题,分p数量,up主
        ImageView g_upNameLogoImageView, g_statPlayLogoImageView,//up主logo,播放量logo
                g_statDanmakuLogoImageView;//弹幕量logo
        TextView g_statPlayTxtView,//播放量
                g_statDanmakuTxtView;//弹幕量
        TextView g_pubdate;//发布日期

        public ViewHolder(View v) {
            super(v);
            g_content = v.findViewById(R.id.content);
            g_videoImg = v.findViewById(R.id.video_img);//视频封面
            g_titleTxtView = v.findViewById(R.id.item_title);//标题
            g_badge = v.findViewById(R.id.badge);//分p数量
            g_upNameLogoImageView = v.findViewById(R.id.up_name_logo);//up主logo
            g_upNameTxtView = v.findViewById(R.id.up_name);//up主
            g_statPlayLogoImageView = v.findViewById(R.id.stat_play_logo);//播放量logo
            g_statPlayTxtView = v.findViewById(R.id.stat_play);//播放量
            g_statDanmakuLogoImageView = v.findViewById(R.id.stat_danmaku_logo);//弹幕量logo
            g_statDanmakuTxtView = v.findViewById(R.id.stat_danmaku);//弹幕量
            g_pubdate = v.findViewById(R.id.pubdate);//创建时间
        }
    }

    public void setMyEventListener(OnMyEventListener onMyEventListener) {
        this.g_onMyEventListener = onMyEventListener;
    }

    public void init() {
        this.g_DataSource = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void init(List<VO_VideoInfo> dataSource) {
        // The given list is kept as the data source itself, so loadMore appends to that same list.
        this.g_DataSource = dataSource;
        notifyDataSetChanged();
    }

    /**
     * Appends in place and sends no change notification itself; the result is false for an empty
     * batch and true otherwise.
     */
    public boolean loadMore(List<VO_VideoInfo> addDataSource) {
        g_DataSource.addAll(addDataSource);
        if (g_lastFocusPositionView != null)
            new Handler().postDelayed(() -> g_lastFocusPositionView.requestFocus(), 200);
        return !addDataSource.isEmpty();
    }

    @NonNull
    @Override
    public MyCommonVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_video_item, parent, false);
        return new MyCommonVideoAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCommonVideoAdapter.ViewHolder holder, int position) {
        final VO_VideoInfo _video = g_DataSource.get(position);
        try {
            // The badge shows only for a non-null, non-empty string; otherwise it is GONE.
            if (_video.getBadge() != null && _video.getBadge().length() > 0) {
                holder.g_badge.setVisibility(View.VISIBLE);
                holder.g_badge.setText(_video.getBadge());// 分p数量
            } else {
                holder.g_badge.setVisibility(View.GONE);
            }//分p数量
            holder.g_titleTxtView.setText(_video.getTitle());// 标题
            holder.g_videoImg.setImageURI(Uri.parse(WebService.getImgUrlWithQuality(_video.getPic())));// 设置视频缩略图
            // An empty field hides its icon and text, and a present one shows them again, since a
            // holder is rebound at the same position after init.
            if (!StringClass.hasValue(_video.getUpName())) {
                holder.g_upNameLogoImageView.setVisibility(View.GONE);
                holder.g_upNameTxtView.setVisibility(View.GONE);
            } else {
                holder.g_upNameLogoImageView.setVisibility(View.VISIBLE);
                holder.g_upNameTxtView.setVisibility(View.VISIBLE);
            }
            // Icons and texts are set on every bind whether or not the field is visible.
            holder.g_upNameLogoImageView.setImageDrawable(PubClass.changeColor(R.drawable.ic_video_info_up, R.color.white_50));// up主图标
            holder.g_upNameTxtView.setText(_video.getUpName());// up主
            if (!StringClass.hasValue(_video.getStatPlay())) {
                holder.g_statPlayLogoImageView.setVisibility(View.GONE);
                holder.g_statPlayTxtView.setVisibility(View.GONE);
            } else {
                holder.g_statPlayLogoImageView.setVisibility(View.VISIBLE);
                holder.g_statPlayTxtView.setVisibility(View.VISIBLE);
            }
            holder.g_statPlayLogoImageView.setImageDrawable(PubClass.changeColor(R.drawable.ic_video_info_play, R.color.white_50));// 播放量图标
            holder.g_statPlayTxtView.setText(_video.getStatPlay());// 播放量
            if (!StringClass.hasValue(_video.getStatDanmaku())) {
                holder.g_statDanmakuLogoImageView.setVisibility(View.GONE);
                holder.g_statDanmakuTxtView.setVisibility(View.GONE);
            } else {
                holder.g_statDanmakuLogoImageView.setVisibility(View.VISIBLE);
                holder.g_statDanmakuTxtView.setVisibility(View.VISIBLE);
            }
            holder.g_statDanmakuLogoImageView.setImageDrawable(PubClass.changeColor(R.drawable.ic_video_info_danmaku, R.color.white_50));// 弹幕量图标
            holder.g_statDanmakuTxtView.setText(_video.getStatDanmaku());// 弹幕量

            // The date is hidden when it has no value or equals the placeholder "--"; its text is
            // still set either way.
            if (!StringClass.hasValue(_video.getCreateTime()) || "--".equals(_video.getCreateTime()))
                holder.g_pubdate.setVisibility(View.GONE);
            else
                holder.g_pubdate.setVisibility(View.VISIBLE);
            holder.g_pubdate.setText(_video.getCreateTime());//发布日期

            holder.g_content.setTag(_video);
            // Each bound card records itself on gaining focus, which gives loadMore its focus
            // target.
            holder.g_content.onMyFocusChange((v, b) -> {
                if (b) g_lastFocusPositionView = v;
            });
            holder.g_content.setOnClickListener(v -> {
                VO_VideoInfo obj = (VO_VideoInfo) holder.g_content.getTag();
                boolean _is_block = false;
                // The listener runs first; a true result stops here and no screen is opened.
                if (g_onMyEventListener != null) _is_block = g_onMyEventListener.onClick(v, obj);
                if (_is_block) return;

                Intent intent = new Intent();
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A positive episode id opens the season screen with kid as season_id; a null,
                // zero or negative one opens the video screen with bvid and cid, so epid 5 goes to
                // the season screen and epid 0 to the video screen.
                if (obj.getEpid() != null && obj.getEpid() > 0) {
                    intent.putExtra("season_id", obj.getKid());
                    intent.putExtra("ep_id", obj.getEpid());
                    intent.putExtra("isSeason", true);
                    intent.setClass(BaseApplication.getContextObject(), BangumiInfoActivity.class);
                    BaseApplication.getContextObject().startActivity(intent);
                } else {
                    intent.putExtra("bvid", obj.getBvid());
                    intent.putExtra("cid", obj.getCid());
                    intent.putExtra("isSeason", false);
                    intent.setClass(BaseApplication.getContextObject(), VideoInfoActivity.class);
                    BaseApplication.getContextObject().startActivity(intent);
                }
            });
        } catch (Exception ex) {
            // A failure in any field is printed, and the fields after it keep what this holder
            // showed before.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return g_DataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type makes every position a separate type for holder
        // reuse.
        return position;
    }

}
