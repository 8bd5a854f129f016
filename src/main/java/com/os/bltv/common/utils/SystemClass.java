/*
 * Gathers device facts as display text. The sources are the application context from
 * BaseApplication, the Build constants, and files under /sys and /proc that go through readFile,
 * which turns read errors into empty text. GL strings come from a renderer that fills its fields
 * when attached to a GLSurfaceView.
 */
package com.os.bltv.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.DisplayMetrics;

import com.os.bltv.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Facts about the device for the settings pages.
 */
public class SystemClass {

    /**
     * It looks up this app's own package, so the checked exception is rethrown unchecked instead
     * of being declared.
     */
    public static PackageInfo getPackageInfo() {
        Context context = BaseApplication.getContextObject();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return e.g. "1920x1080 320dpi"
     */
    public static String getScreenInfo() {
        DisplayMetrics metrics = BaseApplication.getContextObject().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + " " + metrics.densityDpi + "dpi";
    }

    /**
     * @return the first core's current frequency in kHz as digits, "0" when the system hides it
     */
    public static String getCurCpuFreq() {
        // trim drops the trailing newline such files end with, so "1800000\n" gives "1800000". An
        // empty read or any non-digit text fails the match and gives "0".
        String freq = readFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq").trim();
        return freq.matches("\\d+") ? freq : "0";
    }

    public static int getNumCores() {
        // This is the count of processors the runtime can use now, which can be fewer than the
        // physical cores.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * @return the ABIs the device runs, e.g. "arm64-v8a,armeabi-v7a"
     */
    public static String getCPUStruct() {
        return String.join(",", Build.SUPPORTED_ABIS);
    }

    /**
     * @return the text of /proc/cpuinfo, empty when it can't be read
     */
    public static String getCpuInfo() {
        return readFile("/proc/cpuinfo");
    }

    public static String getModelInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ")";
    }

    public static String getOsInfo() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * @return available and total memory in MB
     */
    public static String getMemoryInfo() {
        ActivityManager manager = (ActivityManager) BaseApplication.getContextObject().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Shifting by 20 divides bytes by 1,048,576 and truncates, so 3,221,225,472 bytes gives
        // 3072. Locale.ROOT keeps the digits ASCII under any device locale.
        return String.format(Locale.ROOT, "可用%dMB / 共%dMB", info.availMem >> 20, info.totalMem >> 20);
    }

    /**
     * Reads the whole file in 4 KB chunks and decodes it as UTF-8. Any IOException, including a
     * missing file, gives an empty string.
     */
    private static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Records the GL renderer, vendor and version strings once its surface is created.
     */
    public static class RendererUtil implements GLSurfaceView.Renderer {
        /**
         * These are null until onSurfaceCreated runs on the GL thread, and they are plain fields
         * with no synchronisation.
         */
        public String gl_renderer;
        public String gl_vendor;
        public String gl_version;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            gl_renderer = gl.glGetString(GL10.GL_RENDERER);
            gl_vendor = gl.glGetString(GL10.GL_VENDOR);
            gl_version = gl.glGetString(GL10.GL_VERSION);
        }

        /**
         * Left empty because the renderer draws nothing and only needs the surface-creation
         * callback.
         */
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
        }
    }
}
