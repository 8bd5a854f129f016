/*
 * Covers the JSON cache and the shared HTTP client. One test stores a list of private nested beans
 * and reads it back. Another runs a local server standing in for the site: requests still carry
 * the site's Host header, an explicit session overrides the stored login cookie, and the wbi keys
 * come from the nav answer. Cookies that server sets are then seen by the web bridge and the media
 * headers, until logout removes them. A last test checks cookie removal for host-only and
 * path-scoped cookies.
 */
package com.os.bltv.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.os.bltv.controller.BiLiWebController;
import com.os.bltv.service.UserService;
import com.os.bltv.service.VideoService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class CacheAndHttpTest {

    /**
     * Private and nested on purpose, so the cache must rebuild beans it can only reach through
     * their public accessors.
     */
    private static class BO_HotUp {
        private long mid;
        private String name;
        private int count;

        public long getMid() {
            return mid;
        }

        public void setMid(long mid) {
            this.mid = mid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    @Test
    public void cacheListReadsBackPrivateNestedBeansAndStaysMutable() {
        // A key never stored reads back as an empty list, not null.
        assertTrue(CacheClass.getCacheList("hot", BO_HotUp.class).isEmpty());
        BO_HotUp item = new BO_HotUp();
        // 12345678901 is past the int range, so this checks the long survives the JSON round trip.
        item.setMid(12345678901L);
        item.setName("测试");
        item.setCount(3);
        CacheClass.setCacheObject("hot", Collections.singletonList(item));

        List<BO_HotUp> read = CacheClass.getCacheList("hot", BO_HotUp.class);
        assertEquals(12345678901L, read.get(0).getMid());
        assertEquals("测试", read.get(0).getName());
        assertEquals(3, read.get(0).getCount());
        // Adding to the returned list must not throw, so callers may grow it in place.
        read.add(new BO_HotUp());

        CacheClass.removeCache("hot");
        assertNull(CacheClass.getCache("hot"));
    }

    /**
     * A stand-in answers nav like a logged-out site: code -101, yet with the wbi keys.
     */
    @Test
    public void requestsGoToStandInWithSiteHostOwnCookiesAndNavKeys() throws Exception {
        // The handler runs on the server's own threads while the test reads the list, hence the
        // synchronized wrapper.
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request is logged as "host path cookie" so the assertions can see the Host
            // header and cookies the client sent.
            seen.add(exchange.getRequestHeaders().getFirst("Host") + " " + exchange.getRequestURI().getPath()
                    + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            // The cookie is set for .bilibili.com although the server is local, so the client must
            // store it under the site's domain.
            exchange.getResponseHeaders().add("Set-Cookie", "buvid3=b3; Domain=.bilibili.com; Path=/");
            // A logged-out nav answer (code -101) that still holds wbi_img; the file names of the
            // two image URLs, without ".png" and joined img first, are the key the signing
            // assertion below passes.
            byte[] body = ("{\"code\":-101,\"message\":\"账号未登录\",\"data\":{\"wbi_img\":{"
                    + "\"img_url\":\"https://i0.hdslb.com/bfs/wbi/a1b2c3d4e5f60718293a4b5c6d7e8f90.png\","
                    + "\"sub_url\":\"https://i0.hdslb.com/bfs/wbi/0f1e2d3c4b5a69788796a5b4c3d2e1f0.png\"}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Storing this key sends the app's requests to the local server instead of the site.
            CacheClass.setCacheString(BiliHttp.STAND_IN_SERVER_KEY, "http://127.0.0.1:" + server.getAddress().getPort());
            JSONObject user = new JSONObject();
            user.put("SESSDATA", "jar-sess");
            // The stored login holds SESSDATA jar-sess, which the client uses when a call gives no
            // session of its own.
            PubClass.setLoginUser(user);

            // The call passes its own session, so the logged request must carry own-sess and not
            // jar-sess; the message ends with the server's text for code -101.
            assertTrue(PubClass.runJob(UserService.getUserInfo("own-sess")).getMsg().endsWith("账号未登录"));
            assertEquals("api.bilibili.com /x/web-interface/nav SESSDATA=own-sess", seen.get(0));

            Map<String, Object> params = new HashMap<>();
            params.put("mid", 2);
            // getWbi has no keys yet, so it fetches nav again (the second logged request) and
            // signs the params with the keys from it.
            String query = WbiClass.getWbi(params);
            // The timestamp is taken from the query itself, so sign can be called with the same
            // wts and compared exactly.
            String wts = query.replaceAll(".*wts=(\\d+).*", "$1");
            assertEquals(WbiClass.sign(params, "a1b2c3d4e5f60718293a4b5c6d7e8f90" + "0f1e2d3c4b5a69788796a5b4c3d2e1f0",
                    Long.parseLong(wts)), query);
            // The key fetch gives no session of its own, so the stored login cookie is sent.
            assertTrue(seen.get(1).contains("SESSDATA=jar-sess"));

            // The stand-in's cookie is kept for the site, and the media headers reopen the same store.
            assertEquals("b3", BiLiWebController.getCookie("https://www.bilibili.com", "buvid3"));
            String mediaCookie = VideoService.getHttpHeader().get("Cookie");
            assertTrue(mediaCookie, mediaCookie.contains("SESSDATA=jar-sess") && mediaCookie.contains("buvid3=b3"));

            // Logging out must clear the user and drop SESSDATA from the media Cookie header.
            PubClass.loginOut();
            assertNull(PubClass.getLoginUser());
            assertFalse(VideoService.getHttpHeader().get("Cookie").contains("SESSDATA"));
        } finally {
            // Stops the server with no delay, even when an assertion fails.
            server.stop(0);
        }
    }

    /** Logging out expires a cookie whatever it is: host-only, or kept under a path. */
    @Test
    public void aRemovedCookieIsGoneWhateverItsDomainKindOrPath() {
        HttpUrl url = HttpUrl.get("https://www.bilibili.com/video/");
        CookieJar jar = BiliHttp.getMyOkHttpClient().cookieJar();
        jar.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "a=1; Path=/"), Cookie.parse(url, "b=2; Domain=bilibili.com; Path=/video")));
        PubClass.removeCookie(url.toString(), "a");
        PubClass.removeCookie(url.toString(), "b");
        assertTrue(jar.loadForRequest(url).isEmpty());
    }
}
