/*
 * Shows a video's episode list as focusable title rows and starts playback when a row is clicked.
 * init replaces the list, stores the cid and mid values and redraws everything. onBindViewHolder
 * fills each row and passes focus changes to the listener set with setMyEventListener. On click it
 * builds an Intent for the player screen chosen in the cached settings. When the list holds
 * exactly one entry, that row takes focus as soon as it is bound.
 */
package com.os.bltv.ui.videoInfo;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.BaseApplication;
import com.os.bltv.R;
import com.os.bltv.common.component.DrawRelativeLayout;
import com.os.bltv.common.component.MyShadowTextView;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.model.vomodel.VO_VideoInfo;
import com.os.bltv.ui.play.PlayActivity;
import com.os.bltv.ui.play.PlayExoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 影视信息分集节目列表
 **/
public class VideoInfoPagesAdapter extends RecyclerView.Adapter<VideoInfoPagesAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before init. init swaps in the caller's list object
     * itself, so later edits to that list show only after another notify.
     */
    private List<VO_VideoInfo> g_DataSource = new ArrayList<>();
    /**
     * Returned by getFocusItemIndex and starts at 0, the first row.
     */
    private int g_focusItemIndex = 0;   //当前选中项索引
    /**
     * Stored by init. g_mid goes into every click Intent as the "upMid" string, while g_cid is
     * only kept here.
     */
    private Long g_cid;
    private Long g_mid;

    static class ViewHolder extends RecyclerView.ViewHolder {
        DrawRelativeLayout g_content;
        MyShadowTextView g_txtView;

        public ViewHolder(View view) {
            super(view);
            this.g_content = view.findViewById(R.id.content);
            this.g_txtView = view.findViewById(R.id.item_title);
        }
    }

    /**
     * Replaces the whole data set and rebinds every visible row. The list must be non-null, since
     * getItemCount calls size() on it.
     */
    public void init(List<VO_VideoInfo> dataSourceList, Long cid, Long mid) {
        g_DataSource = dataSourceList;
        g_cid = cid;
        g_mid = mid;

        notifyDataSetChanged();
    }

    //事件
    public interface OnMyEventListener {
        /**
         * Both callbacks have empty defaults, so a listener overrides only the one it needs.
         */
        default public void onFocus(View view, VO_VideoInfo value, boolean isFocused) {
        }

        default public void onClick(VO_VideoInfo value) {
        }
    }

    private OnMyEventListener g_onMyEventListener;

    //添加事件
    public void setMyEventListener(OnMyEventListener eventListener) {
        g_onMyEventListener = eventListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_info_pages_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoInfoPagesAdapter.ViewHolder holder, final int position) {
        final VO_VideoInfo item = g_DataSource.get(position);
        try {
            holder.g_txtView.setText(item.getTitle());
            // isVip is compared as a boxed value, so null counts as non-VIP and only exactly 1
            // switches the row to the VIP background.
            if (item.getIsVip() != null && item.getIsVip().equals(1)) {
                holder.g_content.setBackgroundResource(R.drawable.background_vip_rect);
            }
            // The item is kept on the view so the click handler reads the item last bound to this
            // holder.
            holder.g_content.setTag(item);
            holder.g_content.onMyFocusChange(new DrawRelativeLayout.OnMyFocusChange() {
                @Override
                public void change(View v, boolean isFocused) {
                    // Forwards both gaining and losing focus together with the flag. Nothing
                    // happens until setMyEventListener has been called.
                    if(g_onMyEventListener != null) g_onMyEventListener.onFocus(v, item, isFocused);
                }
            });
            holder.g_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VO_VideoInfo info = (VO_VideoInfo) holder.g_content.getTag();

                    if (info.getIsVip() != null && info.getIsVip().equals(1)) {
                        Log.i("VideoInfoPagesAdapter","这是vip视频");
                    }

                    Intent intent = new Intent();
                    // The Activity is started from the application context, which has no task of
                    // its own, so this flag is required.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("aid", info.getAid());
                    intent.putExtra("cid", info.getCid());
                    intent.putExtra("bvid", info.getBvid());
                    intent.putExtra("title", info.getTitle());
                    // init must have supplied a non-null mid, or this toString() throws when the
                    // row is clicked, outside the bind-time try block.
                    intent.putExtra("upMid", g_mid.toString());
                    // The player comes from the cached user setting, and an empty or missing value
                    // falls back to GSYVideoPlayer. Example: a cached "ExoPlayer" opens
                    // PlayExoActivity, while "GSYVideoPlayer" or any unknown text opens
                    // PlayActivity.
                    String strPlayer = CacheClass.getCache("userSettingPlayerKey");
                    if (!StringClass.hasValue(strPlayer))
                        strPlayer = "GSYVideoPlayer";
                    switch (strPlayer) {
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
            });

            // 如果只有一个正片节目列表，则直接焦点到正片
            if(g_DataSource.size() == 1) {
                // With exactly one entry, the row takes focus on bind so it can be played straight
                // away.
                holder.g_content.requestFocus();    //设置焦点
            }
        } catch (Exception ex) {
            // A failure while binding is only printed, and the row keeps whatever was set before
            // the exception.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return g_DataSource.size();
    }

    public int getFocusItemIndex() {
        return g_focusItemIndex;
    }
}
