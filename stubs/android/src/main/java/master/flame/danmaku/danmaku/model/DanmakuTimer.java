// Stand-in for DanmakuFlameMaster's DanmakuTimer (master.flame.danmaku), which no registry serves:
// the danmaku clock, in ms of the video.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
    public long lastInterval;

    /** Sets the clock and returns how far it moved. */
    public long update(long curr) {
        lastInterval = curr - currMillisecond;
        currMillisecond = curr;
        return lastInterval;
    }
}
