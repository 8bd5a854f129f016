/*
 * Answers the search endpoints by scanning the in-memory data set with substring matching and a
 * fixed relevance score, not a real search index. Play, danmaku and favourite counts, picture URLs
 * and keyword highlights are computed on each request.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stub.server.Data.img;
import static stub.server.Data.stat;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.o;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.page;

/**
 * Stand-in server: search over the data set (titles, tags, uploader names, descriptions), suggestions,
 * hot words from what viewers searched, and the partition "hot" listing. Picture URLs here are
 * protocol-relative, since the app prefixes "https:".
 */
final class Search {
    private static final ZoneOffset CN = ZoneOffset.ofHours(8);

    static void routes(Map<String, StubServer.Route> m) {
        m.put("/x/web-interface/search/all/v2", Search::all);
        m.put("/x/web-interface/search/type", Search::type);
        m.put("/main/suggest", Search::suggest);
        m.put("/main/hotword", Search::hotword);
        m.put("/cate/search", Search::cate);
    }

    private static String[] terms(String keyword) {
        return keyword == null || keyword.isBlank() ? new String[0] : keyword.toLowerCase().trim().split("\\s+");
    }

    /** 0 when some term matches nowhere; else per term 3 for the title, 2 for a tag or the uploader, 1 for the description. */
    static int relevance(Data.Arc a, String[] terms) {
        int sum = 0;
        for (String t : terms) {
            int s = a.title.toLowerCase().contains(t) ? 3 : a.up.name.toLowerCase().contains(t) ? 2 : 0;
            for (String tag : a.tags) if (s == 0 && tag.toLowerCase().contains(t)) s = 2;
            if (s == 0 && a.desc.toLowerCase().contains(t)) s = 1;
            if (s == 0) return 0;
            sum += s;
        }
        return sum;
    }

    static String highlight(String text, String[] terms) {
        for (String t : terms) text = text.replaceAll("(?i)" + Pattern.quote(t), "<em class=\"keyword\">$0</em>");
        return text;
    }

    /** Videos matching keyword in partition tids (0: all), in the given order (totalrank, click, pubdate, dm, stow). */
    static List<Data.Arc> find(Req r, String[] terms, long tids, String order) {
        List<Data.Arc> hits = new ArrayList<>();
        if (terms.length == 0) throw fail(-400, "请求错误");
        for (Data.Arc a : Data.inPartition(tids)) if (a.kind == 0 && relevance(a, terms) > 0) hits.add(a);
        Comparator<Data.Arc> by = Comparator.comparingLong(a -> -stat(r, a).getLongValue("view"));
        if ("pubdate".equals(order)) by = Comparator.comparingLong(a -> -a.pubdate);
        if ("dm".equals(order)) by = Comparator.comparingLong(a -> -stat(r, a).getLongValue("danmaku"));
        if ("stow".equals(order)) by = Comparator.comparingLong(a -> -stat(r, a).getLongValue("favorite"));
        if (order == null || "totalrank".equals(order)) by = Comparator.comparingInt((Data.Arc a) -> -relevance(a, terms)).thenComparing(by);
        hits.sort(by);
        return hits;
    }

    static JSONObject video(Req r, Data.Arc a, String[] terms) {
        JSONObject s = stat(r, a);
        return o("type", "video", "id", a.aid, "aid", a.aid, "bvid", a.bvid, "title", highlight(a.title, terms),
                "pic", r.rel(img(r, "v" + a.aid)), "description", a.desc, "pubdate", a.pubdate, "senddate", a.pubdate,
                "typeid", String.valueOf(a.tid), "typename", Data.TNAME.get(a.tid), "author", a.up.name, "mid", a.up.mid,
                "play", s.get("view"), "video_review", s.get("danmaku"), "favorites", s.get("favorite"),
                "tag", String.join(",", a.tags), "duration", "0:" + Data.CLIP, "arcurl", "http://www.bilibili.com/video/" + a.bvid);
    }

    static List<JSONObject> users(Req r, String[] terms) {
        List<JSONObject> out = new ArrayList<>();
        for (Data.Up u : Data.UPS.values()) {
            for (String t : terms) {
                if (!u.name.toLowerCase().contains(t)) continue;
                out.add(o("type", "bili_user", "mid", u.mid, "uname", u.name, "usign", u.sign, "upic", r.rel(img(r, "u" + u.mid)),
                        "fans", u.fans + r.st.count(u.mid, "fans"), "videos", Social.videosOf(u).size()));
                break;
            }
        }
        return out;
    }

    static List<JSONObject> seasons(Req r, String[] terms) {
        List<JSONObject> out = new ArrayList<>();
        for (Data.Season s : Data.SEASONS.values()) {
            for (String t : terms) {
                if (!s.title.toLowerCase().contains(t)) continue;
                out.add(o("type", "media_bangumi", "season_id", s.id, "media_id", s.media, "title", highlight(s.title, terms),
                        "cover", r.rel(img(r, "s" + s.id)), "desc", s.evaluate, "season_type_name", Data.seasonTypeName(s.type), "ep_size", s.eps.size()));
                break;
            }
        }
        return out;
    }

    private static JSONObject paged(long page, int size, List<?> all, Object result) {
        // seid is always "0" here, while the real search returns an identifier for each search
        // session.
        return ok(o("seid", "0", "page", page, "pagesize", size, "numResults", all.size(), "numPages", (all.size() + size - 1) / size, "result", result));
    }

    static Object all(Req r) {
        String[] terms = terms(r.s("keyword"));
        List<Data.Arc> hits = find(r, terms, 0, "totalrank");
        r.st.searches.merge(r.s("keyword").trim(), 1, Integer::sum);
        long pn = r.l("page", 1);
        List<JSONObject> videos = new ArrayList<>();
        for (Data.Arc a : page(hits, pn, 20)) videos.add(video(r, a, terms));
        return paged(pn, 20, hits, List.of(o("result_type", "video", "data", videos), o("result_type", "bili_user", "data", users(r, terms)),
                o("result_type", "media_bangumi", "data", seasons(r, terms))));
    }

    /** One kind of result (search_type video, bili_user or media_bangumi); videos filtered by tids and duration. */
    static Object type(Req r) {
        String[] terms = terms(r.s("keyword"));
        long pn = r.l("page", 1);
        if ("bili_user".equals(r.s("search_type"))) return paged(pn, 20, users(r, terms), page(users(r, terms), pn, 20));
        if ("media_bangumi".equals(r.s("search_type"))) return paged(pn, 20, seasons(r, terms), page(seasons(r, terms), pn, 20));
        List<Data.Arc> hits = find(r, terms, r.l("tids", 0), r.s("order"));
        long duration = r.l("duration", 0);
        // Every video in this stub has the same short length, so any duration bucket above 1
        // yields no videos; the real search returns the videos whose length falls in the chosen
        // bucket.
        if (duration > 1) hits.clear();
        List<JSONObject> videos = new ArrayList<>();
        for (Data.Arc a : page(hits, pn, 20)) videos.add(video(r, a, terms));
        return paged(pn, 20, hits, videos);
    }

    /** Suggestions: titles, tags and uploader names containing the term, prefix matches and popular ones first. */
    static Object suggest(Req r) {
        String term = r.s("term") == null ? "" : r.s("term").trim().toLowerCase();
        Map<String, Long> weight = new LinkedHashMap<>();
        for (Data.Arc a : Data.VIDEOS) {
            weight.merge(a.title, a.view, Math::max);
            for (String t : a.tags) weight.merge(t, a.view, Long::sum);
        }
        for (Data.Up u : Data.UPS.values()) weight.merge(u.name, u.fans, Math::max);
        for (Data.Season s : Data.SEASONS.values()) weight.merge(s.title, s.views, Math::max);
        List<String> hits = new ArrayList<>();
        for (String k : weight.keySet()) if (!term.isEmpty() && k.toLowerCase().contains(term)) hits.add(k);
        hits.sort(Comparator.comparingInt((String k) -> k.toLowerCase().startsWith(term) ? 0 : 1).thenComparingLong(k -> -weight.get(k)));
        List<JSONObject> tags = new ArrayList<>();
        for (String k : hits.subList(0, Math.min(10, hits.size()))) {
            tags.add(o("value", k, "term", k, "ref", 0, "spid", 4, "name", k.replaceAll("(?i)" + Pattern.quote(term), "<em class=\"suggest_high_light\">$0</em>")));
        }
        return o("code", 0, "result", o("tag", tags), "stoken", "");
    }

    /** Hot words: what viewers searched most, then the tags with the most views. */
    static Object hotword(Req r) {
        Map<String, Long> words = new LinkedHashMap<>();
        // Hot words come only from searches made against this stub and from tag views in the data
        // set, not from site-wide trends as on the real service. Searched words get word_type 4
        // and tag-derived ones get 8.
        r.st.searches.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> words.put(e.getKey(), 0L));
        Map<String, Long> tagViews = new LinkedHashMap<>();
        for (Data.Arc a : Data.VIDEOS) for (String t : a.tags) tagViews.merge(t, a.view, Long::sum);
        tagViews.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> words.putIfAbsent(e.getKey(), 1L));
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : words.entrySet()) {
            if (list.size() == 10) break;
            list.add(o("keyword", e.getKey(), "show_name", e.getKey(), "pos", list.size() + 1, "id", list.size() + 1,
                    "hot_id", list.size() + 1, "word_type", e.getValue() == 0 ? 4 : 8));
        }
        return o("code", 0, "list", list, "exp_str", "", "timestamp", Social.now());
    }

    /** A partition's videos published between time_from and time_to (yyyyMMdd, China time), most played first. */
    static Object cate(Req r) {
        LocalDate to = r.s("time_to") == null ? LocalDate.now(CN) : LocalDate.parse(r.s("time_to"), DateTimeFormatter.BASIC_ISO_DATE);
        LocalDate from = r.s("time_from") == null ? to.minusDays(7) : LocalDate.parse(r.s("time_from"), DateTimeFormatter.BASIC_ISO_DATE);
        List<Data.Arc> hits = new ArrayList<>();
        for (Data.Arc a : Data.inPartition(r.l("cate_id", 0))) {
            LocalDate d = Instant.ofEpochSecond(a.pubdate).atOffset(CN).toLocalDate();
            if (!d.isBefore(from) && !d.isAfter(to)) hits.add(a);
        }
        hits.sort(Comparator.comparingLong(a -> "pubdate".equals(r.s("order")) ? -a.pubdate : -stat(r, a).getLongValue("view")));
        long pn = r.l("page", 1), ps = r.l("pagesize", 20);
        List<JSONObject> result = new ArrayList<>();
        for (Data.Arc a : page(hits, pn, ps)) {
            JSONObject s = stat(r, a);
            result.add(o("id", a.aid, "bvid", a.bvid, "title", a.title, "pic", r.rel(img(r, "v" + a.aid)), "author", a.up.name, "mid", a.up.mid,
                    "play", s.get("view"), "review", s.get("danmaku"), "favorites", s.get("favorite"), "rank_score", s.get("view"),
                    "pubdate", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochSecond(a.pubdate).atOffset(CN)),
                    "duration", Data.CLIP, "tag", String.join(",", a.tags), "description", a.desc, "type", "video"));
        }
        return o("code", 0, "msg", "success", "numResults", hits.size(), "numPages", (hits.size() + ps - 1) / Math.max(ps, 1), "page", pn, "pagesize", ps, "result", result);
    }
}
