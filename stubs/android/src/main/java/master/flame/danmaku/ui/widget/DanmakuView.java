// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku), which no registry serves:
// a plain View that DrawHandler draws danmaku on.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;

public class DanmakuView extends View implements IDanmakuView {
    private final DrawHandler mDrawHandler = new DrawHandler(this, this::invalidate);

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public DrawHandler getDrawHandler() {
        return mDrawHandler;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mDrawHandler.draw(canvas);
    }
}
