package stub.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the video site's servers (api, passport, www, app, search and comment hosts): a plain JDK
 * HttpServer on this machine. It is not the site's code: every answer is computed from the data files under
 * data/ and from the in-memory {@link State}. The app sends each request here with the site's host kept in
 * the Host header, so routes are keyed by "host/path" or by path alone; images and media are fetched directly.
 */
public final class StubServer {
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** An answer with a non-zero code, sent as {"code":code,"message":message}. */
    static final class Api extends RuntimeException {
        final int code;

        Api(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    final State st = new State();
    private final Map<String, Route> routes = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(run -> {
        Thread t = new Thread(run, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        Passport.routes(routes);
        Account.routes(routes);
        Social.routes(routes);
        Video.routes(routes);
        Search.routes(routes);
        Play.routes(routes);
        Season.routes(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test-only: marks course (pugv season) seasonId as bought by every viewer. Only tests call it. */
    public void markCoursePaid(long seasonId) {
        synchronized (st) {
            for (State.User u : st.users.values()) u.paid.add(seasonId);
        }
    }

    /** Test-only: makes every login older by ms, as if that much time had passed since it was issued. */
    public void ageLogins(long ms) {
        synchronized (st) {
            for (State.Session s : st.bySess.values()) s.created -= ms;
        }
    }

    /** Test-only: the URL of the newest QR code not yet confirmed (what a phone would scan), or null. */
    public String lastQrUrl() {
        synchronized (st) {
            String url = null;
            for (State.Qr q : st.qrs.values()) if (q.mid == 0 && !q.used) url = q.url;
            return url;
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server at " + s.baseUrl());
    }

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req(this, ex);
            Object out;
            try {
                Route route = route(r.host, r.path);
                if (route == null) {
                    r.status = 404;
                    out = o("code", -404, "message", "啥都木有");
                } else {
                    synchronized (st) {
                        out = route.handle(r);
                    }
                }
            } catch (Api e) {
                out = o("code", e.code, "message", e.getMessage(), "ttl", 1);
            } catch (Exception e) {
                e.printStackTrace();
                r.status = 500;
                out = o("code", -500, "message", String.valueOf(e));
            }
            r.send(out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private Route route(String host, String path) {
        Route r = routes.get(host + path);
        if (r == null) r = routes.get(path);
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String k = e.getKey();
            if (r == null && k.endsWith("*") && ((host + path).startsWith(k.substring(0, k.length() - 1))
                    || path.startsWith(k.substring(0, k.length() - 1)))) r = e.getValue();
        }
        return r;
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject ok(Object data) {
        return o("code", 0, "message", "0", "ttl", 1, "data", data);
    }

    /** The pgc endpoints' success shape: the answer under "result". */
    static JSONObject result(Object result) {
        return o("code", 0, "message", "success", "result", result);
    }

    static Api fail(int code, String message) {
        return new Api(code, message);
    }

    static <T> List<T> page(List<T> all, long pn, long ps) {
        int from = (int) Math.min(all.size(), Math.max(0, (pn - 1) * ps));
        return all.subList(from, (int) Math.min(all.size(), from + Math.max(ps, 0)));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }
}
