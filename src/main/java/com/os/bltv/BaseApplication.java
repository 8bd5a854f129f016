package com.os.bltv;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The application: keeps itself for the static context getters and starts Fresco, which every
 * SimpleDraweeView in the app needs, on Java buffers (no native library needed).
 */
public class BaseApplication extends Application {

    private static BaseApplication g_instance;

    @Override
    public void onCreate() {
        super.onCreate();
        g_instance = this;
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    public static BaseApplication getInstance() {
        return g_instance;
    }

    public static Context getContextObject() {
        return g_instance.getApplicationContext();
    }
}
