/*
 * RecyclerView set not to take focus itself, leaving it to its item views, and letting children
 * and padding draw past its bounds.
 */
package com.os.bltv.common.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {


    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * setHasFixedSize(true) tells RecyclerView that adapter content changes do not change its own
     * size.
     */
    private void init() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        setClipToPadding(false);
        setClipChildren(false);

        setHasFixedSize(true);
    }

    /**
     * Both toggles touch only the child views attached now; item views created or bound later keep
     * their own focusability.
     */
    public void disableFocus() {
        for (int idx = 0; idx < this.getChildCount(); idx++) {
            this.getChildAt(idx).setFocusable(false);
            this.getChildAt(idx).setFocusableInTouchMode(false);
        }
    }

    public void enableFocus() {
        for (int idx = 0; idx < this.getChildCount(); idx++) {
            this.getChildAt(idx).setFocusable(true);
            this.getChildAt(idx).setFocusableInTouchMode(true);
        }
    }

}
