// Stand-in for DanmakuFlameMaster's IDanmakuView (master.flame.danmaku), which no registry serves:
// a view that shows danmaku. Each implementation is a View drawn by its DrawHandler.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    DrawHandler getDrawHandler();

    /** View's own. */
    boolean isShown();

    default void setCallback(DrawHandler.Callback callback) {
        getDrawHandler().setCallback(callback);
    }

    default void enableDanmakuDrawingCache(boolean enable) {
        getDrawHandler().enableDrawingCache(enable);
    }

    /** Parses on the main looper's next turn, then calls the callback's prepared(). */
    default void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        getDrawHandler().prepare(parser, config);
    }

    default boolean isPrepared() {
        return getDrawHandler().isPrepared();
    }

    default void start() {
        start(0);
    }

    /** Starts the danmaku clock at position ms. */
    default void start(long position) {
        getDrawHandler().start(position);
    }

    default void seekTo(Long ms) {
        getDrawHandler().seekTo(ms);
    }

    default void pause() {
        getDrawHandler().pause();
    }

    default void resume() {
        getDrawHandler().resume();
    }

    default void stop() {
        getDrawHandler().stop();
    }

    default void show() {
        getDrawHandler().show();
    }

    default void hide() {
        getDrawHandler().hide();
    }

    default void release() {
        getDrawHandler().release();
    }

    default void showFPS(boolean show) {
        getDrawHandler().showFps(show);
    }

    /** remeasure: its text changed, so lay it out again. */
    default void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        getDrawHandler().invalidateDanmaku(item, remeasure);
    }
}
