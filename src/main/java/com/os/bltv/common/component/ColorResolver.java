package com.os.bltv.common.component;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/** Resolves colour and drawable resources against a context's theme. */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    @ColorInt
    public static int resolveColor(Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
