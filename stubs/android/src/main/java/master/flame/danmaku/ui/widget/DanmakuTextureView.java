// Stand-in for DanmakuFlameMaster's DanmakuTextureView (master.flame.danmaku), which no registry
// serves: a see-through TextureView that DrawHandler draws danmaku on.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.TextureView;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;

/**
 * Unlike the library's view, no prepare, start, show or hide here; it draws only through the
 * drawFrame callback given to DrawHandler.
 */
public class DanmakuTextureView extends TextureView implements IDanmakuView {
    private final DrawHandler mDrawHandler = new DrawHandler(this, this::drawFrame);

    public DanmakuTextureView(Context context) {
        super(context);
        setOpaque(false);
    }

    public DanmakuTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
    }

    @Override
    public DrawHandler getDrawHandler() {
        return mDrawHandler;
    }

    private void drawFrame() {
        Canvas canvas = isAvailable() ? lockCanvas() : null;
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mDrawHandler.draw(canvas);
            unlockCanvasAndPost(canvas);
        }
    }
}
