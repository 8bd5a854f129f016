/*
 * Fresco drawee that rounds its corners and shows a loading placeholder. Each constructor decides
 * g_needRadius, and init lets the XML attribute override it. init then rebuilds the hierarchy with
 * rounding and a 500 ms fade and sets a controller that autoplays animations and retries on tap.
 * Both setImageURI overloads add the placeholder before loading when it is needed.
 */
package com.os.bltv.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.os.bltv.R;

/****
 * 自訂義的圖片
 * 1.動態預設圖片
 * 2.圓角化圖片
 */

public class MyScalableImageView extends SimpleDraweeView {


    private boolean g_needPlaceholderImage = true;
    /**
     * Set to the argument of the boolean constructor, or to true by the XML constructors, which
     * the one-argument constructor also reaches. A needRadius attribute overrides it in init.
     */
    private boolean g_needRadius;

    public MyScalableImageView(Context context) {
        this(context, null);
    }

    public MyScalableImageView(Context context, boolean needRadius) {
        super(context);
        g_needRadius = needRadius;
        init(context, null);
    }

    public MyScalableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScalableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(
                context,
                attrs,
                defStyleAttr
        );
        g_needRadius = true;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyScalableImageView);
        if (typedArray != null) {
            g_needRadius = typedArray.getBoolean(R.styleable.MyScalableImageView_needRadius, g_needRadius);
            typedArray.recycle();
        }

        // An existing rounding setup is kept with its own radii. Otherwise 24 px corners are used
        // only when g_needRadius is true, and roundingParams stays null for no rounding.
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        if (roundingParams != null) {
            roundingParams.setCornersRadii(roundingParams.getCornersRadii());
        } else if (g_needRadius) {
            roundingParams = new RoundingParams();
            roundingParams.setCornersRadius(24F);
        }

        // The new hierarchy carries only the rounding and the fade, replacing the one the view
        // had.
        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources())
                .setRoundingParams(roundingParams)
                .setFadeDuration(500);

        // The view's own builder, which setImageURI builds from, so these settings reach each image.
        AbstractDraweeControllerBuilder draweeControllerBuilder = getControllerBuilder();
        draweeControllerBuilder
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true);

        setController(draweeControllerBuilder.build());
        setHierarchy(hierarchyBuilder.build());
    }

    public void setNeedPlaceholderImage(boolean needPlaceholderImage) {
        g_needPlaceholderImage = needPlaceholderImage;
    }

    @Override
    public void setImageURI(String url) {
        // The placeholder is added by the first load that finds none, so setNeedPlaceholderImage
        // must be called before loading. Turning it off later does not remove a placeholder
        // already set.
        if (!getHierarchy().hasPlaceholderImage() && g_needPlaceholderImage) {
            getHierarchy().setPlaceholderImage(R.drawable.default_img_loading, ScalingUtils.ScaleType.CENTER_INSIDE);
        }
        super.setImageURI(url);
    }

    @Override
    public void setImageURI(Uri imageUri) {
        if (!getHierarchy().hasPlaceholderImage() && g_needPlaceholderImage) {
            getHierarchy().setPlaceholderImage(R.drawable.default_img_loading, ScalingUtils.ScaleType.CENTER_INSIDE);
        }

        super.setImageURI(imageUri);
    }

}
