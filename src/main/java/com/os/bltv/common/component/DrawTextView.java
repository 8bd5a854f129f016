/*
 * Text view that shows a highlight drawable while it has focus and forwards every focus change to
 * an outside callback. Each of the three constructors calls init, which binds a FocusHighlighter
 * to this view, applies the optional myUpDrawable attribute and installs the focus listener.
 * onDraw lets the parent draw first and then has the highlighter paint over the measured area.
 */
package com.os.bltv.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.os.bltv.R;

public class DrawTextView extends MyShadowTextView implements FocusHighlight {
    /**
     * Replaced each time init runs; the focus listener and onDraw both read it, so it must be
     * created before setUpDrawable is called below.
     */
    private FocusHighlighter g_drawTools; // 焦点绘制工具

    /**
     * Only the latest callback given to onMyFocusChange is kept.
     */
    private OnMyFocusChange g_onMyFocusChange; // 自定义焦点事件实现

    private boolean g_scalable = false; // 是否可放大缩小的

    public DrawTextView(Context context) {
        super(context);
        init(context, null);
    }

    public DrawTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DrawTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    @Override
    public void init(Context context, AttributeSet attrs) {
        g_drawTools = new FocusHighlighter(context, this);

        // Only the drawable attribute is read here; there is no scale attribute for this view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawTextView);
        if (null != a) {
            Drawable drawable = a.getDrawable(R.styleable.DrawTextView_myUpDrawable);
            // Recycled right after the drawable is taken out, so the array is not used afterwards.
            a.recycle();

            if (null != drawable) {
                setUpDrawable(drawable);
            }

        }

        // As the view's single OnFocusChangeListener, this would be replaced by any other listener
        // set on it; outside code should use onMyFocusChange instead.
        setOnFocusChangeListener((view, focus) -> {
            // Without a drawable, focus changes do not switch the highlighter on.
            if (null != g_drawTools.getDrawable()) {
                DrawTextView.this.setUpEnabled(focus); // 是否高亮
            }

            /*
             *  焦点放大效果
             */
            if (this.g_scalable) {
                // The zoom changes only rendering: a 120 px wide label appears 129.6 px wide while
                // its layout width stays 120 px.
                if (focus) {
                    // 动画 - 放大
                    view.animate().scaleX(1.08f).scaleY(1.08f).setDuration(220).setInterpolator(new DecelerateInterpolator(1.5f)).start();
                } else {
                    // 动画 - 恢复原样
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(220).start();
                }
            }

            // 自定义的焦点事件接口
            if (null != g_onMyFocusChange) g_onMyFocusChange.change(view, focus);
        });
    }

    /**
     * 焦点绘制：传入的drawable
     */
    public void setUpDrawable(Drawable drawable) {
        this.g_drawTools.setUpDrawableForThis(drawable);
    }

    /**
     * 焦点绘制：已经存在的drawable
     *
     * @param id 可用资源文件：drawable
     */
    @Override
    public void setUpDrawable(int id) {
        this.g_drawTools.setUpDrawable(id);
    }

    /**
     * 焦点绘制：是否绘制
     *
     * @param isDraw true：绘制 false：关闭
     */
    @Override
    public void setUpEnabled(boolean isDraw) {
        this.g_drawTools.setUpEnabled(isDraw);
    }

    /**
     * 外部实现焦点接口调用
     *
     * @param onFocusChange 自定义接口实现类传入本类内部
     */
    @Override
    public void onMyFocusChange(OnMyFocusChange onFocusChange) {
        // The callback runs after the highlight and zoom steps and receives the same view and
        // focus flag.
        this.g_onMyFocusChange = onFocusChange;
    }

    /**
     * 绘制时调用
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The parent's drawing runs first, so the highlight rect from (0,0) to the measured size
        // is painted over the text.
        super.onDraw(canvas);
        // 绘制图形
        g_drawTools.drawRect(canvas, 0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
