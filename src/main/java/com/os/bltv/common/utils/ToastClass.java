package com.os.bltv.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.os.bltv.BaseApplication;

/**
 * Long toasts that may be asked for from any thread; they are shown on the main thread.
 */
public class ToastClass {

    public static void showLong(String message) {
        showLong(BaseApplication.getContextObject(), message);
    }

    public static void showLong(Context context, String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }
}
