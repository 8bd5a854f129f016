package com.os.bltv;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.os.bltv.common.component.NetBroadcastReceiver;

/**
 * The application: keeps itself for the static context getters, starts Fresco, which every
 * SimpleDraweeView in the app needs, on Java buffers (no native library needed), and tells the
 * current activity about network changes.
 */
public class BaseApplication extends Application {

    private static BaseApplication g_instance;

    @Override
    public void onCreate() {
        super.onCreate();
        g_instance = this;
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static BaseApplication getInstance() {
        return g_instance;
    }

    public static Context getContextObject() {
        return g_instance.getApplicationContext();
    }
}
