package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.md5;

/**
 * Stand-in server: one request (query and form parameters, cookies, the site host it was meant for), the
 * login it carries, the signature checks (app sign, WBI) and the reply.
 */
final class Req {
    static final String APP_KEY = "7b5a1c3d9e2f4a60", APP_SECRET = "c3f1e9a27d4b58e06a1f2c9d3b7e4a58";
    /** The public mixin-key index table of the WBI signing scheme. */
    private static final int[] MIXIN = {46, 47, 18, 2, 53, 8, 23, 32, 15, 50, 10, 31, 58, 3, 45, 35, 27, 43, 5, 49,
            33, 9, 42, 19, 29, 28, 14, 39, 12, 38, 41, 13, 37, 48, 7, 16, 24, 55, 40, 61, 26, 17, 0, 1, 60, 51, 30, 4,
            22, 25, 54, 21, 56, 59, 6, 63, 57, 62, 11, 36, 20, 34, 44, 52};

    final HttpExchange ex;
    final StubServer srv;
    final State st;
    final String method, host, path;
    /** Query parameters, then form fields; of a repeated name the first value counts. */
    final Map<String, String> p = new LinkedHashMap<>();
    final Map<String, String> cookies = new HashMap<>();
    int status = 200;
    String type = "application/json;charset=UTF-8";

    Req(StubServer srv, HttpExchange ex) throws IOException {
        this.ex = ex;
        this.srv = srv;
        this.st = srv.st;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
        parse(ex.getRequestURI().getRawQuery());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (method.equals("POST") && (ct == null || ct.contains("form-urlencoded"))) {
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        for (String line : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : line.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) cookies.putIfAbsent(c.substring(0, i).trim(), c.substring(i + 1).trim());
            }
        }
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) return;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            if (!k.isEmpty()) p.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    String base() {
        return srv.baseUrl();
    }

    /** A URL of this server without its scheme, for fields that the app prefixes with "https:". */
    String rel(String url) {
        return url.substring(url.indexOf("//"));
    }

    String s(String k) {
        return p.get(k);
    }

    long l(String k, long def) {
        try {
            return Long.parseLong(p.get(k).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    void header(String name, String value) {
        ex.getResponseHeaders().add(name, value);
    }

    void setCookie(String name, String value) {
        header("Set-Cookie", name + "=" + value + "; Path=/; Domain=.bilibili.com; Max-Age=15552000");
    }

    /** The valid login this request carries: the SESSDATA cookie, else an access_key parameter. */
    State.Session session() {
        State.Session s = cookies.containsKey("SESSDATA") ? st.bySess.get(cookies.get("SESSDATA")) : null;
        if (s == null && p.get("access_key") != null) s = st.byKey.get(p.get("access_key"));
        return s != null && s.valid ? s : null;
    }

    State.User user() {
        State.Session s = session();
        if (s == null) throw fail(-101, "账号未登录");
        return st.users.get(s.mid);
    }

    /** The logged-in viewer of a web write request, whose csrf field must be the login's bili_jct. */
    State.User csrfUser() {
        State.User u = user();
        if (!session().csrf.equals(p.get("csrf"))) throw fail(-111, "csrf 校验失败");
        return u;
    }

    /** The archive named by bvid, aid/avid or cid. */
    Data.Arc arc() {
        Data.Arc a = p.get("bvid") != null ? Data.BY_BVID.get(p.get("bvid")) : null;
        if (a == null) a = Data.BY_AID.get(l("aid", l("avid", -1)));
        if (a == null) a = Data.BY_CID.get(l("cid", -1));
        if (a == null) throw fail(-404, "啥都木有");
        return a;
    }

    /** App endpoints: sign = md5(sorted url-encoded parameters + app secret), appkey among them. */
    void appSigned() {
        Map<String, String> m = new TreeMap<>(p);
        String sign = m.remove("sign");
        if (!APP_KEY.equals(m.get("appkey")) || sign == null
                || !sign.equals(md5(query(m, false) + APP_SECRET)) && !sign.equals(md5(query(m, true) + APP_SECRET))) {
            throw fail(-3, "API校验密匙错误");
        }
    }

    /** WBI endpoints: w_rid = md5(sorted parameters with !'()* dropped from values + mixin key of nav's keys). */
    void wbiSigned() {
        Map<String, String> m = new TreeMap<>(p);
        String rid = m.remove("w_rid");
        m.replaceAll((k, v) -> v.replaceAll("[!'()*]", ""));
        StringBuilder mixin = new StringBuilder();
        for (int i : MIXIN) mixin.append((st.imgKey + st.subKey).charAt(i));
        if (rid == null || !m.containsKey("wts") || !rid.equals(md5(query(m, true) + mixin.substring(0, 32)))) {
            throw fail(-403, "访问权限不足");
        }
    }

    private static String query(Map<String, String> m, boolean rfc) {
        return m.entrySet().stream().map(e -> enc(e.getKey(), rfc) + "=" + enc(e.getValue(), rfc)).collect(Collectors.joining("&"));
    }

    private static String enc(String s, boolean rfc) {
        String e = URLEncoder.encode(s, StandardCharsets.UTF_8);
        return rfc ? e.replace("+", "%20").replace("*", "%2A").replace("%7E", "~") : e;
    }

    void send(Object out) throws IOException {
        byte[] body;
        if (out instanceof byte[]) {
            body = (byte[]) out;
        } else if (out instanceof String) {
            body = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=UTF-8";
        } else {
            body = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
    }
}
