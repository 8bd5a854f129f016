/*
 * Binds partition menu entries to focusable text views and reports focus changes and clicks to one
 * listener. A click marks the clicked view selected and clears selection on the other attached
 * items, so one entry shows as chosen. The item at the default focus index requests focus when it
 * is bound. The layout position of the last item whose focus changed is kept for
 * getFocusItemIndex.
 */
package com.os.bltv.ui.dark;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.R;
import com.os.bltv.common.component.DrawTextView;
import com.os.bltv.model.bomodel.BO_Common_Menu;

import java.util.ArrayList;
import java.util.List;

public class DarkMenuAdapter extends RecyclerView.Adapter<DarkMenuAdapter.ViewHolder> {

    private List<BO_Common_Menu> dataSource = new ArrayList<>();
    private OnMyEventListener onMyEventListener;
    /**
     * This position is checked on every bind, so re-binding it, for example after scrolling back,
     * requests focus again.
     */
    private int defaultFocusIndex = 0;
    private int focusItemIndex = 0; // 当前获得焦点的是第几个列表项

    public interface OnMyEventListener{
        default void onClick (View view, BO_Common_Menu item, int position) {}
        default void onFocus (View view, BO_Common_Menu item, boolean isFocus) {}
    }

    public void setDefaultFocusIndex(int defaultFocusIndex) {
        this.defaultFocusIndex = defaultFocusIndex;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every item.
     */
    public void init(List<BO_Common_Menu> dataSource){
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    public void setMyEventListener(OnMyEventListener onMyEventListener){
        this.onMyEventListener = onMyEventListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_deep_menu_item, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint({"RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BO_Common_Menu item = dataSource.get(position);
        try{
            holder.txtView.setText(item.getTitle());
            holder.txtView.setTag(item);
            if(position == defaultFocusIndex){
                holder.txtView.requestFocus();
                holder.txtView.setSelected(true);
            }

            holder.txtView.onMyFocusChange((view, isFocus) -> {
                // Updated on both gaining and losing focus, so it holds the position of the most
                // recent item whose focus changed.
                focusItemIndex = holder.getLayoutPosition();
                if(onMyEventListener != null){
                    BO_Common_Menu obj = (BO_Common_Menu) view.getTag();
                    onMyEventListener.onFocus(view, obj, isFocus);
                }
            });
            holder.txtView.setOnClickListener((v)->{
                ViewGroup parent = (ViewGroup)v.getParent();
                int parentCount = parent.getChildCount();
                // Walks the attached children. i is a child index, not an adapter position, so the
                // child != v check is what keeps the clicked view from being cleared.
                for (int i = 0; i < parentCount; i++) {
                    if(i != holder.getLayoutPosition()){
                        View child = parent.getChildAt(i);
                        if(child != v){
                            child.setSelected(false);
                        }
                    }
                }
                v.setSelected(true);
                if(onMyEventListener != null){
                    BO_Common_Menu obj = (BO_Common_Menu) v.getTag();
                    onMyEventListener.onClick(v, obj, holder.getLayoutPosition());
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

    public int getFocusItemIndex() {
        return focusItemIndex;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        DrawTextView txtView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtView = itemView.findViewById(R.id.item_title);
        }
    }
}
