package com.os.bltv.common.utils;

import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import com.os.bltv.BaseApplication;

/**
 * Resource values read through the application context.
 */
public class DimenUtils {

    private static Resources getResources() {
        return BaseApplication.getContextObject().getResources();
    }

    /**
     * @return the dimension in pixels, rounded to a whole pixel size
     */
    public static int getDimensionPixelSize(int dimenRes) {
        return getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * @return the dimension in pixels, unrounded
     */
    public static float getDimension(int dimenRes) {
        return getResources().getDimension(dimenRes);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getContextObject(), colorRes);
    }
}
