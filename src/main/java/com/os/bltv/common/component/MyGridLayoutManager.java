/*
 * Grid layout manager for key-driven focus moves. onInterceptFocusSearch works out the adapter
 * position one step away and hands focus to a listener-supplied outside view when that step leaves
 * the list. It scrolls to targets beyond the last visible item and asks the listener to load more
 * near the end. The latest key direction is kept in g_direction and read by wantToLeave, which
 * onFocusSearchFailed also uses. g_hasMore and g_isLoadingMore gate the load-more calls.
 */
package com.os.bltv.common.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/****
 * 自定義gridlayoutmanager
 * 1.增加 onInterceptFocusSearch 可以判斷說我按了上、下、左、右將要出去焦點的時候，要去哪裡
 * 2.增加 onLoadMore 滾動到尾端，通知loadmore event
 */

public class MyGridLayoutManager extends GridLayoutManager {

    private String TAG = "MyGridLayoutManager";

    /**
     * Every method has a default, so a listener overrides only the edges it needs. A null from a
     * leave method means there is no outside target. The value returned by onLoadMore is stored as
     * g_hasMore, so returning false stops further load-more calls until setHasMore(true).
     */
    public interface OnMyGridLayoutManagerEventListener {
        /**
         * 即將滑出左端
         */
        default View onWantToLeaveToLeft() {
            return null;
        }

        /**
         * 即將滑出右端
         */
        default View onWantToLeaveToRight() {
            return null;
        }

        /**
         * 即將滑出頂端
         */
        default View onWantToLeaveToTop() {
            return null;
        }

        /**
         * 即將滑出底端
         */
        default View onWantToLeaveToDown() {
            return null;
        }

        /**
         * 觸發滑到最下時事件
         */
        default boolean onLoadMore() {
            return true;
        }

    }

    private OnMyGridLayoutManagerEventListener g_onMyGridLayoutManagerEventListener;

    /**
     * Last direction seen by onInterceptFocusSearch and read later by wantToLeave; -1 matches no
     * direction, so wantToLeave returns null before the first key.
     */
    private int g_direction = -1;
    /**
     * Set when a load-more runnable is posted and cleared just before onLoadMore runs, so key
     * presses handled before it runs post no second call.
     */
    private boolean g_isLoadingMore = false;
    private boolean g_hasMore = true;
    /**
     * When true, targets past the last visible item are not scrolled to; the default focus search
     * still runs.
     */
    private boolean g_isDisableGotoNextPosition = false;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(
                context,
                spanCount,
                orientation,
                reverseLayout
        );
    }

    public MyGridLayoutManager(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setIsDisableGotoNextPosition(boolean isDisableGotoNextPosition) {
        this.g_isDisableGotoNextPosition = isDisableGotoNextPosition;
    }

    public void onMyGridLayoutManagerEventListener(OnMyGridLayoutManagerEventListener onMyGridLayoutManagerEventListener) {
        this.g_onMyGridLayoutManagerEventListener = onMyGridLayoutManagerEventListener;
    }

    /**
     * Waits 500 ms, scrolls to the position, then waits another 500 ms for the item to be laid out
     * before focusing it. If the view is still not laid out, nothing is focused. It uses new
     * Handler(), so it must be called on a thread with a Looper.
     */
    public void myFocusPosition(int position) {
        new Handler().postDelayed(() -> {
            scrollToPosition(position);
            new Handler().postDelayed(() -> {
                View view = findViewByPosition(position);
                if (view != null) {
                    view.requestFocus();
                }
            }, 500L);
        }, 500L);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {

        g_direction = direction;
        int itemCount = getItemCount();

        int myPosition = getPosition(getFocusedChild());

        // Steps are in adapter positions: one row of a vertical grid is spanCount items, so up and
        // down move by spanCount while left and right leave the position unchanged. A horizontal
        // grid does the same with left and right.
        if (getOrientation() == VERTICAL) {
            if (direction == View.FOCUS_UP) {
                myPosition -= getSpanCount();
            } else if (direction == View.FOCUS_DOWN) {
                myPosition += getSpanCount();
            }
        } else {
            if (direction == View.FOCUS_LEFT) {
                myPosition -= getSpanCount();
            } else if (direction == View.FOCUS_RIGHT) {
                myPosition += getSpanCount();
            }
        }

        // A partly filled last row still takes focus from the row before it, at its last item.
        if (myPosition >= itemCount && myPosition / getSpanCount() == (itemCount - 1) / getSpanCount()) {
            myPosition = itemCount - 1;
        }
        // Past either end, the listener's view for this direction is returned, or the focused view
        // if the listener gives none, so focus stays out of other list items. The 100 ms retry
        // requests focus again if the target lost it.
        if (myPosition < 0 || myPosition >= itemCount) {
            Log.d(TAG, ">>>>>>>foucs超出界限");
            View view = wantToLeave();
            final View target = view != null ? view : focused;

            new Handler().postDelayed(() -> {
                if (!target.isFocused()) {
                    target.requestFocus();
                }
            }, 100L);
            return target;
        } else {
            // The target exists but lies beyond the last visible item, so the list scrolls to it
            // unless g_isDisableGotoNextPosition is set.
            int lastPos = findLastVisibleItemPosition();
            if (myPosition > lastPos) {
                Log.d(TAG, "=>到达边界=" + lastPos);
                if (!g_isDisableGotoNextPosition) {
                    scrollToPosition(myPosition);
                }
            }
        }

        // Load-more fires once the target is within the last three rows; with spanCount 4 and 40
        // items, that is any position from 28 up. The call is posted rather than made during the
        // focus search.
        if (myPosition >= itemCount - getSpanCount() * 3 && g_hasMore && !g_isLoadingMore && g_onMyGridLayoutManagerEventListener != null) {
            g_isLoadingMore = true;
            new Handler().post(() -> {
                g_isLoadingMore = false;
                g_hasMore = g_onMyGridLayoutManagerEventListener.onLoadMore();
                Log.d(TAG, "触发加载更多");
            });
        }

        return super.onInterceptFocusSearch(focused, direction);
    }

    @Override
    public View onFocusSearchFailed(
            View focused,
            int focusDirection,
            RecyclerView.Recycler recycler,
            RecyclerView.State state
    ) {

        Log.d(TAG, "查找焦点失败-onFocusSearchFailed");

        // Posted so the check runs after the current focus pass. Only when no child still holds
        // focus does the listener's view for the last key direction get focus, once at once and
        // again after 100 ms if it lost it.
        new Handler().post(() -> {
            if (getFocusedChild() == null) {
                View view = wantToLeave();
                // 焦點交給監聽器指定的外部控件
                if (view != null) {
                    new Handler().postDelayed(() -> {
                        if (!view.isFocused()) {
                            view.requestFocus();
                        }
                    }, 100L);
                    view.requestFocus();
                }
            }
        });
        return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
    }

    /**
     * Maps g_direction to the matching listener callback; returns null when there is no listener
     * or no arrow direction was recorded.
     */
    private View wantToLeave() {
        if (g_onMyGridLayoutManagerEventListener != null) {
            if (g_direction == View.FOCUS_UP) {
                return g_onMyGridLayoutManagerEventListener.onWantToLeaveToTop();
            } else if (g_direction == View.FOCUS_DOWN) {
                return g_onMyGridLayoutManagerEventListener.onWantToLeaveToDown();
            } else if (g_direction == View.FOCUS_LEFT) {
                return g_onMyGridLayoutManagerEventListener.onWantToLeaveToLeft();
            } else if (g_direction == View.FOCUS_RIGHT) {
                return g_onMyGridLayoutManagerEventListener.onWantToLeaveToRight();
            }
        }
        return null;
    }

    private View tryToGetNextView(View focused) {

        int focusedPosition = getPosition(focused);

        int itemCount = getItemCount();

        int span = getSpanCount();

        int targetPosition = focusedPosition + span;

        if (targetPosition < itemCount) {
            int upOrLeft = focusedPosition - span;
            if (upOrLeft > 0) {
                if (getOrientation() == RecyclerView.VERTICAL) {
                    if (g_direction == View.FOCUS_UP) {
                        targetPosition = upOrLeft;
                    } else if (g_direction != View.FOCUS_DOWN) {
                        targetPosition = 0;
                    }
                } else {
                    if (g_direction == View.FOCUS_LEFT) {
                        targetPosition = upOrLeft;
                    } else if (g_direction != View.FOCUS_RIGHT) {
                        targetPosition = 0;
                    }
                }
                return findViewByPosition(targetPosition);
            }
        }

        return null;

    }

    public boolean getHasMore() {
        return g_hasMore;
    }

    /**
     * setHasMore(true) reopens load-more after the listener returned false; false stops it.
     */
    public void setHasMore(boolean hasMore) {
        g_hasMore = hasMore;
    }
}
