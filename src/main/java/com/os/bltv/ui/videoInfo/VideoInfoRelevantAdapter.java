/*
 * Lists related videos as cards showing cover, title, up name, play count and danmaku count, and
 * opens a new VideoInfoActivity for the clicked card. init swaps in the list and redraws all rows.
 * onBindViewHolder fills every field from one VO_VideoInfo and stores that item as the card's tag
 * for the click handler. Each position reports its own view type, so a holder built for one
 * position is reused only at that same position.
 */
package com.os.bltv.ui.videoInfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.BaseApplication;
import com.os.bltv.R;
import com.os.bltv.common.component.MyScalableImageView;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.model.vomodel.VO_VideoInfo;
import com.os.bltv.service.WebService;

import java.util.ArrayList;
import java.util.List;

/**
 * 影视信息相关视频列表
 **/
public class VideoInfoRelevantAdapter extends RecyclerView.Adapter<VideoInfoRelevantAdapter.ViewHolder> {
    /**
     * Empty until init, so no cards show before data arrives.
     */
    private List<VO_VideoInfo> g_DataSource = new ArrayList<>();

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout g_content;
        MyScalableImageView g_videoImg;
        TextView g_titleTxtView;
        ImageView g_upNameLogoImageView;
        TextView g_upNameTxtView;
        ImageView g_statPlayLogoImageView;
        TextView g_statPlayTxtView;
        ImageView g_statDanmakuLogoImageView;
        TextView g_statDanmakuTxtView;

        public ViewHolder(View view) {
            super(view);
            this.g_content = view.findViewById(R.id.content);
            this.g_videoImg = view.findViewById(R.id.video_img);
            this.g_titleTxtView = view.findViewById(R.id.item_title);
            this.g_upNameLogoImageView = view.findViewById(R.id.up_name_logo);
            this.g_upNameTxtView = view.findViewById(R.id.up_name);
            this.g_statPlayLogoImageView = view.findViewById(R.id.stat_play_logo);
            this.g_statPlayTxtView = view.findViewById(R.id.stat_play);
            this.g_statDanmakuLogoImageView = view.findViewById(R.id.stat_danmaku_logo);
            this.g_statDanmakuTxtView = view.findViewById(R.id.stat_danmaku);
        }
    }

    /**
     * Takes the caller's list as is and redraws every row. The list must not be null.
     */
    public void init(List<VO_VideoInfo> dataSourceList) {
        g_DataSource = dataSourceList;
        notifyDataSetChanged();
    }

    @Override
    public VideoInfoRelevantAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_info_relevant_item, parent, false);
        return new VideoInfoRelevantAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoInfoRelevantAdapter.ViewHolder holder, int position) {
        final VO_VideoInfo item = g_DataSource.get(position);
        try {
            holder.g_titleTxtView.setText(item.getTitle());
            // The pic value is passed through WebService.getImgUrlWithLowQuality and the result is
            // parsed into a Uri for the image view.
            holder.g_videoImg.setImageURI(Uri.parse(WebService.getImgUrlWithLowQuality(item.getPic())));

            // Each of the three icons is recoloured to R.color.white_50 through
            // PubClass.changeColor on every bind, so no drawable is shared between rows.
            Drawable upNameLogoDrawable = PubClass.changeColor(R.drawable.ic_video_info_up, R.color.white_50);
            holder.g_upNameLogoImageView.setImageDrawable(upNameLogoDrawable);
            holder.g_upNameTxtView.setText(item.getUpName());
            Drawable statPlayLogoDrawable = PubClass.changeColor(R.drawable.ic_video_info_play, R.color.white_50);
            holder.g_statPlayLogoImageView.setImageDrawable(statPlayLogoDrawable);
            holder.g_statPlayTxtView.setText(item.getStatPlay());
            Drawable statDanmakuLogoDrawable = PubClass.changeColor(R.drawable.ic_video_info_danmaku, R.color.white_50);
            holder.g_statDanmakuLogoImageView.setImageDrawable(statDanmakuLogoDrawable);
            holder.g_statDanmakuTxtView.setText(item.getStatDanmaku());

            // The tag lets the click handler get back the item last bound to this card.
            holder.g_content.setTag(item);
            holder.g_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VO_VideoInfo info = (VO_VideoInfo) holder.g_content.getTag();

                    Intent intent = new Intent();
                    // The Activity is started from the application context, which requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only the bvid is passed, so the next info screen receives no other field of
                    // this item.
                    intent.putExtra("bvid", info.getBvid());
                    intent.setClass(BaseApplication.getContextObject(), VideoInfoActivity.class);
                    BaseApplication.getContextObject().startActivity(intent);
                }
            });
        } catch (Exception ex) {
            // Errors during binding are only printed, and the card keeps the fields set before the
            // failure.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return g_DataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
