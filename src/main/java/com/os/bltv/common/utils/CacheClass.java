package com.os.bltv.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.os.bltv.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings and small lists kept as strings in one SharedPreferences file, outside the cache
 * directory that CacheDataClass clears. Objects are stored as JSON.
 */
public class CacheClass {

    private static SharedPreferences getPreferences() {
        return BaseApplication.getContextObject().getSharedPreferences("bltv_cache", Context.MODE_PRIVATE);
    }

    /**
     * @return the stored text, or null when the key was never set
     */
    public static String getCache(String key) {
        return getPreferences().getString(key, null);
    }

    public static void setCacheString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void setCacheObject(String key, Object value) {
        setCacheString(key, JSON.toJSONString(value));
    }

    /**
     * Beans may be private nested classes: fastjson reaches their getters, setters and constructor.
     *
     * @return a new mutable list read from what setCacheObject stored, empty when the key is unset
     */
    public static <T> List<T> getCacheList(String key, Class<T> clazz) {
        String value = getCache(key);
        if (value == null) {
            return new ArrayList<>();
        }
        return JSON.parseArray(value, clazz);
    }

    public static void removeCache(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
