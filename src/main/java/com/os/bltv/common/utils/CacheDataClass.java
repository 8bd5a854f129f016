/*
 * Sums and empties the internal and external cache directories. Both walk the files recursively
 * and treat a null directory, which getExternalCacheDir can return, as empty.
 */
package com.os.bltv.common.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache directories (internal and external), where images and
 * downloaded danmaku files are kept.
 */
public class CacheDataClass {

    /**
     * @return the size as text, e.g. "1.50MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB. For example, 1572864
        // bytes gives 1536 and then 1.5, shown as "1.50MB". Plain bytes stay whole, as in "512B".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + units[0] : String.format(Locale.ROOT, "%.2f%s", value, units[unit]);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first so a directory is empty before its own delete. Failed deletes are
            // ignored, and the two cache directories themselves are kept.
            deleteContents(child);
            child.delete();
        }
    }
}
