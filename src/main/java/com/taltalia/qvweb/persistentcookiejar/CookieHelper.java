/*
 * Keeps one app-wide pair of in-memory OkHttp cookie jars, one per server. Each init method must
 * run before its getter returns a jar, and repeated init calls keep the first jar along with its
 * cookies. Both jars store cookies by exact host and by name, and drop expired ones when a request
 * asks for them.
 */
package com.taltalia.qvweb.persistentcookiejar;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** The cookie jars of the alarm server and the auth server; cookies live as long as the app. */
public final class CookieHelper {
    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final CookieHelper INSTANCE = new CookieHelper();

    private CookieJar alarmCookieJar;
    private CookieJar authCookieJar;

    private CookieHelper() {
    }

    public static CookieHelper getInstance() {
        return INSTANCE;
    }

    /**
     * It shares the instance monitor with the getters, so a jar is created only once even when two
     * threads init at the same time; until it runs, getAlarmCookieJar returns null.
     */
    public synchronized void initAlarmCookieJar(Context context) {
        if (alarmCookieJar == null) {
            alarmCookieJar = new MemoryCookieJar();
        }
    }

    public synchronized CookieJar getAlarmCookieJar() {
        return alarmCookieJar;
    }

    public synchronized void initAuthCookieJar(Context context) {
        if (authCookieJar == null) {
            authCookieJar = new MemoryCookieJar();
        }
    }

    public synchronized CookieJar getAuthCookieJar() {
        return authCookieJar;
    }

    /** Keeps each host's cookies by name; a cookie is sent while it matches the URL and has not expired. */
    private static final class MemoryCookieJar implements CookieJar {
        /**
         * The outer key is the exact host of the URL and the inner key is the cookie name, so
         * lookups never match subdomains.
         */
        private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            Map<String, Cookie> host = cookies.get(url.host());
            if (host == null) {
                host = new HashMap<>();
                cookies.put(url.host(), host);
            }
            for (Cookie cookie : list) {
                // A cookie replaces any stored cookie of the same name for this host, even if its
                // path differs; for example, sid with path /a and then sid with path /b leave only
                // the /b cookie.
                host.put(cookie.name(), cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            Map<String, Cookie> host = cookies.get(url.host());
            if (host == null) {
                return result;
            }
            long now = System.currentTimeMillis();
            // The explicit iterator lets expired cookies be removed during the loop without a
            // ConcurrentModificationException; an expiry exactly equal to now still counts as
            // live.
            for (Iterator<Cookie> it = host.values().iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
