// Stand-in for GSYVideoPlayer's ExoPlayer bridge (tv.danmaku.ijk.media.exo2), which no registry serves:
// builds the MediaSource for a url, asking the app's interceptor first.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.HashMap;

public class ExoSourceManager {
    private static ExoMediaSourceInterceptListener sExoMediaSourceInterceptListener;

    public static void setExoMediaSourceInterceptListener(ExoMediaSourceInterceptListener listener) {
        sExoMediaSourceInterceptListener = listener;
    }

    public static ExoMediaSourceInterceptListener getExoMediaSourceInterceptListener() {
        return sExoMediaSourceInterceptListener;
    }

    /** The interceptor's source for url if it gives one, else a default source (http, file, asset...). */
    public static MediaSource getMediaSource(Context context, String url) {
        ExoMediaSourceInterceptListener interceptor = sExoMediaSourceInterceptListener;
        DataSource.Factory httpFactory = null;
        String userAgent = Util.getUserAgent(context, context.getPackageName());
        if (interceptor != null) {
            // The interceptor always gets preview, cache and looping off and a null cache
            // directory here, whereas the library's source manager passes the caller's own
            // settings.
            MediaSource source = interceptor.getMediaSource(url, false, false, false, null);
            if (source != null) {
                return source;
            }
            // Likewise the HTTP factory request gets a null transfer listener and an empty header
            // map instead of the caller's.
            httpFactory = interceptor.getHttpDataSourceFactory(userAgent, null,
                    DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                    new HashMap<>(), true);
        }
        if (httpFactory == null) {
            httpFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setAllowCrossProtocolRedirects(true);
        }
        return new DefaultMediaSourceFactory(new DefaultDataSource.Factory(context, httpFactory))
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
    }
}
