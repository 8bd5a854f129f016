// Stand-in for DanmakuFlameMaster's BaseCacheStuffer (master.flame.danmaku), which no registry serves:
// measures and draws a danmaku's text; its Proxy gets each danmaku before it is first drawn.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public static abstract class Proxy {
        /** Before the danmaku is measured and drawn; it may change its text. */
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        /** After it has left the screen. */
        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (mProxy != null) {
            mProxy.prepareDrawing(danmaku, fromWorkerThread);
        }
    }

    public void releaseResource(BaseDanmaku danmaku) {
        danmaku.cache = null;
        if (mProxy != null) {
            mProxy.releaseResource(danmaku);
        }
    }

    /** Sets paintWidth and paintHeight for the text drawn with paint (its size already set). */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, DanmakuContext context);

    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint, DanmakuContext context);
}
