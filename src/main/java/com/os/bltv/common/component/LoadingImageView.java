/*
 * A full-size overlay that inflates its own layout and moves between loading, hidden, failure and
 * empty states by setting the visibility of a spinner, two images, a text line and an action row.
 * The loading tint comes from a styled attribute and is painted only by showLoading; the other
 * state methods clear the background. Every constructor runs init, so the child fields are set
 * before any state method can be called. The shared Builder attaches a new overlay to a container,
 * and getIsNothing reports whether showNothing has run since the last showLoading.
 */
package com.os.bltv.common.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.os.bltv.R;
import com.os.bltv.common.utils.PubClass;

@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
public final class LoadingImageView extends FrameLayout {

    // One shared instance; because the Builder constructor is private, build is reached through
    // this field.
    public static final Builder builder = new Builder();
    // Tint painted on the content area by showLoading; read from the loading_background attribute
    // in init, with black_50 when the attribute is unset.
    private @ColorInt
    int g_color;
    private LinearLayout g_content;
    private View g_loadingProcessBar;
    private ImageView g_imgError;
    private ImageView g_imgNothing;
    private TextView g_text;
    private LinearLayout g_okView;

    @SuppressLint("SetTextI18n")
    public void setErrorText() {
        g_text.setText("哎呀, 加载失败了...");
        g_text.setVisibility(View.VISIBLE);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    public LoadingImageView(Context context) {
        // Zero for both the style attribute and the style resource means no default style is
        // applied.
        this(context, null, 0, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     *  设置点击后响应视图
     */
    private void setOkView(LinearLayout okView) {
        this.g_okView = okView;
    }

    /**
     *  获取点击后响应视图
     */
    public LinearLayout getOkView() {
        return g_okView;
    }

    public void init(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children directly, which is why
        // the findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this);
        g_content = findViewById(R.id.image_content);

        g_loadingProcessBar = findViewById(R.id.loading);
        g_imgError = findViewById(R.id.error);
        g_imgNothing = findViewById(R.id.nothing);
        g_text = findViewById(R.id.text);

        View ok = findViewById(R.id.ok);
        ok.setBackground(PubClass.changeColor(R.drawable.common_form_value_bg, R.color.white_50));

        g_okView = findViewById(R.id.ok_view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingImageView);

        if (typedArray != null) {
            g_color = typedArray.getColor(R.styleable.LoadingImageView_loading_background,
                    ContextCompat.getColor(context, R.color.black_50));
            // The TypedArray is returned to the pool once the single color is read; it must not be
            // read after this call.
            typedArray.recycle();
        }

        if (isInEditMode()) return;
    }

    private boolean g_isNothing = false;

    public void showLoading() {
        // Starting a load resets the nothing flag, so getIsNothing turns false until showNothing
        // runs again.
        g_isNothing = false;

        g_content.setBackgroundColor(g_color);
        g_loadingProcessBar.setVisibility(View.VISIBLE);

        g_imgError.setVisibility(View.GONE);

        g_imgNothing.setVisibility(View.GONE);

        g_text.setVisibility(View.GONE);
        // GONE, unlike the INVISIBLE used by showNothing, lets the ok row give up its space while
        // loading.
        g_okView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        // Resource id 0 removes the background, which drops the loading tint.
        g_content.setBackgroundResource(0);
        g_loadingProcessBar.setVisibility(View.GONE);

        g_imgError.setVisibility(View.GONE);

        g_imgNothing.setVisibility(View.GONE);

        g_text.setVisibility(View.GONE);
        g_okView.setVisibility(View.GONE);
    }

    public void setRefreshError() {
        setRefreshError(true);
    }

    public void setRefreshError(boolean isOkBtnVisible) {
        g_content.setBackgroundResource(0);
        g_loadingProcessBar.setVisibility(View.GONE);

        g_imgError.setVisibility(View.VISIBLE);

        g_imgNothing.setVisibility(View.GONE);

        setErrorText();
        // When isOkBtnVisible is false the ok row is left as it was; after showNothing, for
        // example, it stays INVISIBLE, and after showLoading it stays GONE.
        if(isOkBtnVisible){
            g_okView.setVisibility(View.VISIBLE);
        }
    }

    // Only this method sets the nothing flag, and only showLoading clears it. The ok view goes
    // INVISIBLE rather than GONE, so it keeps its space. The failure text is hidden.
    public void showNothing() {
        g_isNothing = true;
        g_content.setBackgroundResource(0);
        g_loadingProcessBar.setVisibility(View.GONE);

        g_imgError.setVisibility(View.GONE);

        g_imgNothing.setVisibility(View.VISIBLE);

        g_text.setVisibility(View.GONE);
        g_okView.setVisibility(View.INVISIBLE);
    }

    public boolean getIsNothing() {
        return g_isNothing;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // Reuses the error image view for a drawable the caller picks and makes it visible, leaving
    // every other child as it is.
    public void setImageResource(int image){
        g_imgError.setImageResource(image);
        g_imgError.setVisibility(View.VISIBLE);
    }

    public static final class Builder {

        private Builder() {
        }

        /**
         * Adds the overlay as the container's last child so it draws above earlier children and
         * fills the container; with focusable and clickable off, the overlay itself neither takes
         * key focus nor consumes clicks.
         */
        public LoadingImageView build(FrameLayout container) {
            final Context context = container.getContext();

            LoadingImageView loadingView = new LoadingImageView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            loadingView.setLayoutParams(layoutParams);
            loadingView.setFocusable(false);
            loadingView.setClickable(false);
            container.addView(loadingView);
            return loadingView;
        }

    }

}
