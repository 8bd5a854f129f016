// Stand-in for GSYVideoPlayer's ExoPlayer bridge (tv.danmaku.ijk.media.exo2), which no registry serves:
// lets the app build the MediaSource, or the HTTP data source factory, for a url itself.
package tv.danmaku.ijk.media.exo2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.File;
import java.util.Map;

public interface ExoMediaSourceInterceptListener {
    /** The source to play dataSource with, or null for the default one. */
    MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping, File cacheDir);

    /** The factory for HTTP reads of the default source, or null for the default one. */
    DataSource.Factory getHttpDataSourceFactory(String userAgent, TransferListener listener, int connectTimeout,
                                                int readTimeout, Map<String, String> mapHeadData,
                                                boolean allowCrossProtocolRedirects);
}
