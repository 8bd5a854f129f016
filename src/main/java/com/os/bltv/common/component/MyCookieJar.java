/*
 * Extends the persistent OkHttp cookie jar with two helpers that both go through the jar's own
 * loadForRequest and saveFromResponse calls. addCookies turns a name-to-value map into cookies for
 * a URL's host, and removeCookie overwrites one named cookie with an already-expired copy.
 */
package com.os.bltv.common.component;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.CookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.os.bltv.common.utils.PubClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MyCookieJar extends PersistentCookieJar {
    public MyCookieJar(CookieCache cache, CookiePersistor persistor) {
        super(cache, persistor);
    }

    /**
     * HttpUrl.get throws IllegalArgumentException on a malformed URL. A map entry whose name
     * exactly equals (case-sensitive) a cookie already sent for this URL is first passed to
     * PubClass.removeCookie; then all the new cookies are saved in one call.
     */
    public void addCookies(String url, Map<String, String> cookies) {
        HttpUrl httpUrl = HttpUrl.get(url);
        List<Cookie> saveCookieList = loadForRequest(httpUrl);

        List<Cookie> cookieLists = new ArrayList<>();
        Set<Map.Entry<String, String>> set = cookies.entrySet();
        for (Map.Entry<String, String> mapEntry : set) {
            for (Cookie saveCookie : saveCookieList) {
                if (saveCookie.name().equals(mapEntry.getKey())) {
                    PubClass.removeCookie(url, saveCookie.name());
                }
            }
            // domain() makes the cookie apply to subdomains as well, and the path defaults to "/".
            // The lifetime is 99999999 ms from now, about 27.8 hours. A null key or value makes
            // the builder throw.
            Cookie cookie = new Cookie.Builder()
                    .name(mapEntry.getKey())
                    .value(mapEntry.getValue())
                    .domain(httpUrl.host())
                    .expiresAt(System.currentTimeMillis() + 99999999)
                    .build();
            cookieLists.add(cookie);
        }
        saveFromResponse(httpUrl, cookieLists);
    }

    /**
     * 移除某个cookie
     */
    public void removeCookie(String url, String cookieName) {
        HttpUrl httpUrl = HttpUrl.get(url);
        List<Cookie> saveCookieList = loadForRequest(httpUrl);
        List<Cookie> cookieLists = new ArrayList<>();
        // Only cookies that match the URL are written back. The name test here ignores case, so
        // removing "SID" also expires "sid".
        for (int i = 0; i < saveCookieList.size(); i++) {
            Cookie cookie = saveCookieList.get(i);
            if (cookie.matches(httpUrl)) {
                if (cookie.name().equalsIgnoreCase(cookieName)) {
                    // The expiring copy keeps the cookie's identity (name, domain kind, path and
                    // secure), so it replaces the stored one.
                    Cookie.Builder expires = new Cookie.Builder()
                            .name(cookie.name())
                            .value(cookie.value())
                            .path(cookie.path())
                            .expiresAt(0);
                    if (cookie.hostOnly()) expires.hostOnlyDomain(cookie.domain());
                    else expires.domain(cookie.domain());
                    if (cookie.secure()) expires.secure();
                    cookieLists.add(expires.build());
                } else {
                    cookieLists.add(cookie);
                }
            }
        }
        // Cookies with other names are saved back unchanged alongside the expired copy.
        saveFromResponse(httpUrl, cookieLists);
    }

}
