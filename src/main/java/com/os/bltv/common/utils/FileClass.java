/*
 * Reads whole asset files as text and copies a stream into a file. Both go through one buffered
 * copy loop and turn an IOException into an IllegalStateException that names the path.
 */
package com.os.bltv.common.utils;

import com.os.bltv.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileClass {

    /**
     * @return the UTF-8 text of an asset, e.g. "json/home_menu.json"
     */
    public static String getAssetFileContent(String path) {
        try (InputStream in = BaseApplication.getContextObject().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Decoding only after all bytes are read keeps multi-byte UTF-8 characters whole
            // across buffer boundaries.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new IllegalStateException("读取资源文件失败：" + path, e);
        }
    }

    /**
     * Writes the stream into the file, replacing what it held, and closes the stream.
     */
    public static void saveFile(File file, InputStream in) {
        // Naming in as a resource closes the caller's stream as well. FileOutputStream empties the
        // file first, so a failed copy leaves it partly written.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            copy(input, out);
        } catch (IOException e) {
            throw new IllegalStateException("保存文件失败：" + file, e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
