package com.os.bltv.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.os.bltv.BaseApplication;
import com.os.bltv.common.component.MyCookieJar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Shared helpers: running service jobs, the stored login user and its cookies, and small view and
 * text helpers.
 */
public class PubClass {

    private static final String LOGIN_USER_KEY = "loginUser";
    // The cookies a login hands over; they are kept in the jar for every bilibili.com host.
    private static final String LOGIN_COOKIE_URL = "https://bilibili.com";
    private static final String[] LOGIN_COOKIES = {"SESSDATA", "bili_jct", "DedeUserID", "DedeUserID__ckMd5"};

    // A cached pool starts a thread when all are busy, so a job may run further jobs and wait.
    private static final ExecutorService g_jobPool = Executors.newCachedThreadPool();

    private static String g_loginUserText;
    private static JSONObject g_loginUser;

    /**
     * Runs the job on a worker thread and waits for its result. An exception the job throws is
     * rethrown here, a checked one wrapped in a RuntimeException.
     */
    public static <T> T runJob(Callable<T> job) {
        try {
            return g_jobPool.submit(job).get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    /**
     * @return the stored login user with the jar's current login cookies, the same object while the
     * stored user is unchanged, or null when nobody is logged in
     */
    public static synchronized JSONObject getLoginUser() {
        String user = CacheClass.getCache(LOGIN_USER_KEY);
        if (user == null) {
            return null;
        }
        if (!user.equals(g_loginUserText)) {
            g_loginUserText = user;
            g_loginUser = JSON.parseObject(user);
        }
        // The jar holds the login cookies as the site last set them (a cookie refresh replaces them).
        for (Cookie cookie : getCookieJar().loadForRequest(HttpUrl.get(LOGIN_COOKIE_URL))) {
            if (Arrays.asList(LOGIN_COOKIES).contains(cookie.name())) {
                g_loginUser.put(cookie.name(), cookie.value());
            }
        }
        return g_loginUser;
    }

    /**
     * Stores the user and puts its login cookies into the cookie jar, since a TV login hands them
     * over only in JSON.
     */
    public static synchronized void setLoginUser(JSONObject user) {
        g_loginUserText = user.toJSONString();
        g_loginUser = user;
        CacheClass.setCacheString(LOGIN_USER_KEY, g_loginUserText);
        Map<String, String> cookies = new HashMap<>();
        for (String name : LOGIN_COOKIES) {
            if (user.getString(name) != null) {
                cookies.put(name, user.getString(name));
            }
        }
        getCookieJar().addCookies(LOGIN_COOKIE_URL, cookies);
    }

    public static Long getLoginUserMid() {
        JSONObject user = getLoginUser();
        return user == null ? null : user.getLong("mid");
    }

    /**
     * Forgets the login user and expires its login cookies.
     */
    public static synchronized void loginOut() {
        CacheClass.removeCache(LOGIN_USER_KEY);
        for (String name : LOGIN_COOKIES) {
            removeCookie(LOGIN_COOKIE_URL, name);
        }
    }

    public static void removeCookie(String url, String name) {
        getCookieJar().removeCookie(url, name);
    }

    private static MyCookieJar getCookieJar() {
        return (MyCookieJar) BiliHttp.getMyOkHttpClient().cookieJar();
    }

    /**
     * Count text as the site shows it: below 10000 as is, then in 万 and 亿 with one decimal.
     * Example: 12345 gives "1.2万".
     */
    public static String fmtNum(long num) {
        if (num >= 100000000L) {
            return String.format(Locale.ROOT, "%.1f亿", num / 100000000.0);
        }
        if (num >= 10000L) {
            return String.format(Locale.ROOT, "%.1f万", num / 10000.0);
        }
        return String.valueOf(num);
    }

    /**
     * @return a copy of the drawable tinted with the colour, leaving other users of it unchanged
     */
    public static Drawable changeColor(int drawableRes, int colorRes) {
        Context context = BaseApplication.getContextObject();
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setTint(ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    /**
     * The name may carry its "R.type." prefix, e.g. "R.drawable.logo".
     */
    public static int getIdByName(Context context, String defType, String name) {
        String shortName = name.substring(name.lastIndexOf('.') + 1);
        return context.getResources().getIdentifier(shortName, defType, context.getPackageName());
    }

    /**
     * Shows the image blurred by a box blur of the given radius, repeated iterations times.
     */
    public static void setImageWithBlur(SimpleDraweeView view, String url, int iterations, int radius) {
        BasePostprocessor blur = new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, iterations, radius);
            }
        };
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setPostprocessor(blur).build())
                .build());
    }
}
