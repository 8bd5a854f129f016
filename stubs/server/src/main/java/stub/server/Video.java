/*
 * Answers the video-page and discovery routes from the fixed catalogue in Data. Lists are ordered
 * by Data.score or by newest pubdate, and related videos by same partition first and then by
 * shared tags. Lists are paged with StubServer.page, and view builds the base answer that detail
 * and the web page reuse. The home feed moves on by one feedTurn counter in State, shared by all
 * viewers.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.Data.arc;
import static stub.server.Data.img;
import static stub.server.Data.stat;
import static stub.server.StubServer.o;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.page;

/** Stand-in server: video pages (view, detail, online count) and the discovery lists (popular, rankings, feed, regions). */
final class Video {
    static void routes(Map<String, StubServer.Route> m) {
        m.put("/x/web-interface/view", r -> ok(view(r, r.arc())));
        m.put("/x/web-interface/view/detail", Video::detail);
        m.put("www.bilibili.com/video/*", Video::webPage);
        m.put("/x/player/online/total", Video::online);
        m.put("/x/web-interface/popular", Video::popular);
        m.put("/x/web-interface/ranking/v2", Video::ranking);
        m.put("/x/web-interface/ranking/region", Video::rankingRegion);
        m.put("/x/web-interface/index/top/feed/rcmd", Video::rcmd);
        m.put("/x/web-interface/dynamic/region", Video::region);
        m.put("/x/web-interface/web/channel/category/list", Video::channels);
    }

    static JSONObject view(Req r, Data.Arc a) {
        JSONObject v = arc(r, a);
        List<JSONObject> pages = new ArrayList<>();
        for (int i = 0; i < a.cids.length; i++) {
            pages.add(o("cid", a.cids[i], "page", i + 1, "from", "vupload", "part", a.parts[i], "duration", Data.CLIP,
                    "dimension", o("width", 160, "height", 90, "rotate", 0)));
        }
        v.put("pages", pages);
        if (a.kind == 1) v.put("redirect_url", "https://www.bilibili.com/bangumi/play/ep" + a.epId);
        Data.Series s = a.series;
        if (s != null) {
            List<JSONObject> eps = new ArrayList<>();
            for (Data.Arc e : s.arcs) {
                eps.add(o("season_id", s.id, "section_id", s.id, "id", e.aid, "aid", e.aid, "cid", e.cids[0], "bvid", e.bvid, "title", e.title,
                        "arc", o("aid", e.aid, "pic", img(r, "v" + e.aid), "title", e.title, "stat", stat(r, e)),
                        "page", o("cid", e.cids[0], "page", 1, "part", e.parts[0], "duration", Data.CLIP)));
            }
            v.put("season_id", s.id);
            v.put("ugc_season", o("id", s.id, "title", s.title, "cover", img(r, "v" + s.arcs.get(0).aid), "mid", s.up.mid, "intro", "",
                    "sections", List.of(o("season_id", s.id, "id", s.id, "title", "正片", "type", 0, "episodes", eps)), "ep_count", eps.size()));
        }
        return v;
    }

    /**
     * The web video page www.bilibili.com/video/{bvid}: HTML whose __INITIAL_STATE__ carries the view answer under
     * videoData and whose __playinfo__ is the playurl answer for the first page.
     */
    static Object webPage(Req r) {
        Data.Arc a = Data.BY_BVID.get(r.path.substring("/video/".length()).replace("/", ""));
        if (a == null) {
            r.status = 404;
            return o("code", -404, "message", "啥都木有");
        }
        JSONObject play;
        try {
            play = ok(Play.source(r, a, 0));
        } catch (StubServer.Api e) {
            play = o("code", e.code, "message", e.getMessage());
        }
        // The page is a bare shell holding only the two script assignments and an empty body,
        // unlike the real site's video page, which carries full markup; only the embedded JSON is
        // served.
        return "<!DOCTYPE html><html><head><script>window.__playinfo__=" + JSON.toJSONString(play, SerializerFeature.DisableCircularReferenceDetect)
                + "</script><script>window.__INITIAL_STATE__=" + JSON.toJSONString(o("aid", a.aid, "bvid", a.bvid, "videoData", view(r, a)),
                SerializerFeature.DisableCircularReferenceDetect) + ";(function(){})();</script></head><body></body></html>";
    }

    /** The video page: the video, its uploader's card, its tags and related videos (same partition, then shared tags). */
    static Object detail(Req r) {
        Data.Arc a = r.arc();
        List<JSONObject> tags = new ArrayList<>();
        for (String t : a.tags) tags.add(o("tag_id", Data.TAGS.indexOf(t) + 1, "tag_name", t, "tag_type", "old_channel"));
        List<Data.Arc> others = new ArrayList<>(Data.VIDEOS);
        others.remove(a);
        others.sort(Comparator.comparingLong((Data.Arc x) -> -(x.tid == a.tid ? 100 : 0) - shared(a, x) * 10L).thenComparingLong(x -> -x.view));
        List<JSONObject> related = new ArrayList<>();
        for (Data.Arc x : others.subList(0, 10)) related.add(arc(r, x));
        return ok(o("View", view(r, a), "Card", Social.upCard(r, a.up), "Tags", tags, "Related", related));
    }

    private static int shared(Data.Arc a, Data.Arc b) {
        Set<String> s = new HashSet<>(a.tags);
        s.retainAll(b.tags);
        return s.size();
    }

    /** Viewers whose last heartbeat on cid is at most a minute old; the asking viewer counts at least. */
    static long watching(Req r, long cid) {
        long now = Social.now();
        return Math.max(1, r.st.watching.getOrDefault(cid, Map.of()).values().stream().filter(t -> now - t <= 60).count());
    }

    static Object online(Req r) {
        long cid = r.l("cid", r.arc().cids[0]);
        String n = String.valueOf(watching(r, cid));
        return ok(o("total", n, "count", n, "show_switch", o("total", true, "count", true)));
    }

    static List<Data.Arc> byScore(Req r, List<Data.Arc> arcs) {
        List<Data.Arc> out = new ArrayList<>(arcs);
        out.sort(Comparator.comparingLong(a -> -Data.score(r, a)));
        return out;
    }

    static List<JSONObject> arcs(Req r, List<Data.Arc> arcs) {
        List<JSONObject> out = new ArrayList<>();
        for (Data.Arc a : arcs) out.add(arc(r, a));
        return out;
    }

    static Object popular(Req r) {
        long pn = r.l("pn", 1), ps = r.l("ps", 20);
        List<JSONObject> list = arcs(r, page(byScore(r, Data.VIDEOS), pn, ps));
        for (JSONObject j : list) {
            long view = j.getJSONObject("stat").getLongValue("view");
            j.put("rcmd_reason", o("content", view >= 100000 ? Social.num(view) + "播放" : "", "corner_mark", 0));
        }
        return ok(o("list", list, "no_more", pn * ps >= Data.VIDEOS.size()));
    }

    /** Ranking of a partition (rid; none = all uploaded videos) by hot score. */
    static Object ranking(Req r) {
        List<JSONObject> list = arcs(r, page(byScore(r, Data.inPartition(r.l("rid", 0))), 1, 100));
        for (int i = 0; i < list.size(); i++) list.get(i).put("rank", i + 1);
        return ok(o("note", "根据稿件内容质量、近期的数据综合展示，动态更新", "list", list));
    }

    static Object rankingRegion(Req r) {
        List<Data.Arc> recent = new ArrayList<>();
        for (Data.Arc a : Data.inPartition(r.l("rid", 0))) if (Data.LOADED - a.pubdate <= r.l("day", 3) * 86400) recent.add(a);
        List<JSONObject> list = arcs(r, byScore(r, recent));
        for (JSONObject j : list) j.put("coins", j.getJSONObject("stat").get("coin"));
        return ok(list);
    }

    /** The home feed: each call moves on through the videos by score, leaving out what the viewer disliked. */
    static Object rcmd(Req r) {
        State.Session s = r.session();
        List<Data.Arc> pool = byScore(r, Data.VIDEOS);
        if (s != null) pool.removeIf(a -> r.st.users.get(s.mid).dislikes.contains(a.aid));
        int ps = (int) r.l("ps", 12), start = pool.isEmpty() ? 0 : r.st.feedTurn++ * ps % pool.size();
        List<Data.Arc> items = new ArrayList<>();
        for (int i = 0; i < Math.min(ps, pool.size()); i++) items.add(pool.get((start + i) % pool.size()));
        return ok(o("item", arcs(r, items), "business_card", null, "floor_info", null, "mid", s == null ? 0 : s.mid));
    }

    static Object region(Req r) {
        List<Data.Arc> all = Data.inPartition(r.l("rid", 0));
        all.sort(Comparator.comparingLong(a -> -a.pubdate));
        long pn = r.l("pn", 1), ps = r.l("ps", 10);
        return ok(o("archives", arcs(r, page(all, pn, ps)), "page", o("count", all.size(), "num", pn, "size", ps)));
    }

    /** Channel categories: the top partitions, each with the number of distinct tags among its videos. */
    static Object channels(Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (Object p : Data.PARTITIONS) {
            int id = ((JSONObject) p).getIntValue("id");
            Set<String> tags = new HashSet<>();
            for (Data.Arc a : Data.inPartition(id)) tags.addAll(a.tags);
            list.add(o("id", id, "name", Data.TNAME.get(id), "channel_count", tags.size()));
        }
        return ok(o("categories", list));
    }
}
