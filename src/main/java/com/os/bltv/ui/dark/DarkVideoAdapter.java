/*
 * Binds pages of video info to list items showing title, uploader, play count and danmaku count,
 * and forwards item focus and clicks to one listener. init replaces the data with a first page and
 * refreshes, while loadMore appends later pages without notifying, so callers refresh the list
 * themselves. A click marks the clicked item selected and clears the other attached items. Each
 * bind resets the selected state because views are recycled.
 */
package com.os.bltv.ui.dark;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawLinearLayout;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.model.vomodel.VO_VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class DarkVideoAdapter extends RecyclerView.Adapter<DarkVideoAdapter.ViewHolder> {

    private List<VO_VideoInfo> dataSource = new ArrayList<>();
    private OnMyEventListener onMyEventListener;

    public interface OnMyEventListener{
        default void onClick (VO_VideoInfo item) {}
        default void onFocus (View view, VO_VideoInfo item, boolean isFocus) {}
    }

    public void init(List<VO_VideoInfo> dataSource){
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list last passed to init, so that list must accept additions. It returns
     * false for an empty page, which callers treat as the end of the data.
     */
    public boolean loadMore(List<VO_VideoInfo> dataSource){
        this.dataSource.addAll(dataSource);
        return !dataSource.isEmpty();
    }

    public void setMyEventListener(OnMyEventListener onMyEventListener){
        this.onMyEventListener = onMyEventListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_deep_video_item, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint({"RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VO_VideoInfo item = dataSource.get(position);
        try{
            holder.titleTxtView.setText(item.getTitle());

            // Each icon is recoloured to white_50 through PubClass.changeColor on every bind.
            holder.upNameLogoImageView.setImageDrawable(PubClass.changeColor(R.drawable.ic_video_info_up, R.color.white_50));
            holder.upNameTxtView.setText(item.getUpName());

            holder.statPlayLogoImageView.setImageDrawable(PubClass.changeColor(R.drawable.ic_video_info_play, R.color.white_50));
            holder.statPlayTxtView.setText(item.getStatPlay());

            holder.statDanmakuLogoImageView.setImageDrawable(PubClass.changeColor(R.drawable.ic_video_info_danmaku, R.color.white_50));
            holder.statDanmakuTxtView.setText(item.getStatDanmaku());

            // The item is carried on the view tag, so the focus and click callbacks read the item
            // currently bound to that view, not one from an earlier bind.
            holder.content.setTag(item);
            // A recycled view may still show a previous item's selection, so each bind clears it.
            holder.content.setSelected(false);

            holder.content.onMyFocusChange((view, isFocus) -> {
                if(onMyEventListener != null){
                    VO_VideoInfo obj = (VO_VideoInfo) view.getTag();
                    onMyEventListener.onFocus(view, obj, isFocus);
                }
            });

            holder.content.setOnClickListener((v)->{
                ViewGroup parent = (ViewGroup)v.getParent();
                int parentCount = parent.getChildCount();
                // i is a child index, not an adapter position; the child != v check keeps the
                // clicked view from being cleared.
                for (int i = 0; i < parentCount; i++) {
                    if(i != holder.getLayoutPosition()){
                        View child = parent.getChildAt(i);
                        if(child != v){
                            child.setSelected(false);
                        }
                    }
                }
                // Selection is set only after the siblings are cleared, then the tagged item is
                // reported to the listener.
                v.setSelected(true);
                if(onMyEventListener != null){
                    VO_VideoInfo obj = (VO_VideoInfo) v.getTag();
                    onMyEventListener.onClick(obj);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    /**
     * Looks up the item's child views once per holder, so each bind reuses them instead of
     * searching again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        DrawLinearLayout content;
        TextView titleTxtView;
        ImageView upNameLogoImageView;
        TextView upNameTxtView;
        ImageView statPlayLogoImageView;
        TextView statPlayTxtView;
        ImageView statDanmakuLogoImageView;
        TextView statDanmakuTxtView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            titleTxtView = itemView.findViewById(R.id.item_title);
            upNameLogoImageView = itemView.findViewById(R.id.up_name_logo);
            upNameTxtView = itemView.findViewById(R.id.up_name);
            statPlayLogoImageView = itemView.findViewById(R.id.stat_play_logo);
            statPlayTxtView = itemView.findViewById(R.id.stat_play);
            statDanmakuLogoImageView = itemView.findViewById(R.id.stat_danmaku_logo);
            statDanmakuTxtView = itemView.findViewById(R.id.stat_danmaku);
        }
    }
}
