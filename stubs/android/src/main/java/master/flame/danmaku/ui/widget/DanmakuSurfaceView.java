// Stand-in for DanmakuFlameMaster's DanmakuSurfaceView (master.flame.danmaku), which no registry
// serves: a see-through SurfaceView, over the video's, that DrawHandler draws danmaku on.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;

/**
 * Unlike the library's view, this stub has no prepare, start, show or hide of its own; it draws
 * only through the drawFrame callback it hands DrawHandler.
 */
public class DanmakuSurfaceView extends SurfaceView implements IDanmakuView {
    private final DrawHandler mDrawHandler = new DrawHandler(this, this::drawFrame);

    public DanmakuSurfaceView(Context context) {
        super(context);
        init();
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public DrawHandler getDrawHandler() {
        return mDrawHandler;
    }

    private void drawFrame() {
        Surface surface = getHolder().getSurface();
        Canvas canvas = surface != null && surface.isValid() ? getHolder().lockCanvas() : null;
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mDrawHandler.draw(canvas);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }
}
