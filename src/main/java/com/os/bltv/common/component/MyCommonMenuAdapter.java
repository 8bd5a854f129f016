/*
 * Binds menu items to a RecyclerView for one of three columns, picking the row layout from the
 * menu position, and passes init, focus and click events to an optional listener. Focus handling
 * keeps one row selected and scaled up, and remembers it so that when focus comes back after
 * leaving the list it is handed to that row instead of the row that received it. A flag refreshed
 * 500 ms after every focus change records whether focus is outside the list. Each bind of the
 * first row posts a focus request while auto focus is on.
 */
package com.os.bltv.common.component;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.R;
import com.os.bltv.model.bomodel.BO_Common_Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 用於挂载左栏、中栏、右栏标题菜单
 */
public class MyCommonMenuAdapter extends RecyclerView.Adapter<MyCommonMenuAdapter.ViewHolder> {
    private List<BO_Common_Menu> g_dataSource;//数据源
    /**
     * The focus view is null whenever no row holds focus; the selected view outlives focus leaving
     * and is where returning focus is sent.
     */
    private View g_currentFocusView, g_currentSelectView;//当前获得焦点的Item和被选中的Item
    private OnMyEventListener g_onMyEventListener;//事件监听器
    private int g_menuPosition = 1;//1左  2右  其他中
    /**
     * Set true 500 ms after a focus change that leaves no row focused, and read through
     * chkIsNoFocus.
     */
    private boolean g_isFocusLeave = false;//是否离开了聚焦
    private boolean g_autoFocusFirstRow = true;//否自动聚焦到区域首项

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup g_content;
        TextView g_titleTxtView;

        public ViewHolder(View v) {
            super(v);
            g_content = v.findViewById(R.id.content);
            g_titleTxtView = v.findViewById(R.id.item_title);//标题
        }
    }

    public interface OnMyEventListener {
        /**
         * @param view 菜单项视图
         * @param id   菜单id
         */
        default void onInit(TextView view, Long id) {}

        /**
         * @param view     菜单项视图
         * @param bo_menu 菜单对象
         */
        default void onFocus(View view, BO_Common_Menu bo_menu) {}

        /**
         * @param view 菜单项视图
         * @param id   菜单id
         */
        default void onClick(TextView view, Long id) {}
    }

    public MyCommonMenuAdapter() {
        this.g_dataSource = new ArrayList<>();
    }

    /**
     * The given list is kept as the data source itself; setData later swaps the reference.
     */
    public MyCommonMenuAdapter(List<BO_Common_Menu> dataSource) {
        this.g_dataSource = dataSource;
    }

    public void setMyEventListener(OnMyEventListener onMyEventListener) {
        this.g_onMyEventListener = onMyEventListener;
    }

    public void setData(List<BO_Common_Menu> data) {
        this.g_dataSource = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyCommonMenuAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // The layout is chosen when a holder is created, so setMenuPosition has to be called
        // before the list creates its rows; holders already made keep their layout.
        if (g_menuPosition == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_menu_left_item, parent, false);
            return new MyCommonMenuAdapter.ViewHolder(v);
        } else if (g_menuPosition == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_menu_right_item, parent, false);
            return new MyCommonMenuAdapter.ViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_menu_center_item, parent, false);
            return new MyCommonMenuAdapter.ViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyCommonMenuAdapter.ViewHolder holder, int position) {
        final BO_Common_Menu _bo_menu = g_dataSource.get(position);
        try {
            String title = _bo_menu.getTitle();
            // A non-null total is appended in parentheses; title Anime with total 12 shows
            // Anime(12).
            if (_bo_menu.getTotal() != null) title = title + "(" + _bo_menu.getTotal() + ")";
            holder.g_titleTxtView.setText(title);
            // onInit runs on every bind, so a recycled holder reports again with the id of the
            // item now bound to it.
            if (g_onMyEventListener != null) g_onMyEventListener.onInit(holder.g_titleTxtView, _bo_menu.getId());

            // The click handler reads the item back from this tag, so it reports the item
            // currently bound, not the one bound when the lambda was created.
            holder.g_content.setTag(_bo_menu);
            holder.g_content.setOnClickListener(v -> {
                if (g_onMyEventListener != null) {
                    BO_Common_Menu bo_menu = (BO_Common_Menu) v.getTag();
                    g_onMyEventListener.onClick(holder.g_titleTxtView, bo_menu.getId());
                }
            });
            holder.g_content.setOnFocusChangeListener((v1, b) -> {
                if (b) {
                    // Focus arriving while the list counts as left: the view is recorded and focus
                    // is handed to the remembered row, skipping the scale, selection and onFocus
                    // steps below.
                    if (chkIsNoFocus() && g_currentSelectView != null) {
                        g_currentFocusView = v1;
                        g_currentSelectView.requestFocus();
                        return;
                    } else {
                        g_currentFocusView = v1;

                        //放大
                        holder.g_titleTxtView.animate().scaleX(1.08f).scaleY(1.08f).setDuration(0).start();
                        //未被選中
                        ViewGroup _vp = (ViewGroup) v1.getParent();
                        int _count = _vp.getChildCount();
                        for (int i = 0; i < _count; i++) {
                            View _v = _vp.getChildAt(i);
                            if (_v != v1) _v.setSelected(false);
                        }
                        v1.setSelected(true);
                        g_currentSelectView = v1;
                        if (g_onMyEventListener != null) {
                            BO_Common_Menu bo_menu = (BO_Common_Menu) v1.getTag();
                            try {
                                g_onMyEventListener.onFocus(v1, bo_menu);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Log.i("MyCommonMenuAdapter", "onFocus:" + ex.getMessage());
                            }
                        }
                    }
                } else {
                    // Losing focus clears the focus view but keeps the selected one, which is the
                    // target when focus returns.
                    g_currentFocusView = null;
                    //縮小
                    holder.g_titleTxtView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(0).start();
                }
                // Moving from row A to row B clears then sets the focus view within the 500 ms
                // window, so both posted checks see B and the flag ends false; moving out of the
                // list leaves it null and the flag becomes true.
                new Handler().postDelayed(() -> g_isFocusLeave = g_currentFocusView == null, 500);
            });

            // Posted to the current thread's looper so the request runs after this bind returns;
            // only position 0 asks for focus.
            if (g_autoFocusFirstRow && position == 0) new Handler().post(() -> holder.g_content.requestFocus());
        } catch (Exception ex) {
            // A failure anywhere in binding is printed and the holder keeps whatever the failing
            // step had not yet reset.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return g_dataSource.size();
    }

    public void setMenuPosition(int menuPosition) {
        this.g_menuPosition = menuPosition;
    }

    public boolean chkIsNoFocus() {
        return g_isFocusLeave;
    }

    public void clearCurrentSelectView() {
        // With no remembered row, the next focus to arrive is handled as a normal focus even while
        // the left flag is set.
        this.g_currentSelectView = null;
    }

}
