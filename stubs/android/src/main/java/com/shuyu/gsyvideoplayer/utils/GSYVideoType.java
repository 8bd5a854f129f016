// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer), which no registry serves:
// which view the picture is rendered into.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int TEXTURE = 0;
    public static final int SURFACE = 1;

    private static int sRenderType = TEXTURE;

    public static void setRenderType(int renderType) {
        sRenderType = renderType;
    }

    public static int getRenderType() {
        return sRenderType;
    }

    /** ExoPlayer already decodes with MediaCodec into the given view: nothing to switch. */
    public static void enableMediaCodecTexture() {
    }
}
