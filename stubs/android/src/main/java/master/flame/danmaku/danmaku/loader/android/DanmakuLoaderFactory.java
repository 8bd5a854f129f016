// Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory (master.flame.danmaku), which no registry
// serves: the loader for Bilibili-style XML danmaku, read whole from an InputStream.
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {
    public static String TAG_BILI = "bili";

    /** The loader for tag, or null for an unknown one. */
    public static ILoader create(String tag) {
        return TAG_BILI.equalsIgnoreCase(tag) ? new BiliLoader() : null;
    }

    /** Its data source gives the XML as an InputStream. */
    private static class BiliLoader implements ILoader {
        private IDataSource<InputStream> mDataSource;

        @Override
        public void load(InputStream in) throws IllegalDataException {
            if (in == null) {
                throw new IllegalDataException("no danmaku data");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try (InputStream input = in) {
                for (int read; (read = input.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                throw new IllegalDataException(e);
            }
            mDataSource = new IDataSource<InputStream>() {
                private InputStream mData = new ByteArrayInputStream(out.toByteArray());

                @Override
                public InputStream data() {
                    return mData;
                }

                @Override
                public void release() {
                    mData = null;
                }
            };
        }

        @Override
        public IDataSource<?> getDataSource() {
            return mDataSource;
        }
    }
}
