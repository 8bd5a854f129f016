package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.model.protomodel.bilibili.community.service.dm.v1.BO_DanMuProto;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.imageio.ImageIO;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.o;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.result;

/**
 * Stand-in server: playback — play URLs (DASH video/audio pointing at this server's one clip, refused for
 * member-only and unpaid content), last position and subtitles, danmaku as protobuf and as deflated XML,
 * heartbeats (history and view counts), the media files with byte ranges, and placeholder images.
 */
final class Play {
    private static final int[] QN = {112, 80, 64, 32, 16};
    private static final String[] QD = {"1080P 高码率", "1080P 高清", "720P 准高清", "480P 标清", "360P 流畅"};
    private static final int[] AUDIO_IDS = {30280, 30232, 30216};
    private static final String VIDEO_CODEC = "avc1.4D400A";
    private static final long SEGMENT_MS = 360_000;
    private static final byte[] VIDEO = resource("/media/video.mp4"), AUDIO = resource("/media/audio.m4a");
    private static final Map<String, byte[]> PNG = new ConcurrentHashMap<>();

    static void routes(Map<String, StubServer.Route> m) {
        m.put("/x/player/playurl", r -> ok(source(r, r.arc(), 0)));
        m.put("/pgc/player/web/playurl", r -> result(source(r, r.arc(), 1)));
        m.put("/x/player/v2", Play::player);
        m.put("/x/player/wbi/v2", Play::player);
        m.put("/bfs/subtitle/*", Play::subtitle);
        m.put("/x/v2/dm/web/view", Play::dmView);
        m.put("/x/v2/dm/list/seg.so", Play::dmSeg);
        m.put("comment.bilibili.com/*", Play::dmXml);
        m.put("/x/click-interface/web/heartbeat", Play::heartbeat);
        m.put("/media/*", Play::media);
        m.put("/img/*", Play::image);
    }

    private static byte[] resource(String name) {
        try (InputStream in = Play.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The history entry key: an uploaded video by aid, a season or course by its negated id. */
    static long historyKey(Data.Arc a) {
        return a.kind == 0 ? a.aid : -a.season.id;
    }

    /**
     * The play info of the archive that cid names. The ugc endpoint (pgc false) answers uploaded videos only,
     * the pgc one seasons and courses. Logged out: up to 480P. 1080P 高码率 is for members, so it has no
     * tracks. Member-only episodes, charge-only videos and unpaid course episodes (all but the first) get no
     * dash at all.
     */
    static JSONObject source(Req r, Data.Arc a, int pgc) {
        long cid = r.l("cid", a.cids[0]);
        if (Data.BY_CID.get(cid) != a || (a.kind == 0) != (pgc == 0)) throw fail(-404, "啥都木有");
        State.Session s = r.session();
        boolean allowed = a.kind == 0 ? !a.upower : a.kind == 1 ? !"会员".equals(a.badge)
                : a.index == 1 || s != null && r.st.users.get(s.mid).paid.contains(a.season.id);
        List<JSONObject> formats = new ArrayList<>(), videos = new ArrayList<>(), audios = new ArrayList<>();
        List<Integer> accept = new ArrayList<>();
        List<String> descriptions = new ArrayList<>();
        for (int i = 0; i < QN.length; i++) {
            if (s == null && QN[i] > 32) continue;
            boolean tracks = QN[i] != 112;
            formats.add(o("quality", QN[i], "format", "mp4", "new_description", QD[i], "display_desc", QD[i].split(" ")[0],
                    "codecs", tracks ? List.of(VIDEO_CODEC) : List.of()));
            accept.add(QN[i]);
            descriptions.add(QD[i]);
            if (tracks) {
                // Every video track here reports 160×90 at 5 fps with the same bandwidth, and all
                // of them point at the one small clip whatever their 1080P, 720P or 480P label
                // says. On the real site, each quality's stream has the resolution its label
                // names.
                videos.add(o("id", QN[i], "base_url", r.base() + "/media/" + cid + "/" + QN[i] + ".mp4", "backup_url", List.of(),
                        "bandwidth", 20000, "mimeType", "video/mp4", "codecs", VIDEO_CODEC, "width", 160, "height", 90, "frameRate", "5", "codecid", 7));
            }
        }
        for (int id : AUDIO_IDS) {
            audios.add(o("id", id, "base_url", r.base() + "/media/" + cid + "/" + id + ".m4a", "backup_url", List.of(),
                    "bandwidth", 12000, "mimeType", "audio/mp4", "codecs", "mp4a.40.2"));
        }
        JSONObject d = o("quality", videos.get(0).get("id"), "format", "mp4", "timelength", Data.CLIP * 1000, "accept_format", "mp4",
                "accept_description", descriptions, "accept_quality", accept, "video_codecid", 7, "support_formats", formats, "is_preview", allowed ? 0 : 1);
        if (allowed) {
            d.put("dash", o("duration", Data.CLIP, "minBufferTime", 1.5, "min_buffer_time", 1.5, "video", videos, "audio", audios,
                    "flac", null));
        }
        return d;
    }

    /** Last position (ms) and subtitles of a video; the wbi path must be WBI-signed. */
    static Object player(Req r) {
        if (r.path.contains("/wbi/")) r.wbiSigned();
        Data.Arc a = r.arc();
        long cid = r.l("cid", a.cids[0]);
        State.Session s = r.session();
        State.Hist h = s == null ? null : r.st.users.get(s.mid).history.get(historyKey(a));
        if (h != null && h.a != a) h = null;
        List<JSONObject> subs = new ArrayList<>();
        JSONArray list = Data.SUBTITLES.getJSONArray(String.valueOf(a.aid));
        for (int i = 0; list != null && i < list.size(); i++) {
            String lan = list.getJSONObject(i).getString("lan");
            subs.add(o("id", a.aid * 10 + i, "lan", lan, "lan_doc", list.getJSONObject(i).getString("lan_doc"), "is_lock", false,
                    "subtitle_url", r.rel(r.base() + "/bfs/subtitle/" + a.aid + "_" + lan + ".json"), "type", 0, "ai_status", 0));
        }
        return ok(o("aid", a.aid, "bvid", a.bvid, "cid", cid, "login_mid", s == null ? 0 : s.mid,
                "last_play_cid", h == null ? 0 : h.cid, "last_play_time", h == null ? 0 : h.progress * 1000,
                "online_count", Video.watching(r, cid), "is_upower_exclusive", a.upower,
                "subtitle", o("allow_submit", false, "lan", "", "lan_doc", "", "subtitles", subs)));
    }

    /** A subtitle body: /bfs/subtitle/{aid}_{lan}.json. */
    static Object subtitle(Req r) {
        String[] name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".json", "").split("_", 2);
        JSONArray list = name.length < 2 ? null : Data.SUBTITLES.getJSONArray(name[0]);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (!list.getJSONObject(i).getString("lan").equals(name[1])) continue;
            List<JSONObject> body = new ArrayList<>();
            for (Object line : list.getJSONObject(i).getJSONArray("body")) {
                JSONArray l = (JSONArray) line;
                body.add(o("from", l.getDouble(0), "to", l.getDouble(1), "location", 2, "content", l.getString(2)));
            }
            return o("font_size", 0.4, "font_color", "#FFFFFF", "background_alpha", 0.5, "background_color", "#9C27B0", "Stroke", "none", "body", body);
        }
        r.status = 404;
        return o("code", -404, "message", "啥都木有");
    }

    /** The danmaku of cid: the default set plus cid's own; the 4th field marks the sender (1 uploader, 2 a member in colour). */
    static List<BO_DanMuProto.DanmakuElem> elems(long cid) {
        Data.Arc a = Data.BY_CID.get(cid);
        List<BO_DanMuProto.DanmakuElem> out = new ArrayList<>();
        if (a == null) return out;
        JSONArray all = new JSONArray();
        all.addAll(Data.DANMAKU.getJSONArray("default"));
        if (Data.DANMAKU.containsKey(String.valueOf(cid))) all.addAll(Data.DANMAKU.getJSONArray(String.valueOf(cid)));
        for (int i = 0; i < all.size(); i++) {
            JSONArray d = all.getJSONArray(i);
            CRC32 crc = new CRC32();
            crc.update(String.valueOf(d.getIntValue(3) == 1 ? a.up.mid : 30000 + i).getBytes(StandardCharsets.UTF_8));
            out.add(BO_DanMuProto.DanmakuElem.newBuilder().setId(cid * 100 + i).setProgress(d.getIntValue(0)).setMode(d.getIntValue(1))
                    .setFontsize(25).setColor(d.getIntValue(2)).setMidHash(Long.toHexString(crc.getValue())).setContent(d.getString(4))
                    .setCtime(a.pubdate + 60L * (i + 1)).setWeight(10).setPool(0).setColorful(d.getIntValue(3) == 2 ? 60001 : 0).build());
        }
        out.sort(Comparator.comparingInt(BO_DanMuProto.DanmakuElem::getProgress));
        return out;
    }

    /** The danmaku view of oid (a cid): how many 6-minute segments there are, and its command danmaku (votes, grades). */
    static Object dmView(Req r) {
        r.type = "application/octet-stream";
        BO_DanMuProto.DmWebViewReply.Builder b = BO_DanMuProto.DmWebViewReply.newBuilder();
        if (Data.BY_CID.containsKey(r.l("oid", -1))) {
            b.setDmSge(BO_DanMuProto.DmSegConfig.newBuilder().setPageSize(SEGMENT_MS).setTotal((Data.CLIP * 1000L + SEGMENT_MS - 1) / SEGMENT_MS));
        }
        JSONArray commands = Data.DANMAKU.getJSONObject("commands").getJSONArray(r.s("oid"));
        for (int i = 0; commands != null && i < commands.size(); i++) {
            JSONArray c = commands.getJSONArray(i);
            b.addCommandDms(BO_DanMuProto.CommandDm.newBuilder().setProgress(c.getIntValue(0)).setCommand(c.getString(1)).setExtra(c.getString(2)));
        }
        return b.build().toByteArray();
    }

    static Object dmSeg(Req r) {
        r.type = "application/octet-stream";
        long seg = r.l("segment_index", 1);
        BO_DanMuProto.DmSegMobileReply.Builder b = BO_DanMuProto.DmSegMobileReply.newBuilder();
        for (BO_DanMuProto.DanmakuElem e : elems(r.l("oid", -1))) {
            if (e.getProgress() >= (seg - 1) * SEGMENT_MS && e.getProgress() < seg * SEGMENT_MS) b.addElems(e);
        }
        return b.build().toByteArray();
    }

    /** comment host /{cid}.xml: the danmaku as XML, raw-deflated. */
    static Object dmXml(Req r) {
        String digits = r.path.replaceAll("\\D", "");
        long cid = digits.isEmpty() ? 0 : Long.parseLong(digits);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><i><chatserver>chat.bilibili.com</chatserver><chatid>")
                .append(cid).append("</chatid><mission>0</mission><maxlimit>1000</maxlimit><state>0</state><real_name>0</real_name><source>k-v</source>");
        for (BO_DanMuProto.DanmakuElem e : elems(cid)) {
            x.append("<d p=\"").append(e.getProgress() / 1000.0).append(',').append(e.getMode()).append(',').append(e.getFontsize()).append(',')
                    .append(e.getColor()).append(',').append(e.getCtime()).append(',').append(e.getPool()).append(',').append(e.getMidHash()).append(',')
                    .append(e.getId()).append(',').append(e.getWeight()).append("\">")
                    .append(e.getContent().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</d>");
        }
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(x.append("</i>").toString().getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) out.write(buf, 0, deflater.deflate(buf));
        r.type = "text/xml";
        return out.toByteArray();
    }

    /** A heartbeat: the viewer is watching cid; a signed-in viewer's history and position are updated. */
    static Object heartbeat(Req r) {
        State.Session s = r.session();
        if (s != null && r.s("csrf") != null && !s.csrf.equals(r.s("csrf"))) throw fail(-111, "csrf 校验失败");
        Data.Arc a = r.arc();
        long cid = r.l("cid", a.cids[0]), now = Social.now();
        String viewer = s != null ? "mid" + s.mid : r.cookies.getOrDefault("buvid3", "anonymous");
        Long last = r.st.watching.computeIfAbsent(cid, k -> new HashMap<>()).put(viewer, now);
        if (last == null || now - last > 600) r.st.views.merge(a.aid, 1L, Long::sum);
        if (s != null) {
            State.Hist h = new State.Hist();
            h.a = a; h.cid = cid; h.progress = r.l("played_time", 0); h.viewAt = now;
            r.st.users.get(s.mid).history.put(historyKey(a), h);
        }
        return ok(null);
    }

    /** The one clip, as video-only MP4 (*.mp4) or audio-only M4A (*.m4a), with byte ranges. */
    static Object media(Req r) {
        boolean audio = r.path.endsWith(".m4a");
        byte[] b = audio ? AUDIO : VIDEO;
        r.type = audio ? "audio/mp4" : "video/mp4";
        r.header("Accept-Ranges", "bytes");
        String range = r.header("Range");
        if (range == null || !range.matches("bytes=\\d*-\\d*.*")) {
            r.header("Content-Range", "bytes 0-" + (b.length - 1) + "/" + b.length);
            return b;
        }
        String[] se = range.substring(6).split(",")[0].trim().split("-", -1);
        int len = b.length, start, end;
        if (se[0].isEmpty()) {
            start = Math.max(0, len - Integer.parseInt(se[1]));
            end = len - 1;
        } else {
            start = Integer.parseInt(se[0]);
            end = se[1].isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(se[1]));
        }
        if (start >= len || start > end) {
            r.status = 416;
            r.header("Content-Range", "bytes */" + len);
            return new byte[0];
        }
        r.status = 206;
        r.header("Content-Range", "bytes " + start + "-" + end + "/" + len);
        return Arrays.copyOfRange(b, start, end + 1);
    }

    /** A placeholder picture for /img/{key}.png (any "@..." size suffix dropped): one solid shape in a colour from the key. */
    static Object image(Req r) {
        String key = r.path.substring(5).replaceAll("@[^/]*$", "").replaceAll("\\.\\w+$", "");
        r.type = "image/png";
        return PNG.computeIfAbsent(key, k -> {
            boolean face = k.startsWith("u");
            int w = face ? 64 : 160, h = face ? 64 : 100;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            Color c = Color.getHSBColor((k.hashCode() * 0x9E3779B9 >>> 16) / 65536f, 0.5f, 0.8f);
            g.setColor(c);
            g.fillRect(0, 0, w, h);
            g.setColor(c.darker());
            if (face) g.fillOval(w / 4, h / 4, w / 2, h / 2);
            else g.fillRect(w / 3, h / 3, w / 3, h / 3);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }
}
