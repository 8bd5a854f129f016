/*
 * Frame layout that shows a highlight drawable while it has focus, can scale itself up on focus,
 * and then passes each focus change to an outside callback. All four constructors run init, which
 * binds a FocusHighlighter to this view, applies the myUpDrawable and myScalable XML attributes
 * and installs the focus listener. The listener turns the highlighter on or off, and dispatchDraw
 * asks it to paint over the measured bounds after the children have drawn.
 */
package com.os.bltv.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.os.bltv.R;

public class DrawFrameLayout extends FrameLayout implements FocusHighlight {

    /**
     * Created in init before any attribute is applied, so setUpDrawable, the focus listener and
     * dispatchDraw can all call it without a null check.
     */
    private FocusHighlighter g_drawTools; // 焦点绘制工具

    /**
     * Holds a single callback; calling onMyFocusChange again replaces the previous one.
     */
    private OnMyFocusChange g_onMyFocusChange; // 自定义焦点事件实现

    private boolean g_scalable = false; // 是否可放大缩小的

    public DrawFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public DrawFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DrawFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DrawFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // 启用自身绘制
        setWillNotDraw(false);
        g_drawTools = new FocusHighlighter(context, this);

        // With the code-only constructor attrs is null, so no XML values are found: no drawable is
        // set and scaling stays false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawFrameLayout);
        if (null != a) {
            Drawable drawable = a.getDrawable(R.styleable.DrawFrameLayout_myUpDrawable);
            boolean scalable = a.getBoolean(R.styleable.DrawFrameLayout_myScalable, false);
            // Both values are copied out before recycling, because the TypedArray must not be read
            // after recycle.
            a.recycle();

            if (null != drawable) {
                setUpDrawable(drawable);
            }

            setScalable(scalable);
        }

        // A View keeps only one OnFocusChangeListener, so a caller that sets its own would drop
        // the highlight and scaling; extra focus handling belongs in onMyFocusChange.
        setOnFocusChangeListener((view, focus) -> {
            // With no drawable the highlighter is never switched on, so focus changes leave
            // drawing as it is.
            if (null != g_drawTools.getDrawable()) {
                DrawFrameLayout.this.setUpEnabled(focus); // 是否高亮
            }

            /*
             *  焦点放大效果
             */
            if (this.g_scalable) {
                // setSelected on a ViewGroup also passes the selected state to its children. The
                // scale only affects rendering: a 200 px wide frame looks 216 px wide, 8 px per
                // side around the default centre pivot, while its layout bounds stay 200 px.
                if (focus) {
                    // 设置选中状态
                    setSelected(true);

                    // 动画 - 放大
                    view.animate().scaleX(1.08f).scaleY(1.08f).setDuration(220).setInterpolator(new DecelerateInterpolator(1.5f)).start();
                } else {
                    // 移除选中状态
                    setSelected(false);

                    // 动画 - 恢复原样
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(220).start();
                }
            }
            // 自定义的焦点事件接口
            if (null != g_onMyFocusChange) g_onMyFocusChange.change(view, focus);
        });
    }

    /**
     * 启用/禁用 缩放
     *
     * @param enabled
     */
    public void setScalable(boolean enabled) {
        this.g_scalable = enabled;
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
        this.g_onMyFocusChange = onFocusChange;
    }

    /**
     * 绘制时调用
     *
     * @param canvas 画布
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first and the highlight follows over the full measured rect from (0,0), so
        // it appears on top of them.
        super.dispatchDraw(canvas);
        // 绘制图形
        g_drawTools.drawRect(canvas, 0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
