package com.os.bltv.common.utils;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.os.bltv.BaseApplication;
import com.os.bltv.common.component.MyCookieJar;
import com.os.bltv.model.dtomodel.DTO_BILI_Http;
import com.os.bltv.service.VideoService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one OkHttp client. Its cookie jar is a MyCookieJar over the SharedPreferences store
 * that VideoService.getHttpHeader reopens. Each call takes the jar's cookies for its URL plus the
 * cookies the request names itself, which win over the jar's. When the CacheClass setting
 * "stand_in_server" holds a base URL, every request goes there instead, with the original host in
 * the Host header; cookies still belong to the original host.
 */
public class BiliHttp {

    public static final String STAND_IN_SERVER_KEY = "stand_in_server";

    private static OkHttpClient g_client;
    private static BaseApplication g_clientApplication;

    /**
     * Made once per Application (Robolectric makes one per test), so the jar reads that one's store.
     */
    public static synchronized OkHttpClient getMyOkHttpClient() {
        if (g_client == null || g_clientApplication != BaseApplication.getInstance()) {
            g_clientApplication = BaseApplication.getInstance();
            OkHttpClient plainClient = new OkHttpClient();
            MyCookieJar cookieJar = new MyCookieJar(new SetCookieCache(),
                    new SharedPrefsCookiePersistor(BaseApplication.getInstance()));
            g_client = plainClient.newBuilder()
                    .cookieJar(cookieJar)
                    .addInterceptor(chain -> send(plainClient, cookieJar, chain.request()))
                    .build();
        }
        return g_client;
    }

    /**
     * Sends through the cookie-less client, handling cookies here so that the request's own cookies
     * survive and the jar keys them by the site's host even when the stand-in server answers.
     */
    private static Response send(OkHttpClient plainClient, MyCookieJar cookieJar, Request request) throws IOException {
        HttpUrl site = request.url();
        Map<String, String> cookies = new LinkedHashMap<>();
        for (Cookie cookie : cookieJar.loadForRequest(site)) {
            cookies.put(cookie.name(), cookie.value());
        }
        String ownCookies = request.header("Cookie");
        if (ownCookies != null) {
            for (String pair : ownCookies.split(";")) {
                int index = pair.indexOf('=');
                if (index > 0) {
                    cookies.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
                }
            }
        }
        Request.Builder builder = request.newBuilder().removeHeader("Cookie");
        if (!cookies.isEmpty()) {
            builder.header("Cookie", joinCookies(cookies));
        }
        String standIn = CacheClass.getCache(STAND_IN_SERVER_KEY);
        if (StringClass.hasValue(standIn)) {
            HttpUrl base = HttpUrl.get(standIn);
            builder.url(site.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build())
                    .header("Host", site.host());
        }
        Response response = plainClient.newCall(builder.build()).execute();
        List<Cookie> received = Cookie.parseAll(site, response.headers());
        if (!received.isEmpty()) {
            cookieJar.saveFromResponse(site, received);
        }
        return response;
    }

    private static String joinCookies(Map<String, String> cookies) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            pairs.add(entry.getKey() + "=" + entry.getValue());
        }
        return String.join("; ", pairs);
    }

    /**
     * Builds a request with the site's UA and Referer. Null maps are skipped, and so are entries
     * whose value is null. A POST sends body when given, else mapFormData as a form.
     */
    public static Request getHttpRequest(String method, String url, Map<String, Object> mapQuery,
                                         Map<String, Object> mapFormData, Map<String, String> mapCookies,
                                         Map<String, String> mapHeaders, RequestBody body) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (mapQuery != null) {
            for (Map.Entry<String, Object> entry : mapQuery.entrySet()) {
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request.Builder builder = new Request.Builder()
                .url(urlBuilder.build())
                .header("User-Agent", VideoService.USER_AGENT)
                .header("Referer", VideoService.REFERER);
        if (mapHeaders != null) {
            for (Map.Entry<String, String> entry : mapHeaders.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (mapCookies != null) {
            Map<String, String> cookies = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : mapCookies.entrySet()) {
                if (entry.getValue() != null) {
                    cookies.put(entry.getKey(), entry.getValue());
                }
            }
            if (!cookies.isEmpty()) {
                builder.header("Cookie", joinCookies(cookies));
            }
        }
        if ("post".equalsIgnoreCase(method)) {
            if (body == null) {
                FormBody.Builder form = new FormBody.Builder();
                if (mapFormData != null) {
                    for (Map.Entry<String, Object> entry : mapFormData.entrySet()) {
                        if (entry.getValue() != null) {
                            form.add(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                }
                body = form.build();
            }
            builder.post(body);
        }
        return builder.build();
    }

    public static Response getHttpResponse(DTO_BILI_Http http) throws IOException {
        Request request = getHttpRequest("get", http.getUrl(), http.getMapQuery(), null, http.getMapCookies(), null, null);
        return getMyOkHttpClient().newCall(request).execute();
    }

    public static Response postHttpResponse(DTO_BILI_Http http) throws IOException {
        Request request = getHttpRequest("post", http.getUrl(), http.getMapQuery(), http.getMapFormData(), http.getMapCookies(), null, null);
        return getMyOkHttpClient().newCall(request).execute();
    }
}
