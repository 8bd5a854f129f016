// Stand-in for ENViews' ENPlayView (moe.codeest.enviews), which no registry serves: the player's
// start button, a plain view drawing a play triangle, or pause bars while playing, in a ring.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mPlaying;

    public ENPlayView(Context context) {
        super(context);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the pause sign. */
    public void play() {
        mPlaying = true;
        invalidate();
    }

    /** Shows the play sign. */
    public void pause() {
        mPlaying = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(r / 10);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        if (mPlaying) {
            canvas.drawRect(cx - r * 0.4f, cy - r * 0.45f, cx - r * 0.12f, cy + r * 0.45f, mPaint);
            canvas.drawRect(cx + r * 0.12f, cy - r * 0.45f, cx + r * 0.4f, cy + r * 0.45f, mPaint);
        } else {
            mPath.reset();
            mPath.moveTo(cx - r * 0.3f, cy - r * 0.5f);
            mPath.lineTo(cx + r * 0.5f, cy);
            mPath.lineTo(cx - r * 0.3f, cy + r * 0.5f);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
