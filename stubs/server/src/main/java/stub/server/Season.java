/*
 * Serves pgc season and course pages from the fixed data set, joined with each viewer's follows,
 * watch history and purchases held in the shared state. Several figures the real service reports
 * are fixed here or derived from view counts.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stub.server.Data.img;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.o;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.page;
import static stub.server.StubServer.result;

/** Stand-in server: pgc seasons (view, stat, the viewer's status, follows, rankings, related) and courses (view, paid list). */
final class Season {
    static void routes(Map<String, StubServer.Route> m) {
        m.put("/pgc/view/web/season", Season::view);
        m.put("/pgc/web/season/stat", r -> result(stat(r, season(r, Data.SEASONS))));
        m.put("/pgc/view/web/season/user/status", r -> result(status(r, Data.COURSES.containsKey(r.l("season_id", -1)) ? season(r, Data.COURSES) : season(r, Data.SEASONS))));
        m.put("/pgc/season/web/related/recommend", Season::recommend);
        m.put("/pgc/season/rank/web/list", Season::rank);
        m.put("/pgc/season/player/cards", Season::cards);
        m.put("/pgc/web/follow/add", r -> follow(r, true));
        m.put("/pgc/web/follow/del", r -> follow(r, false));
        m.put("/x/space/bangumi/follow/list", Season::followList);
        m.put("/pugv/view/web/season", Season::course);
        m.put("/pugv/pay/web/my/paid", Season::paid);
    }

    /** The season named by season_id, else by ep_id, among seasons or courses. */
    static Data.Season season(Req r, Map<Long, Data.Season> from) {
        Data.Season s = from.get(r.l("season_id", -1));
        Data.Arc e = Data.BY_EP.get(r.l("ep_id", -1));
        if (s == null && e != null && from.containsKey(e.season.id)) s = e.season;
        if (s == null) throw fail(-404, "啥都木有");
        return s;
    }

    static State.User viewer(Req r) {
        State.Session s = r.session();
        return s == null ? null : r.st.users.get(s.mid);
    }

    static JSONObject progress(Req r, Data.Season s) {
        State.User u = viewer(r);
        State.Hist h = u == null ? null : u.history.get(-s.id);
        return h == null ? null : o("last_ep_id", h.a.epId, "last_ep_index", h.a.title, "last_time", h.progress);
    }

    static JSONObject status(Req r, Data.Season s) {
        State.User u = viewer(r);
        boolean follow = u != null && u.seasons.containsKey(s.id);
        // vip and area_limit are always 0 here, so the viewer is never marked as a member and no
        // season is region-locked. On the real service both depend on the account and region.
        return o("follow", follow ? 1 : 0, "follow_status", follow ? 2 : 0, "pay", u != null && u.paid.contains(s.id) ? 1 : 0,
                "vip", 0, "area_limit", 0, "progress", progress(r, s));
    }

    static JSONObject stat(Req r, Data.Season s) {
        long views = s.views, follow = s.follow + r.st.count(s.id, "follow");
        for (Data.Arc e : s.eps) views += r.st.count(e.aid, "view");
        // Danmaku, coin, like, reply and share counts are fixed fractions of views rather than
        // real tallies. For example, 9000 views give 100 danmakus, 45 coins and 300 likes.
        return o("views", views, "danmakus", views / 90, "coins", views / 200, "likes", views / 30, "reply", views / 300,
                "share", views / 500, "favorites", follow, "favorite", follow, "follow", follow, "series_follow", follow + s.follow / 3);
    }

    static JSONObject episode(Req r, Data.Arc e) {
        return o("id", e.epId, "ep_id", e.epId, "aid", e.aid, "cid", e.cids[0], "bvid", e.bvid, "title", e.title, "long_title", e.longTitle,
                "badge", e.badge, "cover", img(r, "s" + e.season.id), "duration", Data.CLIP * 1000, "status", "会员".equals(e.badge) ? 13 : 2,
                "share_copy", Data.title(e));
    }

    static Object view(Req r) {
        Data.Season s = season(r, Data.SEASONS);
        List<JSONObject> eps = new ArrayList<>(), seasons = new ArrayList<>();
        for (Data.Arc e : s.eps) eps.add(episode(r, e));
        for (Data.Season x : Data.SEASONS.values()) {
            if (!x.series.equals(s.series)) continue;
            seasons.add(o("season_id", x.id, "season_title", x.seasonTitle, "title", x.title, "cover", img(r, "s" + x.id),
                    "new_ep", o("id", x.eps.get(x.eps.size() - 1).epId, "index_show", Data.indexShow(x)), "stat", stat(r, x)));
        }
        Data.Arc last = s.eps.get(s.eps.size() - 1);
        return result(o("season_id", s.id, "media_id", s.media, "title", s.title, "season_title", s.seasonTitle, "type", s.type,
                "cover", img(r, "s" + s.id), "evaluate", s.evaluate, "areas", List.of(o("id", 1, "name", s.area)), "styles", s.styles,
                "rating", o("score", s.score, "count", s.follow / 50), "stat", stat(r, s), "episodes", eps, "seasons", seasons,
                "new_ep", o("id", last.epId, "title", last.title, "desc", Data.indexShow(s), "is_new", 0), "total", eps.size(),
                "user_status", status(r, s), "publish", o("pub_time_show", s.pubdate, "is_finish", 1),
                "up_info", o("mid", s.up.mid, "uname", s.up.name, "avatar", img(r, "u" + s.up.mid))));
    }

    static Object recommend(Req r) {
        Data.Season s = season(r, Data.SEASONS);
        List<Data.Season> others = new ArrayList<>(Data.SEASONS.values());
        // Every other season is returned, same type first and then by views, rather than a chosen
        // set of related titles.
        others.remove(s);
        others.sort(Comparator.comparingLong((Data.Season x) -> x.type == s.type ? 0 : 1).thenComparingLong(x -> -x.views));
        List<JSONObject> list = new ArrayList<>();
        for (Data.Season x : others) list.add(Data.seasonItem(r, x));
        return result(o("season", list));
    }

    /** Seasons of season_type ranked by views and follows (viewers' follows included). */
    static Object rank(Req r) {
        long type = r.l("season_type", 1);
        List<Data.Season> list = new ArrayList<>();
        for (Data.Season s : Data.SEASONS.values()) if (s.type == type) list.add(s);
        list.sort(Comparator.comparingLong(s -> -(s.views + 10 * stat(r, s).getLongValue("follow"))));
        List<JSONObject> items = new ArrayList<>();
        for (Data.Season s : list) items.add(Data.seasonItem(r, s));
        for (int i = 0; i < items.size(); i++) items.get(i).put("rank", i + 1);
        return ok(o("list", items, "note", "根据播放量、追番人数等综合计算"));
    }

    /** Cards shown over an episode while it plays: a follow prompt for its season. */
    static Object cards(Req r) {
        Data.Arc e = Data.BY_EP.get(r.l("ep_id", -1));
        if (e == null || e.kind != 1) throw fail(-404, "啥都木有");
        return ok(List.of(o("id", e.epId, "type", 1, "from", 0, "to", Data.CLIP * 1000,
                "content", o("season_id", e.season.id, "title", e.season.title, "follow", status(r, e.season).get("follow")))));
    }

    static Object follow(Req r, boolean add) {
        State.User u = r.csrfUser();
        Data.Season s = Data.SEASONS.get(r.l("season_id", -1));
        if (s == null) throw fail(-404, "啥都木有");
        if (add) u.seasons.putIfAbsent(s.id, Social.now());
        else u.seasons.remove(s.id);
        String what = s.type == 5 ? "追剧" : "追番";
        return result(o("fmid", 0, "relation", false, "status", 2, "toast", add ? what + "成功" : "已取消" + what));
    }

    /** The viewer's followed seasons: type 1 番剧 and 国创, type 2 the other (剧集) seasons; newest follow first. */
    static Object followList(Req r) {
        State.User u = r.user();
        // Any vmid other than the signed-in viewer's is refused as private, whereas the real
        // service shows another user's list when they made it public.
        if (r.l("vmid", u.mid) != u.mid) throw fail(53013, "用户隐私设置未公开");
        boolean anime = r.l("type", 1) == 1;
        List<Long> ids = new ArrayList<>(u.seasons.keySet());
        ids.sort(Comparator.comparingLong(id -> -u.seasons.get(id)));
        List<JSONObject> list = new ArrayList<>();
        for (Long id : ids) {
            Data.Season s = Data.SEASONS.get(id);
            if ((s.type == 1 || s.type == 4) != anime) continue;
            JSONObject p = progress(r, s), st = stat(r, s);
            Data.Arc last = s.eps.get(s.eps.size() - 1);
            list.add(o("season_id", s.id, "media_id", s.media, "title", s.title, "subtitle", s.seasonTitle, "cover", img(r, "s" + s.id),
                    "evaluate", s.evaluate, "areas", List.of(o("id", 1, "name", s.area)), "styles", s.styles,
                    "progress", p == null ? "尚未观看" : "看到第" + p.get("last_ep_index") + (s.type == 5 ? "集" : "话"),
                    "new_ep", o("id", last.epId, "index_show", Data.indexShow(s), "title", last.title, "long_title", last.longTitle, "desc", last.longTitle),
                    "first_ep", s.eps.get(0).epId, "renewal_time", "", "season_type", s.type, "season_type_name", Data.seasonTypeName(s.type),
                    "total_count", s.eps.size(), "badge", "",
                    "stat", o("coin", st.get("coins"), "danmaku", st.get("danmakus"), "favorite", st.get("favorites"), "follow", st.get("follow"),
                            "likes", st.get("likes"), "reply", st.get("reply"), "series_follow", st.get("series_follow"),
                            "series_view", st.get("views"), "view", st.get("views")),
                    "rating", o("count", s.follow / 50, "score", s.score)));
        }
        long pn = r.l("pn", 1), ps = r.l("ps", 20);
        return ok(o("list", page(list, pn, ps), "pn", pn, "ps", ps, "total", list.size()));
    }

    /** A course: its first episode is a free preview; the others play only once the viewer paid. */
    static Object course(Req r) {
        Data.Season c = season(r, Data.COURSES);
        State.User u = viewer(r);
        boolean paid = u != null && u.paid.contains(c.id);
        List<JSONObject> eps = new ArrayList<>();
        long views = 0;
        for (Data.Arc e : c.eps) {
            boolean open = e.index == 1 || paid;
            views += r.st.count(e.aid, "view");
            eps.add(o("id", e.epId, "aid", e.aid, "cid", e.cids[0], "bvid", e.bvid, "title", e.title, "index", e.index,
                    "duration", Data.CLIP, "cover", img(r, "c" + c.id), "badge", e.index == 1 ? "试看" : paid ? "" : "付费", "status", open ? 1 : 2));
        }
        return ok(o("season_id", c.id, "title", c.title, "subtitle", c.subtitle, "cover", img(r, "c" + c.id),
                "brief", o("content", c.brief, "img", List.of()), "stat", o("play", c.play + views, "fav", c.fav), "episodes", eps,
                "price", c.price, "purchased", paid ? 1 : 0, "user_status", o("payed", paid ? 1 : 0, "progress", progress(r, c)),
                "up_info", o("mid", c.up.mid, "uname", c.up.name, "avatar", img(r, "u" + c.up.mid))));
    }

    /** The courses the viewer bought: none, unless code among the tests marked one paid. */
    static Object paid(Req r) {
        State.User u = r.user();
        List<JSONObject> list = new ArrayList<>();
        for (Data.Season c : Data.COURSES.values()) {
            if (!u.paid.contains(c.id)) continue;
            list.add(o("id", c.id, "title", c.title, "sub_title", c.subtitle, "cover", img(r, "c" + c.id), "ep_count", c.eps.size(),
                    "update_info", "已完结，共" + c.eps.size() + "期", "price", c.price, "pay_status", 1, "is_expired", false, "progress", progress(r, c)));
        }
        long pn = r.l("pn", 1), ps = r.l("ps", 10);
        return ok(o("page", o("num", pn, "size", ps, "total", list.size()), "data", page(list, pn, ps)));
    }
}
