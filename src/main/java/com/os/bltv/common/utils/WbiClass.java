package com.os.bltv.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.model.dtomodel.DTO_BILI_Http;

import java.util.Map;
import java.util.TreeMap;

/**
 * WBI signing of web API queries, with the keys the nav reply gives under wbi_img.
 */
public class WbiClass {

    private static final int[] MIXIN_KEY_ENC_TAB = {
            46, 47, 18, 2, 53, 8, 23, 32, 15, 50, 10, 31, 58, 3, 45, 35, 27, 43, 5, 49,
            33, 9, 42, 19, 29, 28, 14, 39, 12, 38, 41, 13, 37, 48, 7, 16, 24, 55, 40,
            61, 26, 17, 0, 1, 60, 51, 30, 4, 22, 25, 54, 21, 56, 59, 6, 63, 57, 62, 11,
            36, 20, 34, 44, 52
    };

    /**
     * Fetches the keys from nav on a worker thread (callers build requests on the UI thread) and
     * signs the parameters with the current time.
     *
     * @return the query text with wts and w_rid, to append after "?"
     */
    public static String getWbi(Map<String, Object> params) {
        JSONObject wbiImg = PubClass.runJob(() -> {
            DTO_BILI_Http http = new DTO_BILI_Http();
            http.setUrl("https://api.bilibili.com/x/web-interface/nav");
            // Read past the code check: nav gives the keys to a logged-out user too.
            String body = BiliHttp.getHttpResponse(http).body().string();
            return JSON.parseObject(body).getJSONObject("data").getJSONObject("wbi_img");
        });
        String keys = fileName(wbiImg.getString("img_url")) + fileName(wbiImg.getString("sub_url"));
        return sign(params, keys, System.currentTimeMillis() / 1000);
    }

    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
    }

    /**
     * The mixin key is the first 32 characters of imgKey+subKey reordered by the table. Parameters
     * and wts are sorted by name, values stripped of !'()* and URL-encoded (space as %20), and
     * w_rid = md5(query + mixin key). Null values are left out.
     */
    static String sign(Map<String, Object> params, String imgAndSubKey, long wts) {
        StringBuilder mixinKey = new StringBuilder();
        for (int index : MIXIN_KEY_ENC_TAB) {
            mixinKey.append(imgAndSubKey.charAt(index));
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                sorted.put(entry.getKey(), entry.getValue().toString().replaceAll("[!'()*]", ""));
            }
        }
        sorted.put("wts", String.valueOf(wts));
        sorted.replaceAll((key, value) -> AppSignUtil.encode(value).replace("+", "%20"));
        String query = AppSignUtil.join(sorted);
        return query + "&w_rid=" + AppSignUtil.md5(query + mixinKey.substring(0, 32));
    }
}
