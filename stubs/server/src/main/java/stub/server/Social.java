/*
 * Keeps each viewer's follows, blocks, favourite folders, likes, coins and dislikes in the shared
 * per-user state and reads them back for uploader cards, spaces and the follow feed. Several card
 * fields that vary on the real site are fixed here.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stub.server.Data.arc;
import static stub.server.Data.img;
import static stub.server.Data.owner;
import static stub.server.Data.stat;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.o;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.page;

/**
 * Stand-in server: what viewers do with uploaders and videos — follows and blocks, favourite folders,
 * collected series, likes (web and app share one state), coins, dislikes — plus uploader spaces and the
 * follow feed.
 */
final class Social {
    static void routes(Map<String, StubServer.Route> m) {
        m.put("/x/relation/followings", Social::followings);
        m.put("/x/relation", Social::relation);
        m.put("/x/relation/modify", Social::modify);
        m.put("/x/v3/fav/folder/created/list-all", Social::folders);
        m.put("/x/v3/fav/folder/collected/list", Social::collected);
        m.put("/x/v3/fav/resource/list", Social::folderItems);
        m.put("/x/v3/fav/resource/deal", Social::favDeal);
        m.put("/x/v2/fav/video/favoured", Social::favoured);
        m.put("/x/space/fav/season/list", Social::series);
        m.put("/x/web-interface/archive/has/like", r -> ok(r.user().likes.contains(r.arc().aid) ? 1 : 0));
        m.put("/x/web-interface/archive/like", r -> like(r.csrfUser(), r.arc(), r.l("like", 0) == 1));
        m.put("/x/v2/view/like", r -> like(r.user(), r.arc(), r.l("like", 0) == 0));
        m.put("/x/web-interface/archive/coins", r -> ok(o("multiply", r.user().coins.getOrDefault(r.arc().aid, 0))));
        m.put("/x/web-interface/coin/add", r -> coin(r, r.csrfUser()));
        m.put("/x/v2/view/coin/add", r -> coin(r, r.user()));
        m.put("/x/v2/view/dislike", Social::dislike);
        m.put("/x/web-interface/card", Social::card);
        m.put("/x/space/wbi/arc/search", Social::arcSearch);
        m.put("/x/space/arc/list", Social::arcList);
        m.put("/x/polymer/web-dynamic/v1/feed/all", Social::feed);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Counts as the site shows them in text: 12345 → "1.2万". */
    static String num(long n) {
        return n >= 10000 ? String.format("%.1f万", n / 10000.0) : String.valueOf(n);
    }

    private static Data.Up up(Req r, String param) {
        Data.Up up = Data.UPS.get(r.l(param, -1));
        if (up == null) throw fail(-404, "啥都木有");
        return up;
    }

    static Object followings(Req r) {
        State.User u = r.user();
        // Any vmid other than the viewer's own is refused, while the real service can list another
        // user's public followings.
        if (r.l("vmid", u.mid) != u.mid) throw fail(22115, "用户已设置隐私，无法查看");
        List<Long> mids = new ArrayList<>(u.follows.keySet());
        mids.sort(Comparator.comparingLong(mid -> -u.follows.get(mid)));
        List<JSONObject> list = new ArrayList<>();
        for (Long mid : page(mids, r.l("pn", 1), r.l("ps", 50))) {
            Data.Up up = Data.UPS.get(mid);
            list.add(o("mid", mid, "attribute", 2, "mtime", u.follows.get(mid), "uname", up.name, "face", img(r, "u" + mid), "sign", up.sign));
        }
        return ok(o("list", list, "re_version", 0, "total", mids.size()));
    }

    static int attribute(State.User u, long mid) {
        return u.blocks.contains(mid) ? 128 : u.follows.containsKey(mid) ? 2 : 0;
    }

    static Object relation(Req r) {
        State.User u = r.user();
        long fid = up(r, "fid").mid;
        return ok(o("mid", fid, "attribute", attribute(u, fid), "mtime", u.follows.getOrDefault(fid, 0L), "special", 0));
    }

    static Object modify(Req r) {
        State.User u = r.csrfUser();
        if (r.l("fid", -1) == u.mid) throw fail(22001, "不能关注自己");
        long fid = up(r, "fid").mid;
        switch ((int) r.l("act", 0)) {
            case 1:
                if (u.blocks.contains(fid)) throw fail(22003, "关注失败，请先解除拉黑");
                u.follows.putIfAbsent(fid, now());
                break;
            case 2: u.follows.remove(fid); break;
            case 5: u.follows.remove(fid); u.blocks.add(fid); break;
            case 6: u.blocks.remove(fid); break;
            default: throw fail(-400, "请求错误");
        }
        return ok(null);
    }

    /** A viewer's favourite folders: up_mid's, else the signed-in viewer's; fav_state tells whether rid is in each. */
    static Object folders(Req r) {
        long mid = r.l("up_mid", -1);
        if (mid < 0) mid = r.user().mid;
        State.User u = r.st.users.get(mid);
        List<JSONObject> list = new ArrayList<>();
        if (u != null) {
            for (State.Folder f : u.folders) {
                list.add(o("id", f.id, "fid", f.id / 100, "mid", mid, "attr", 0, "title", f.title,
                        "fav_state", f.items.containsKey(r.l("rid", -1)) ? 1 : 0, "media_count", f.items.size()));
            }
        }
        return ok(o("count", list.size(), "list", list));
    }

    static JSONObject media(Req r, Data.Arc a, long favTime) {
        JSONObject s = stat(r, a);
        return o("id", a.aid, "type", 2, "title", a.title, "cover", img(r, "v" + a.aid), "intro", a.desc, "page", a.cids.length,
                "duration", Data.CLIP, "upper", owner(r, a.up), "attr", 0, "bvid", a.bvid, "pubtime", a.pubdate, "fav_time", favTime,
                "cnt_info", o("collect", s.get("favorite"), "play", s.get("view"), "danmaku", s.get("danmaku")));
    }

    /** A folder's videos, most recently added first (order=view: most played first). */
    static Object folderItems(Req r) {
        State.Folder f = r.st.folder(r.l("media_id", -1));
        if (f == null) throw fail(-404, "啥都木有");
        List<Long> aids = new ArrayList<>(f.items.keySet());
        aids.sort(Comparator.comparingLong(aid -> "view".equals(r.s("order")) ? -Data.BY_AID.get(aid).view : -f.items.get(aid)));
        long pn = r.l("pn", 1), ps = r.l("ps", 20);
        List<JSONObject> medias = new ArrayList<>();
        for (Long aid : page(aids, pn, ps)) medias.add(media(r, Data.BY_AID.get(aid), f.items.get(aid)));
        State.User u = r.st.users.get(f.mid);
        JSONObject info = o("id", f.id, "fid", f.id / 100, "mid", f.mid, "title", f.title, "media_count", aids.size(),
                "cover", aids.isEmpty() ? "" : img(r, "v" + aids.get(0)), "upper", o("mid", u.mid, "name", u.uname, "face", img(r, "u" + u.mid)));
        return ok(o("info", info, "medias", medias, "has_more", pn * ps < aids.size()));
    }

    private static List<State.Folder> own(Req r, State.User u, String param) {
        List<State.Folder> out = new ArrayList<>();
        for (String id : r.s(param) == null ? new String[0] : r.s(param).split(",")) {
            if (id.isBlank()) continue;
            State.Folder f = r.st.folder(Long.parseLong(id.trim()));
            if (f == null || f.mid != u.mid) throw fail(-403, "访问权限不足");
            out.add(f);
        }
        return out;
    }

    static Object favDeal(Req r) {
        State.User u = r.csrfUser();
        Data.Arc a = Data.BY_AID.get(r.l("rid", -1));
        if (a == null || a.kind != 0) throw fail(-404, "啥都木有");
        List<State.Folder> add = own(r, u, "add_media_ids"), del = own(r, u, "del_media_ids");
        for (State.Folder f : add) f.items.putIfAbsent(a.aid, now());
        for (State.Folder f : del) f.items.remove(a.aid);
        return ok(o("prompt", false, "ga_data", null, "toast_msg", ""));
    }

    static Object favoured(Req r) {
        State.User u = r.user();
        long aid = r.arc().aid;
        boolean in = false;
        for (State.Folder f : u.folders) in |= f.items.containsKey(aid);
        return ok(o("count", r.st.count(aid, "fav"), "favoured", in));
    }

    /** The uploader series (合集) that a viewer collected. */
    static Object collected(Req r) {
        State.User u = r.st.users.get(r.l("up_mid", r.user().mid));
        List<JSONObject> list = new ArrayList<>();
        for (Data.Series s : Data.SERIES.values()) {
            if (u == null || !u.collected.contains(s.id)) continue;
            list.add(o("id", s.id, "fid", 0, "mid", s.up.mid, "title", s.title, "cover", img(r, "v" + s.arcs.get(0).aid),
                    "media_count", s.arcs.size(), "upper", owner(r, s.up), "type", 21, "attr", 0));
        }
        long pn = r.l("pn", 1), ps = r.l("ps", 20);
        return ok(o("count", list.size(), "list", page(list, pn, ps), "has_more", pn * ps < list.size()));
    }

    /** The videos of one uploader series. */
    static Object series(Req r) {
        Data.Series s = Data.SERIES.get(r.l("season_id", -1));
        if (s == null) throw fail(-404, "啥都木有");
        List<JSONObject> medias = new ArrayList<>();
        for (Data.Arc a : page(s.arcs, r.l("pn", 1), r.l("ps", 20))) medias.add(media(r, a, a.pubdate));
        return ok(o("info", o("id", s.id, "season_type", 1, "title", s.title, "cover", img(r, "v" + s.arcs.get(0).aid),
                "upper", owner(r, s.up), "media_count", s.arcs.size()), "medias", medias));
    }

    static Object like(State.User u, Data.Arc a, boolean add) {
        if (add && !u.likes.add(a.aid)) throw fail(65006, "已赞过");
        if (!add && !u.likes.remove(a.aid)) throw fail(65004, "取消点赞失败");
        if (add) u.dislikes.remove(a.aid);
        return ok(o("toast", add ? "点赞成功" : "取消点赞成功"));
    }

    /** Coins come out of the viewer's money: at most two per video, none for the viewer's own videos. */
    static Object coin(Req r, State.User u) {
        Data.Arc a = r.arc();
        int n = (int) r.l("multiply", 1), had = u.coins.getOrDefault(a.aid, 0);
        if (n < 1 || n > 2) throw fail(-400, "请求错误");
        if (a.up.mid == u.mid) throw fail(34002, "不能给自己投币");
        // Every video here accepts up to two coins; the real site allows only one on reposted
        // videos.
        if (had + n > 2) throw fail(34005, "超过投币上限啦~");
        if (u.money < n) throw fail(-104, "硬币不足");
        u.money -= n;
        u.coins.put(a.aid, had + n);
        boolean like = r.l("select_like", 0) == 1;
        if (like) {
            u.likes.add(a.aid);
            u.dislikes.remove(a.aid);
        }
        return ok(o("like", like));
    }

    /** Dislike (0) or undo it (1); a disliked video leaves the viewer's recommendations. */
    static Object dislike(Req r) {
        r.appSigned();
        State.User u = r.user();
        Data.Arc a = r.arc();
        if (r.l("dislike", 0) == 0) {
            u.dislikes.add(a.aid);
            u.likes.remove(a.aid);
        } else {
            u.dislikes.remove(a.aid);
        }
        return ok(null);
    }

    static List<Data.Arc> videosOf(Data.Up up) {
        List<Data.Arc> out = new ArrayList<>();
        for (Data.Arc a : Data.VIDEOS) if (a.up == up) out.add(a);
        out.sort(Comparator.comparingLong(a -> -a.pubdate));
        return out;
    }

    static JSONObject upCard(Req r, Data.Up up) {
        long fans = up.fans + r.st.count(up.mid, "fans"), likes = 0;
        for (Data.Arc a : videosOf(up)) likes += stat(r, a).getLongValue("like");
        State.Session s = r.session();
        // Level is always 6 and there is never an official verification, unlike the real card,
        // which reports each user's own. attention, friend and article_count are fixed at 0.
        return o("card", o("mid", String.valueOf(up.mid), "name", up.name, "sex", up.sex, "face", img(r, "u" + up.mid), "sign", up.sign,
                        "fans", fans, "attention", 0, "friend", 0, "level_info", o("current_level", 6), "official_verify", o("type", -1, "desc", "")),
                "following", s != null && r.st.users.get(s.mid).follows.containsKey(up.mid),
                "archive_count", videosOf(up).size(), "article_count", 0, "follower", fans, "like_num", likes);
    }

    static Object card(Req r) {
        return ok(upCard(r, up(r, "mid")));
    }

    /** An uploader's videos with their partition (tlist) and special (slist) counts; WBI-signed. */
    static Object arcSearch(Req r) {
        r.wbiSigned();
        Data.Up up = up(r, "mid");
        JSONObject tlist = new JSONObject(true);
        int charging = 0;
        List<Data.Arc> hits = new ArrayList<>();
        long tid = r.l("tid", 0);
        for (Data.Arc a : videosOf(up)) {
            int top = Data.TOP.get(a.tid);
            JSONObject t = tlist.getJSONObject(String.valueOf(top));
            if (t == null) tlist.put(String.valueOf(top), t = o("tid", top, "name", Data.TNAME.get(top), "count", 0));
            t.put("count", t.getIntValue("count") + 1);
            charging += a.upower ? 1 : 0;
            if ((tid <= 0 || top == tid) && (!"charging".equals(r.s("special_type")) || a.upower)
                    && (r.s("keyword") == null || a.title.contains(r.s("keyword")))) hits.add(a);
        }
        if ("click".equals(r.s("order"))) hits.sort(Comparator.comparingLong(a -> -stat(r, a).getLongValue("view")));
        if ("stow".equals(r.s("order"))) hits.sort(Comparator.comparingLong(a -> -stat(r, a).getLongValue("favorite")));
        long pn = r.l("pn", 1), ps = r.l("ps", 30);
        List<JSONObject> vlist = new ArrayList<>();
        for (Data.Arc a : page(hits, pn, ps)) {
            JSONObject s = stat(r, a);
            vlist.add(o("aid", a.aid, "bvid", a.bvid, "title", a.title, "pic", img(r, "v" + a.aid), "play", s.get("view"),
                    "video_review", s.get("danmaku"), "comment", s.get("reply"), "created", a.pubdate, "length", "00:" + Data.CLIP,
                    "description", a.desc, "author", up.name, "mid", up.mid, "typeid", a.tid, "is_charging_arc", a.upower, "is_union_video", 0));
        }
        List<JSONObject> slist = charging == 0 ? List.of() : List.of(o("name", "充电专属", "count", charging, "special_type", "charging"));
        return ok(o("list", o("slist", slist, "tlist", tlist, "vlist", vlist), "page", o("pn", pn, "ps", ps, "count", hits.size())));
    }

    static Object arcList(Req r) {
        List<Data.Arc> all = videosOf(up(r, "mid"));
        long pn = r.l("pn", 1), ps = r.l("ps", 30);
        List<JSONObject> archives = new ArrayList<>();
        for (Data.Arc a : page(all, pn, ps)) archives.add(arc(r, a));
        return ok(o("archives", archives, "page", o("num", pn, "size", ps, "count", all.size())));
    }

    /** The follow feed: videos of followed uploaders, newest first; offset is the last item's id_str. */
    static Object feed(Req r) {
        State.User u = r.user();
        List<Data.Arc> all = new ArrayList<>();
        // Only video posts of followed uploaders appear, while the real feed also carries other
        // kinds of posts such as text and reposts.
        for (Data.Arc a : Data.VIDEOS) if (u.follows.containsKey(a.up.mid)) all.add(a);
        all.sort(Comparator.comparingLong((Data.Arc a) -> -a.pubdate).thenComparingLong(a -> -a.aid));
        int from = 0;
        for (int i = 0; i < all.size() && r.l("page", 1) > 1; i++) if (String.valueOf(800000000L + all.get(i).aid).equals(r.s("offset"))) from = i + 1;
        List<Data.Arc> slice = all.subList(from, Math.min(all.size(), from + 12));
        List<JSONObject> items = new ArrayList<>();
        for (Data.Arc a : slice) {
            JSONObject s = stat(r, a);
            JSONObject archive = o("aid", String.valueOf(a.aid), "bvid", a.bvid, "title", a.title, "cover", img(r, "v" + a.aid), "desc", a.desc,
                    "duration_text", "00:" + Data.CLIP, "stat", o("play", num(s.getLongValue("view")), "danmaku", num(s.getLongValue("danmaku"))));
            items.add(o("id_str", String.valueOf(800000000L + a.aid), "type", "DYNAMIC_TYPE_AV", "visible", true, "modules", o(
                    "module_author", o("mid", a.up.mid, "name", a.up.name, "face", img(r, "u" + a.up.mid), "pub_ts", a.pubdate, "pub_action", "投稿了视频"),
                    "module_dynamic", o("major", o("type", "MAJOR_TYPE_ARCHIVE", "archive", archive)))));
        }
        String offset = slice.isEmpty() ? "" : String.valueOf(800000000L + slice.get(slice.size() - 1).aid);
        return ok(o("has_more", from + slice.size() < all.size(), "items", items, "offset", offset, "update_num", 0));
    }
}
