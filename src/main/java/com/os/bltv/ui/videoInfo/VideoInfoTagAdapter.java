/*
 * Shows a video's tags as focusable text items and reports focus and clicks to the listener set
 * with setMyEventListener. init replaces the list and redraws it. onBindViewHolder sets the title,
 * keeps the tag item on the view and attaches both callbacks, which do nothing while no listener
 * is set.
 */
package com.os.bltv.ui.videoInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawTextView;
import com.os.bltv.model.vomodel.VO_VideoInfoTagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 影视信息标签列表
 **/
public class VideoInfoTagAdapter extends RecyclerView.Adapter<VideoInfoTagAdapter.ViewHolder> {
    /**
     * Empty until init, giving zero items.
     */
    private List<VO_VideoInfoTagItem> g_DataSource = new ArrayList<>();

    static class ViewHolder extends RecyclerView.ViewHolder {
        DrawTextView g_txtView;

        public ViewHolder(View view) {
            super(view);
            this.g_txtView = view.findViewById(R.id.item_title);
        }
    }

    public void init(List<VO_VideoInfoTagItem> dataSourceList) {
        g_DataSource = dataSourceList;
        notifyDataSetChanged();
    }

    //事件
    public interface OnMyEventListener {
        /**
         * The default bodies let a listener implement only one of the two callbacks.
         */
        default public void onFocus(VO_VideoInfoTagItem value) {
        }

        default public void onClick(VO_VideoInfoTagItem value) {
        }
    }

    private VideoInfoTagAdapter.OnMyEventListener g_onMyEventListener;

    //添加事件
    public void setMyEventListener(VideoInfoTagAdapter.OnMyEventListener eventListener) {
        g_onMyEventListener = eventListener;
    }

    @Override
    public VideoInfoTagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_info_tag_item, parent, false);
        return new VideoInfoTagAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoInfoTagAdapter.ViewHolder holder, int position) {
        final VO_VideoInfoTagItem item = g_DataSource.get(position);
        try {
            holder.g_txtView.setText(item.getTitle());

            //保存事件关联对象
            holder.g_txtView.setTag(item);

            //设置事件
            holder.g_txtView.onMyFocusChange(new DrawTextView.OnMyFocusChange() {
                @Override
                public void change(View v, boolean isFocused) {
                    // Called on both focus gain and focus loss, and the isFocused flag is dropped,
                    // so the listener cannot tell the two apart.
                    if (g_onMyEventListener != null) g_onMyEventListener.onFocus(item);
                }
            });
            holder.g_txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the item back from the view's tag, which the latest bind set, so a
                    // recycled holder reports its current row.
                    VO_VideoInfoTagItem value = (VO_VideoInfoTagItem) holder.g_txtView.getTag();
                    if (g_onMyEventListener != null) g_onMyEventListener.onClick(value);
                }
            });
        } catch (Exception ex) {
            // Binding errors are only printed, and the item keeps whatever was set before the
            // failure.
            ex.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return g_DataSource.size();
    }
}
