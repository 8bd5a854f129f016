// Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu.gsyvideoplayer), which no registry serves.
// It would turn the player with the device; a TV does not turn, so it holds nothing.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
    }
}
