// Stand-in for DanmakuFlameMaster's Danmakus (master.flame.danmaku), which no registry serves:
// the danmaku of a video, kept in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {
    private static final Comparator<BaseDanmaku> ORDER = (a, b) -> a.getTime() != b.getTime()
            ? Long.compare(a.getTime(), b.getTime()) : Integer.compare(a.index, b.index);

    private final List<BaseDanmaku> mItems = new ArrayList<>();

    /**
     * Adding an item it already holds inserts it a second time and returns true, unlike
     * DanmakuFlameMaster's time-sorted set, which keeps one copy and returns false.
     */
    public boolean addItem(BaseDanmaku item) {
        if (item == null) {
            return false;
        }
        int at = Collections.binarySearch(mItems, item, ORDER);
        mItems.add(at < 0 ? -at - 1 : at + 1, item);
        return true;
    }

    public boolean removeItem(BaseDanmaku item) {
        return mItems.remove(item);
    }

    public int size() {
        return mItems.size();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public void clear() {
        mItems.clear();
    }

    /** All of them, in time order. */
    public List<BaseDanmaku> getItems() {
        return Collections.unmodifiableList(mItems);
    }

    /** Those with startTime < time <= endTime, in time order. */
    public List<BaseDanmaku> sub(long startTime, long endTime) {
        int low = 0;
        int high = mItems.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (mItems.get(mid).getTime() <= startTime) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        int end = low;
        while (end < mItems.size() && mItems.get(end).getTime() <= endTime) {
            end++;
        }
        return mItems.subList(low, end);
    }
}
