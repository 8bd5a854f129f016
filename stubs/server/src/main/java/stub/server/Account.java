package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stub.server.Data.img;
import static stub.server.StubServer.o;
import static stub.server.StubServer.ok;

/** Stand-in server: the signed-in viewer's own account — nav (with the WBI keys), app myinfo, unread, history. */
final class Account {
    private static final int[] LEVEL_MIN = {0, 1, 200, 1500, 4500, 10800, 28800, 28800};

    static void routes(Map<String, StubServer.Route> m) {
        m.put("/x/web-interface/nav", Account::nav);
        m.put("/x/v2/account/myinfo", Account::myInfo);
        m.put("/session_svr/v1/session_svr/single_unread", Account::unread);
        m.put("/x/web-interface/history/cursor", Account::history);
    }

    static Object nav(Req r) {
        JSONObject wbi = o("img_url", img(r, r.st.imgKey), "sub_url", img(r, r.st.subKey));
        State.Session s = r.session();
        if (s == null) return o("code", -101, "message", "账号未登录", "ttl", 1, "data", o("isLogin", false, "wbi_img", wbi));
        State.User u = r.user();
        // The real nav endpoint reports the account's earned experience; here it is derived as ten
        // points per history entry above the level minimum, capped one below the next level's
        // minimum (level 2 with 3 entries: min(200 + 30, 1499) = 230).
        int exp = Math.min(LEVEL_MIN[u.level] + 10 * u.history.size(), LEVEL_MIN[u.level + 1] - 1);
        return ok(o("isLogin", true, "mid", u.mid, "uname", u.uname, "face", img(r, "u" + u.mid), "money", u.money,
                "level_info", o("current_level", u.level, "current_min", LEVEL_MIN[u.level], "current_exp", exp, "next_exp", LEVEL_MIN[u.level + 1]),
                "vipStatus", 0, "vipType", 0, "email_verified", 1, "mobile_verified", 1, "wbi_img", wbi));
    }

    static Object myInfo(Req r) {
        r.appSigned();
        State.User u = r.user();
        // Sex, rank, silence and vip are fixed values here, while the real myinfo endpoint fills
        // them from the account.
        return ok(o("mid", u.mid, "name", u.uname, "sign", u.sign, "coins", u.money, "face", img(r, "u" + u.mid),
                "sex", 0, "level", u.level, "rank", 10000, "silence", 0, "vip", o("type", 0, "status", 0), "email_status", 1, "tel_status", 1));
    }

    /** Private messages are not part of this stand-in, so every unread count is zero. */
    static Object unread(Req r) {
        r.user();
        return ok(o("unfollow_unread", 0, "follow_unread", 0, "unfollow_push_msg", 0, "dustbin_push_msg", 0,
                "dustbin_unread", 0, "biz_msg_unfollow_unread", 0, "biz_msg_follow_unread", 0));
    }

    /** Watch history from heartbeats, newest first; the cursor (view_at, max = kid) continues after the last item. */
    static Object history(Req r) {
        State.User u = r.user();
        List<State.Hist> all = new ArrayList<>(u.history.values());
        all.sort(Comparator.comparingLong((State.Hist h) -> -h.viewAt).thenComparingLong(h -> -kid(h)));
        long at = r.l("view_at", 0), max = r.l("max", 0), ps = r.l("ps", 20);
        List<JSONObject> list = new ArrayList<>();
        State.Hist last = null;
        for (State.Hist h : all) {
            if (list.size() >= ps) break;
            if (at > 0 && (h.viewAt > at || h.viewAt == at && kid(h) >= max)) continue;
            list.add(item(r, h));
            last = h;
        }
        JSONObject cursor = o("max", last == null ? 0 : kid(last), "view_at", last == null ? 0 : last.viewAt, "business", "archive", "ps", ps);
        return ok(o("cursor", cursor, "tab", List.of(), "list", list));
    }

    private static long kid(State.Hist h) {
        return h.a.kind == 0 ? h.a.aid : h.a.season.id;
    }

    private static JSONObject item(Req r, State.Hist h) {
        Data.Arc a = h.a;
        boolean pgc = a.kind != 0;
        int page = 1;
        for (int i = 0; i < a.cids.length; i++) if (a.cids[i] == h.cid) page = i + 1;
        return o("title", pgc ? a.season.title : a.title, "long_title", pgc ? a.longTitle : "",
                "cover", pgc ? img(r, "s" + a.season.id) : img(r, "v" + a.aid),
                "history", o("oid", a.aid, "epid", a.epId, "bvid", a.bvid, "page", page, "cid", h.cid, "part", a.parts[page - 1],
                        "business", pgc ? "pgc" : "archive", "dt", 2),
                "videos", a.cids.length, "author_name", a.up.name, "author_face", img(r, "u" + a.up.mid), "author_mid", a.up.mid,
                "view_at", h.viewAt, "progress", h.progress, "duration", Data.CLIP, "kid", kid(h),
                "show_title", pgc ? Data.title(a) : "", "badge", pgc ? Data.seasonTypeName(a.season.type) : "",
                "tag_name", Data.TNAME.getOrDefault(a.tid, ""), "is_finish", h.progress >= Data.CLIP ? 1 : 0);
    }
}
