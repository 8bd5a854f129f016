package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.o;

/**
 * Stand-in server: the data set read from data/*.json beside it (uploaders, partitions, videos with pages,
 * pgc seasons, courses, ugc series, danmaku, subtitles, the viewer account) and the JSON shapes built from it.
 */
final class Data {
    /** Length of the one served clip (media/video.mp4 and media/audio.m4a), in seconds. */
    static final int CLIP = 10;
    static final long LOADED = System.currentTimeMillis() / 1000;

    static final class Up {
        long mid; String name, sex, sign; long fans;
    }

    /** A playable archive: an uploaded video (kind 0), a pgc episode (kind 1) or a course episode (kind 2). */
    static final class Arc {
        int kind, tid, index; long aid, epId, view, pubdate; String bvid, title, longTitle, desc, badge = "";
        boolean upower; Up up; Season season; Series series;
        List<String> tags = new ArrayList<>(); long[] cids; String[] parts;
    }

    /** A pgc season (type 1 番剧, 4 国创, 5 电视剧) or a course (type 0). */
    static final class Season {
        long id, media, price, play, fav, views, follow, pubdate; int type; double score;
        String title, seasonTitle, series, evaluate, area, subtitle, brief; List<String> styles = new ArrayList<>();
        Up up; List<Arc> eps = new ArrayList<>();
    }

    /** An uploader's ugc series (合集), which a viewer can collect. */
    static final class Series {
        long id; String title; Up up; List<Arc> arcs = new ArrayList<>();
    }

    static final Map<Long, Up> UPS = new LinkedHashMap<>();
    static final List<Arc> VIDEOS = new ArrayList<>(), ARCS = new ArrayList<>();
    static final Map<Long, Arc> BY_AID = new HashMap<>(), BY_CID = new HashMap<>(), BY_EP = new HashMap<>();
    static final Map<String, Arc> BY_BVID = new HashMap<>();
    static final Map<Long, Season> SEASONS = new LinkedHashMap<>(), COURSES = new LinkedHashMap<>();
    static final Map<Long, Series> SERIES = new LinkedHashMap<>();
    static final Map<Integer, String> TNAME = new HashMap<>();
    static final Map<Integer, Integer> TOP = new HashMap<>();
    static final List<String> TAGS = new ArrayList<>();
    static final JSONArray PARTITIONS = read("partition.json");
    static final JSONObject ACCOUNT = read("account.json"), DANMAKU = read("danmaku.json"),
            SUBTITLES = read("subtitles.json"), REFRESH_KEY = read("refresh_key.json");

    static {
        for (Object p : PARTITIONS) {
            JSONObject top = (JSONObject) p;
            TNAME.put(top.getInteger("id"), top.getString("name"));
            TOP.put(top.getInteger("id"), top.getInteger("id"));
            for (Object c : top.getJSONArray("children")) {
                TNAME.put(((JSONObject) c).getInteger("id"), ((JSONObject) c).getString("name"));
                TOP.put(((JSONObject) c).getInteger("id"), top.getInteger("id"));
            }
        }
        for (JSONObject j : list("uploaders.json")) {
            Up u = new Up();
            u.mid = j.getLongValue("mid"); u.name = j.getString("name"); u.sex = j.getString("sex");
            u.sign = j.getString("sign"); u.fans = j.getLongValue("fans");
            UPS.put(u.mid, u);
        }
        for (JSONObject j : list("videos.json")) {
            Arc a = new Arc();
            a.aid = j.getLongValue("aid"); a.tid = j.getIntValue("tid"); a.up = UPS.get(j.getLong("mid"));
            a.title = j.getString("title"); a.desc = j.getString("desc") == null ? a.title : j.getString("desc");
            a.tags = j.getJSONArray("tags").toJavaList(String.class); a.view = j.getLongValue("view");
            // Real pubdates are fixed upload times; here they move with each server start, e.g.
            // aid 170001 with age 3 gives LOADED − 3 × 86400 − 9 × 3600, since 170001 % 24 = 9.
            a.pubdate = LOADED - j.getLongValue("age") * 86400 - a.aid % 24 * 3600;
            a.upower = j.getBooleanValue("upower");
            JSONArray pages = j.getJSONArray("pages");
            a.cids = new long[pages.size()]; a.parts = new String[pages.size()];
            for (int i = 0; i < pages.size(); i++) {
                a.cids[i] = pages.getJSONArray(i).getLongValue(0); a.parts[i] = pages.getJSONArray(i).getString(1);
            }
            add(a);
            VIDEOS.add(a);
        }
        for (JSONObject j : list("uploaders.json")) {
            for (JSONObject sj : j.getJSONArray("series") == null ? List.<JSONObject>of() : j.getJSONArray("series").toJavaList(JSONObject.class)) {
                Series s = new Series();
                s.id = sj.getLongValue("id"); s.title = sj.getString("title"); s.up = UPS.get(j.getLong("mid"));
                for (Long aid : sj.getJSONArray("aids").toJavaList(Long.class)) {
                    s.arcs.add(BY_AID.get(aid)); BY_AID.get(aid).series = s;
                }
                SERIES.put(s.id, s);
            }
        }
        season("seasons.json", SEASONS);
        season("courses.json", COURSES);
        for (Arc a : ARCS) for (String t : a.tags) if (!TAGS.contains(t)) TAGS.add(t);
    }

    private static void season(String file, Map<Long, Season> into) {
        for (JSONObject j : list(file)) {
            Season s = new Season();
            s.id = j.getLongValue("id"); s.media = j.getLongValue("media"); s.type = j.getIntValue("type");
            s.title = j.getString("title"); s.seasonTitle = j.containsKey("season_title") ? j.getString("season_title") : s.title;
            s.series = j.containsKey("series") ? j.getString("series") : s.title; s.evaluate = j.getString("evaluate");
            s.area = j.getString("area"); s.score = j.getDoubleValue("score"); s.views = j.getLongValue("views");
            s.follow = j.getLongValue("follow"); s.subtitle = j.getString("subtitle"); s.brief = j.getString("brief");
            s.price = j.getLongValue("price"); s.play = j.getLongValue("play"); s.fav = j.getLongValue("fav");
            s.pubdate = LOADED - j.getLongValue("age") * 86400;
            if (j.containsKey("styles")) s.styles = j.getJSONArray("styles").toJavaList(String.class);
            s.up = UPS.get(j.containsKey("mid") ? j.getLong("mid") : 1000L);
            JSONArray eps = j.getJSONArray("eps");
            for (int i = 0; i < eps.size(); i++) {
                Arc a = new Arc();
                a.kind = s.type == 0 ? 2 : 1; a.season = s; a.up = s.up; a.index = i + 1;
                // Episode ids are derived rather than independent as in the real service: season
                // 33, episode 2 gives epId 332, aid 500332 and cid 600332.
                a.epId = s.id * 10 + a.index; a.aid = 500000 + a.epId; a.cids = new long[]{600000 + a.epId};
                a.longTitle = s.type == 0 ? eps.getString(i) : eps.getJSONArray(i).getString(0);
                a.badge = s.type == 0 ? "" : eps.getJSONArray(i).getString(1);
                a.title = s.type == 0 ? a.longTitle : String.valueOf(a.index);
                a.parts = new String[]{a.longTitle}; a.desc = s.type == 0 ? s.brief : s.evaluate;
                a.tid = j.getIntValue("tid"); a.tags = s.styles;
                a.view = (s.type == 0 ? s.play : s.views) / eps.size(); a.pubdate = s.pubdate + i * 7 * 86400L;
                s.eps.add(a);
                add(a);
                BY_EP.put(a.epId, a);
            }
            into.put(s.id, s);
        }
    }

    private static void add(Arc a) {
        a.bvid = bvid(a.aid);
        ARCS.add(a); BY_AID.put(a.aid, a); BY_BVID.put(a.bvid, a);
        for (long cid : a.cids) BY_CID.put(cid, a);
    }

    /** A stable BV-style id for an aid (this stand-in's own encoding). */
    static String bvid(long aid) {
        String abc = "123456789abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        for (long n = (aid * 0x9E3779B97F4A7C15L) >>> 8; sb.length() < 9; n /= 58) sb.append(abc.charAt((int) (n % 58)));
        return "BV1" + sb;
    }

    private static List<JSONObject> list(String name) {
        return Data.<JSONArray>read(name).toJavaList(JSONObject.class);
    }

    @SuppressWarnings("unchecked")
    static <T> T read(String name) {
        try (InputStream in = Data.class.getResourceAsStream("/data/" + name)) {
            return (T) JSON.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** The archives in partition rid (a top partition holds its children's); rid 0 means every uploaded video. */
    static List<Arc> inPartition(long rid) {
        List<Arc> out = new ArrayList<>();
        for (Arc a : rid == 0 ? VIDEOS : ARCS) {
            Integer top = TOP.get(a.tid);
            if (rid == 0 || a.tid == rid || top != null && top == rid) out.add(a);
        }
        return out;
    }

    static String img(Req r, String key) {
        // Image links point at this server's own /img/ path, not the image host the real API
        // returns.
        return r.base() + "/img/" + key + ".png";
    }

    static JSONObject owner(Req r, Up u) {
        return o("mid", u.mid, "name", u.name, "face", img(r, "u" + u.mid));
    }

    static JSONObject stat(Req r, Arc a) {
        // Real counts are independent; here each is the view count at a fixed ratio plus what
        // r.st.count adds, e.g. 9700 views give 100 danmaku, 64 replies and 242 favorites before
        // counts.
        long view = a.view + r.st.count(a.aid, "view"), fav = view / 40 + r.st.count(a.aid, "fav");
        return o("aid", a.aid, "view", view, "danmaku", view / 97, "reply", view / 150, "favorite", fav,
                "coin", view / 60 + r.st.count(a.aid, "coin"), "share", view / 200,
                "like", view / 20 + r.st.count(a.aid, "like"), "dislike", 0, "now_rank", 0, "his_rank", 0);
    }

    /** Hot score used for ranking and popular lists: engagement weighted by recency. */
    static long score(Req r, Arc a) {
        JSONObject s = stat(r, a);
        long days = Math.max(1, (LOADED - a.pubdate) / 86400 + 1);
        return (s.getLongValue("view") + s.getLongValue("like") * 5 + s.getLongValue("coin") * 10 + s.getLongValue("favorite") * 8) / days;
    }

    /** One archive as the list endpoints carry it: the union of the fields their readers use. */
    static JSONObject arc(Req r, Arc a) {
        JSONObject s = stat(r, a);
        // Every archive reports the same duration, CLIP, where the real lists carry each video's
        // own length.
        return o("aid", a.aid, "id", a.aid, "bvid", a.bvid, "cid", a.cids[0], "title", title(a), "pic", img(r, "v" + a.aid),
                "desc", a.desc, "pubdate", a.pubdate, "ctime", a.pubdate, "duration", CLIP, "videos", a.cids.length,
                "tid", a.tid, "tname", TNAME.get(a.tid), "goto", "av", "owner", owner(r, a.up), "stat", s,
                "author", a.up.name, "mid", a.up.mid, "play", s.get("view"), "video_review", s.get("danmaku"),
                "is_upower_exclusive", a.upower, "score", score(r, a));
    }

    static String title(Arc a) {
        return a.kind == 0 ? a.title : a.season.title + " " + (a.kind == 1 ? "第" + a.index + "话 " : "") + a.longTitle;
    }

    static String seasonTypeName(int type) {
        return type == 1 ? "番剧" : type == 4 ? "国创" : type == 5 ? "电视剧" : "课程";
    }

    static String indexShow(Season s) {
        return (s.type == 5 ? "全" + s.eps.size() + "集" : "全" + s.eps.size() + "话");
    }

    /** A season as the season lists and rankings carry it (with first-episode video fields for video readers). */
    static JSONObject seasonItem(Req r, Season s) {
        Arc first = s.eps.get(0);
        long follow = s.follow + r.st.count(s.id, "follow");
        return o("season_id", s.id, "media_id", s.media, "title", s.title, "season_title", s.seasonTitle,
                "cover", img(r, "s" + s.id), "pic", img(r, "s" + s.id), "evaluate", s.evaluate,
                "rating", String.format("%.1f分", s.score), "badge", "", "season_type", s.type,
                "season_type_name", seasonTypeName(s.type), "id", first.aid, "aid", first.aid, "bvid", first.bvid,
                "new_ep", o("id", s.eps.get(s.eps.size() - 1).epId, "index_show", indexShow(s), "cover", img(r, "s" + s.id)),
                "owner", owner(r, s.up),
                "stat", o("view", s.views, "danmaku", s.views / 90, "follow", follow, "series_follow", follow + s.follow / 3));
    }
}
