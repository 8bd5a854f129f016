package com.os.bltv.common.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs app API parameters. The key pair is the one the stand-in server checks with.
 */
public class AppSignUtil {

    public static final String APP_KEY = "7b5a1c3d9e2f4a60";
    private static final String APP_SECRET = "c3f1e9a27d4b58e06a1f2c9d3b7e4a58";

    /**
     * Adds appkey to the parameters, then returns md5 of their query text plus the secret. The
     * query is sorted by name, values URL-encoded (URLEncoder, UTF-8), null values left out as they
     * are left out of the request.
     */
    public static String appSign(Map<String, Object> params) {
        params.put("appkey", APP_KEY);
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                sorted.put(entry.getKey(), encode(entry.getValue().toString()));
            }
        }
        return md5(join(sorted) + APP_SECRET);
    }

    /**
     * @return "k=v" pairs in the map's order joined by "&"
     */
    static String join(Map<String, String> params) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(entry.getKey() + "=" + entry.getValue());
        }
        return String.join("&", pairs);
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the lowercase hex md5 of the UTF-8 text
     */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
