// Stand-in for PersistentCookieJar's cookie cache type (see PersistentCookieJar).
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/** The jar's in-memory cookies; adding a cookie replaces one with the same identity. */
public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);
}
