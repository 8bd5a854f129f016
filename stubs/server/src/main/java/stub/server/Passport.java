package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.hex;
import static stub.server.StubServer.o;
import static stub.server.StubServer.ok;

/**
 * Stand-in server: sign-in and cookies (passport and www hosts). A plain stand-in for the site's sign-in:
 * visiting a QR code's URL (GET) confirms that login; the poll then issues a session with its cookies.
 */
final class Passport {
    private static final long QR_TTL = 180_000;
    private static final String EXPIRED = "二维码已失效";

    static void routes(Map<String, StubServer.Route> m) {
        m.put("/x/passport-login/web/qrcode/generate", Passport::webQr);
        m.put("/x/passport-login/web/qrcode/poll", Passport::webPoll);
        m.put("/x/passport-tv-login/qrcode/auth_code", Passport::tvQr);
        m.put("/x/passport-tv-login/qrcode/poll", Passport::tvPoll);
        m.put("/qrcode/confirm", Passport::confirm);
        m.put("/x/passport-login/web/sso/list", Passport::ssoList);
        m.put("/x/passport-login/web/sso/set", Passport::ssoSet);
        m.put("/x/passport-login/web/crossDomain", Passport::ssoSet);
        m.put("/x/passport-login/web/cookie/info", Passport::cookieInfo);
        m.put("/x/passport-login/web/cookie/refresh", Passport::refresh);
        m.put("/x/passport-login/web/confirm/refresh", Passport::confirmRefresh);
        m.put("www.bilibili.com/", Passport::visit);
        m.put("www.bilibili.com/correspond/1/*", Passport::correspond);
    }

    private static State.Qr pending(Req r, String key, boolean tv) {
        State.Qr q = key == null ? null : r.st.qrs.get(key);
        return q == null || q.tv != tv || q.used || System.currentTimeMillis() - q.created > QR_TTL ? null : q;
    }

    static Object webQr(Req r) {
        String key = hex(16);
        State.Qr q = new State.Qr(false, r.base() + "/qrcode/confirm?qrcode_key=" + key);
        r.st.qrs.put(key, q);
        return ok(o("url", q.url, "qrcode_key", key));
    }

    static Object tvQr(Req r) {
        r.appSigned();
        String key = hex(16);
        State.Qr q = new State.Qr(true, r.base() + "/qrcode/confirm?auth_code=" + key);
        r.st.qrs.put(key, q);
        return ok(o("url", q.url, "auth_code", key));
    }

    /** Visiting a QR code's URL stands in for scanning and confirming it: it signs in the viewer account (or mid). */
    static Object confirm(Req r) {
        boolean tv = r.s("auth_code") != null;
        State.Qr q = pending(r, tv ? r.s("auth_code") : r.s("qrcode_key"), tv);
        if (q == null) throw fail(86038, EXPIRED);
        long mid = r.l("mid", Data.ACCOUNT.getLongValue("mid"));
        if (!r.st.users.containsKey(mid)) throw fail(-404, "用户不存在");
        q.mid = mid;
        return ok(o("mid", mid, "message", "登录已确认"));
    }

    /** Consumes a confirmed QR login: a new session whose cookies are also set on this reply. */
    private static State.Session signIn(Req r, State.Qr q) {
        q.used = true;
        State.Session s = r.st.login(q.mid);
        for (String[] c : s.cookies()) r.setCookie(c[0], c[1]);
        return s;
    }

    static Object webPoll(Req r) {
        State.Qr q = pending(r, r.s("qrcode_key"), false);
        int code = q == null ? 86038 : q.mid == 0 ? 86101 : 0;
        if (code != 0) return ok(o("url", "", "refresh_token", "", "timestamp", 0, "code", code, "message", code == 86038 ? EXPIRED : "未扫码"));
        State.Session s = signIn(r, q);
        StringBuilder url = new StringBuilder(r.base() + "/x/passport-login/web/crossDomain?");
        for (String[] c : s.cookies()) url.append(c[0]).append('=').append(c[1]).append('&');
        url.append("Expires=").append(s.created / 1000 + 15552000).append("&gourl=https%3A%2F%2Fwww.bilibili.com");
        return ok(o("url", url.toString(), "refresh_token", s.refreshToken, "timestamp", s.created, "code", 0, "message", ""));
    }

    static Object tvPoll(Req r) {
        r.appSigned();
        State.Qr q = pending(r, r.s("auth_code"), true);
        if (q == null) throw fail(86038, EXPIRED);
        if (q.mid == 0) throw fail(86039, "二维码尚未确认");
        State.Session s = signIn(r, q);
        JSONArray cookies = new JSONArray();
        for (String[] c : s.cookies()) cookies.add(o("name", c[0], "value", c[1], "http_only", c[0].equals("SESSDATA") ? 1 : 0, "expires", s.created / 1000 + 15552000, "secure", 0));
        JSONObject token = o("mid", s.mid, "access_token", s.accessKey, "refresh_token", s.refreshToken, "expires_in", 15552000);
        JSONObject data = o("is_new", false, "token_info", token, "cookie_info", o("cookies", cookies, "domains", List.of(".bilibili.com")), "sso", sso(r));
        data.putAll(token);
        return ok(data);
    }

    private static List<String> sso(Req r) {
        return List.of(r.base() + "/x/passport-login/web/sso/set");
    }

    static Object ssoList(Req r) {
        return ok(o("sso", sso(r)));
    }

    /** The cross-domain cookie setters: they set the cookies of the login named by SESSDATA (cookie or parameter). */
    static Object ssoSet(Req r) {
        State.Session s = r.session();
        if (s == null && r.s("SESSDATA") != null) s = r.st.bySess.get(r.s("SESSDATA"));
        if (s != null && s.valid) for (String[] c : s.cookies()) r.setCookie(c[0], c[1]);
        return ok(null);
    }

    static Object cookieInfo(Req r) {
        r.user();
        return ok(o("refresh", System.currentTimeMillis() - r.session().created > 86_400_000L, "timestamp", System.currentTimeMillis()));
    }

    /** The page whose path is the RSA-OAEP (SHA-256) encryption of "refresh_{timestamp}"; it carries refresh_csrf. */
    static Object correspond(Req r) throws GeneralSecurityException {
        r.user();
        String plain = null;
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(Data.REFRESH_KEY.getString("private"))));
        for (MGF1ParameterSpec mgf : new MGF1ParameterSpec[]{MGF1ParameterSpec.SHA256, MGF1ParameterSpec.SHA1}) {
            try {
                Cipher c = Cipher.getInstance("RSA/ECB/OAEPPadding");
                c.init(Cipher.DECRYPT_MODE, key, new OAEPParameterSpec("SHA-256", "MGF1", mgf, PSource.PSpecified.DEFAULT));
                plain = new String(c.doFinal(HexFormat.of().parseHex(r.path.substring(r.path.lastIndexOf('/') + 1))), StandardCharsets.UTF_8);
                break;
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                plain = null;
            }
        }
        if (plain == null || !plain.matches("refresh_\\d+")) {
            r.status = 404;
            return "<html><body>404</body></html>";
        }
        r.session().refreshCsrf = hex(16);
        return "<html><body><div id=\"1-name\">" + r.session().refreshCsrf + "</div></body></html>";
    }

    static Object refresh(Req r) {
        r.csrfUser();
        State.Session old = r.session();
        if (old.refreshCsrf == null || !old.refreshCsrf.equals(r.s("refresh_csrf")) || !old.refreshToken.equals(r.s("refresh_token"))) {
            throw fail(86095, "refresh_csrf 错误或 refresh_token 与 cookie 不匹配");
        }
        old.refreshCsrf = null;
        State.Session s = r.st.login(old.mid);
        for (String[] c : s.cookies()) r.setCookie(c[0], c[1]);
        return ok(o("status", 0, "message", "", "refresh_token", s.refreshToken));
    }

    /** Confirms a refresh with the new login's csrf: the login that held refresh_token stops being valid. */
    static Object confirmRefresh(Req r) {
        r.csrfUser();
        State.Session now = r.session();
        for (State.Session s : r.st.bySess.values()) {
            if (s != now && s.mid == now.mid && s.refreshToken.equals(r.s("refresh_token"))) {
                s.valid = false;
                return ok(null);
            }
        }
        throw fail(-400, "请求错误");
    }

    /** The home page visit: hands out the buvid3 device cookie once. */
    static Object visit(Req r) {
        if (!r.cookies.containsKey("buvid3")) {
            r.setCookie("buvid3", UUID.randomUUID().toString().toUpperCase() + "infoc");
            r.setCookie("b_nut", String.valueOf(System.currentTimeMillis() / 1000));
        }
        return "<html><head><title>stand-in</title></head><body></body></html>";
    }
}
