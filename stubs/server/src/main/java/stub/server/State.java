/*
 * Keeps one server run's mutable state, seeded by the constructor from Data.ACCOUNT with a single
 * viewer. That viewer's folder items, follows and season follows get times an hour or a day apart,
 * with the first listed entry newest. Each login is indexed twice, by its session cookie value and
 * by its access key. count sums the per-viewer marks over all users.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.StubServer.hex;
import static stub.server.StubServer.md5;

/**
 * Stand-in server: the in-memory state of one running server — viewers and what they did (likes, coins,
 * favourites, follows, season follows, history from heartbeats, paid courses), login sessions and the
 * cookies issued with them, pending QR logins, search counts and who is watching what.
 */
final class State {
    static final class Session {
        long mid, created = System.currentTimeMillis();
        String sess = hex(16), csrf = hex(16), accessKey = hex(16), refreshToken = hex(16), refreshCsrf;
        boolean valid = true;

        /** The web cookies that this login sets, name then value. */
        String[][] cookies() {
            return new String[][]{{"SESSDATA", sess}, {"bili_jct", csrf}, {"DedeUserID", String.valueOf(mid)},
                    {"DedeUserID__ckMd5", md5(String.valueOf(mid)).substring(0, 16)}, {"sid", sess.substring(0, 8)}};
        }
    }

    static final class Qr {
        final boolean tv; final String url; final long created = System.currentTimeMillis(); long mid; boolean used;

        Qr(boolean tv, String url) { this.tv = tv; this.url = url; }
    }

    static final class Folder {
        long id, mid; String title; final Map<Long, Long> items = new LinkedHashMap<>();
    }

    static final class Hist {
        Data.Arc a; long cid, progress, viewAt;
    }

    static final class User {
        long mid; String uname, sign; int money, level;
        final Set<Long> likes = new HashSet<>(), dislikes = new HashSet<>(), blocks = new HashSet<>(),
                collected = new HashSet<>(), paid = new HashSet<>();
        final Map<Long, Integer> coins = new HashMap<>();
        final List<Folder> folders = new ArrayList<>();
        final Map<Long, Long> follows = new LinkedHashMap<>(), seasons = new LinkedHashMap<>();
        final Map<Long, Hist> history = new HashMap<>();
    }

    final Map<String, Session> bySess = new HashMap<>(), byKey = new HashMap<>();
    final Map<String, Qr> qrs = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Integer> searches = new LinkedHashMap<>();
    final Map<Long, Long> views = new HashMap<>();
    final Map<Long, Map<String, Long>> watching = new HashMap<>();
    /** The WBI key pair that nav hands out; signed requests must be signed with it. */
    final String imgKey = hex(16), subKey = hex(16);
    int feedTurn;

    State() {
        JSONObject a = Data.ACCOUNT;
        User u = new User();
        u.mid = a.getLongValue("mid"); u.uname = a.getString("uname"); u.sign = a.getString("sign");
        u.money = a.getIntValue("money"); u.level = a.getIntValue("level");
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < a.getJSONArray("folders").size(); i++) {
            JSONObject fj = a.getJSONArray("folders").getJSONObject(i);
            Folder f = new Folder();
            f.id = u.mid * 100 + i + 1; f.mid = u.mid; f.title = fj.getString("title");
            for (Long aid : fj.getJSONArray("aids").toJavaList(Long.class)) f.items.put(aid, now - f.items.size() * 3600);
            u.folders.add(f);
        }
        for (Long mid : a.getJSONArray("follows").toJavaList(Long.class)) u.follows.put(mid, now - u.follows.size() * 86400);
        for (Long sid : a.getJSONArray("seasons").toJavaList(Long.class)) u.seasons.put(sid, now - u.seasons.size() * 86400);
        u.collected.addAll(a.getJSONArray("collected").toJavaList(Long.class));
        users.put(u.mid, u);
    }

    Session login(long mid) {
        Session s = new Session();
        s.mid = mid;
        bySess.put(s.sess, s);
        byKey.put(s.accessKey, s);
        return s;
    }

    /** Counts over every viewer's state: extra views, likes, coins, favourites, season follows, fans. */
    long count(long id, String what) {
        long n = what.equals("view") ? views.getOrDefault(id, 0L) : 0;
        for (User u : users.values()) {
            switch (what) {
                case "like": n += u.likes.contains(id) ? 1 : 0; break;
                case "coin": n += u.coins.getOrDefault(id, 0); break;
                case "fav": for (Folder f : u.folders) n += f.items.containsKey(id) ? 1 : 0; break;
                case "follow": n += u.seasons.containsKey(id) ? 1 : 0; break;
                case "fans": n += u.follows.containsKey(id) ? 1 : 0; break;
                default:
            }
        }
        return n;
    }

    Folder folder(long id) {
        for (User u : users.values()) for (Folder f : u.folders) if (f.id == id) return f;
        return null;
    }
}
