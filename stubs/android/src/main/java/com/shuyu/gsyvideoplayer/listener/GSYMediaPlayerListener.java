// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener (com.shuyu.gsyvideoplayer), which no registry
// serves: what the playback engine reports to the player view that has the playback.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void onPrepared();

    void onAutoCompletion();

    /** The view no longer has the playback. */
    void onCompletion();

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);
}
