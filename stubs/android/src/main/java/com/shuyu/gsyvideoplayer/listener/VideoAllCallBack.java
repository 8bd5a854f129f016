// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer), which no registry serves.
// Each call gets the url, then the title and the player view.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
