// Stand-in for ENViews' ENDownloadView (moe.codeest.enviews), which no registry serves: the player's
// loading sign, a plain view drawing an arc that turns while started.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ENViews' view animates a download arrow; this stub only spins a 270° arc, 30° every 50 ms, while
 * started and shown.
 */
public class ENDownloadView extends View {
    private static final long FRAME_MS = 50;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private float mAngle;

    public ENDownloadView(Context context) {
        super(context);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        mRunning = true;
        invalidate();
    }

    public void reset() {
        mRunning = false;
        mAngle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f * 0.8f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(r / 6);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, mAngle, 270, false, mPaint);
        if (mRunning && isShown()) {
            mAngle = (mAngle + 30) % 360;
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
