/*
 * Wraps the remote video web API calls a player needs: season, collection and course metadata,
 * video details and playable streams, bullet comments, subtitles, resume position and playback
 * heartbeats. Most public methods return a Callable that does the network work only when invoked,
 * so the caller chooses the thread; most of these build their request up front from the arguments.
 * JSON calls go through BiLiWebController and come back wrapped in XJsonInfo, where an IOException
 * becomes a failed XJsonInfo carrying its message. The protobuf and XML comment calls use BiliHttp
 * directly and yield null on IOException. Every stream lookup feeds one playurl payload into
 * fmtVideoSource, which builds one BO_VideoSource per supported quality.
 */
package com.os.bltv.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.os.bltv.BaseApplication;
import com.os.bltv.common.utils.BiliHttp;
import com.os.bltv.common.utils.CompressionTools;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.WbiClass;
import com.os.bltv.controller.BiLiWebController;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.bomodel.BO_SubTitle;
import com.os.bltv.model.bomodel.BO_VideoSource;
import com.os.bltv.model.bomodel.BO_VideoSourceURL;
import com.os.bltv.model.bomodel.BO_VideoSubTitle;
import com.os.bltv.model.dtomodel.DTO_BILI_Http;
import com.os.bltv.model.protomodel.bilibili.community.service.dm.v1.BO_DanMuProto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class VideoService {

    /**
     * Log tag used by getVideoOnlineUser and getLessonInfo.
     */
    private static final String TAG = "VideoService";

    /**
     * Desktop-browser user agent placed in the header map built by getHttpHeader.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/94.0.4606.71 Safari/537.36 Core/1.94.178.400 QQBrowser/11.2.5170.400";
    /**
     * Sent as the Referer header by getHttpHeader, alongside USER_AGENT.
     */
    public static final String REFERER = "https://www.bilibili.com";

    /* region 番剧相关 */

    /**
     * 获得番剧信息
     */
    public static Callable<XJsonInfo<JSONObject>> getSeasonInfo(Long season_id) {
        // The request is assembled now, when the Callable is created, so it uses the argument
        // values of this moment; the network call itself happens only inside call().
        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/pgc/view/web/season");

        Map<String, Object> mapQuery = new HashMap<>();
        // season_id is sent only when it is a positive number; null or 0 leaves the query empty,
        // whereas the other season methods put the value unconditionally.
        if (season_id != null && season_id > 0) {
            mapQuery.put("season_id", season_id);
        }
        http.setMapQuery(mapQuery);

        // IOException is turned into a failed XJsonInfo with the exception message; any other
        // exception propagates out of call() to whoever runs the Callable.
        return () -> {
            try {
                XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetBase(http);
                if (xJsonInfo.isNotSuccess()) {
                    String msg = "获得番剧信息错误：" + xJsonInfo.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<>(false, msg);
                }

                // The season payload sits under the "result" key of the response data; if that key
                // is missing, fastjson returns null and the data set here is null.
                JSONObject jsonObject = xJsonInfo.getData().getJSONObject("result");
                return new XJsonInfo<JSONObject>().setData(jsonObject);

            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 获得编号为xxx的番剧cards
     */
    public static Callable<XJsonInfo<JSONObject>> getSeasonCard(Long ep_id) {
        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/pgc/season/player/cards");

        Map<String, Object> mapQuery = new HashMap<>();
        // platform is fixed to web, and ep_id is put even when it is null.
        mapQuery.put("ep_id", ep_id);
        mapQuery.put("platform", "web");
        http.setMapQuery(mapQuery);

        return () -> {
            try {
                // This endpoint answers with an array, so httpGetJSONArray is used rather than
                // httpGetBase.
                XJsonInfo<JSONArray> xJsonInfo = BiLiWebController.httpGetJSONArray(http);
                if (xJsonInfo.isNotSuccess()) {
                    String msg = "获得番剧Cards信息错误：" + xJsonInfo.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<>(false, msg);
                }

                // An empty array becomes a failure whose message includes the ep_id; otherwise
                // only the first card is returned and any further elements are dropped.
                if (xJsonInfo.getData().isEmpty()) {
                    return new XJsonInfo<JSONObject>(false, "epId:" + ep_id + "找不到card的数据");
                }

                JSONObject result = xJsonInfo.getData().getJSONObject(0);
                return new XJsonInfo<JSONObject>().setData(result);

            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 获得编号为xxx的番剧的推荐
     */
    public static Callable<XJsonInfo<JSONObject>> getSeasonRecommend(Long season_id) {
        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/pgc/season/web/related/recommend");

        Map<String, Object> mapQuery = new HashMap<>();
        // Unlike getSeasonInfo, season_id is always put, including null or non-positive values.
        mapQuery.put("season_id", season_id);
        http.setMapQuery(mapQuery);

        return () -> {
            try {
                XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetBase(http);
                if (xJsonInfo.isNotSuccess()) {
                    String msg = "获得番剧信息错误：" + xJsonInfo.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<>(false, msg);
                }

                // As with getSeasonInfo, the payload is read from the "result" object of the
                // response data.
                JSONObject jsonObject = xJsonInfo.getData().getJSONObject("result");
                return new XJsonInfo<JSONObject>().setData(jsonObject);

            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 获得编号为xxx的番剧操作信息
     */
    public static Callable<XJsonInfo<JSONObject>> getSeasonStat(Long season_id) {
        // Same flow as getSeasonRecommend against the stat endpoint; the figures are returned as
        // the "result" object.
        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/pgc/web/season/stat");

        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("season_id", season_id);
        http.setMapQuery(mapQuery);

        return () -> {
            try {
                XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetBase(http);
                if (xJsonInfo.isNotSuccess()) {
                    String msg = "获得番剧操作信息错误：" + xJsonInfo.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<>(false, msg);
                }

                JSONObject jsonObject = xJsonInfo.getData().getJSONObject("result");
                return new XJsonInfo<JSONObject>().setData(jsonObject);

            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 获得番剧的视频源信息
     */
    public static Callable<XJsonInfo<List<BO_VideoSource>>> getSeasonVideoSource(Long aid, Long cid, String bvid) {
        // Here the request is built and sent inside call(), via getSeasonVideoSourceHigh; on
        // failure the logged message carries a prefix, but the returned one is only the inner
        // message.
        return () -> {
            try {
                XJsonInfo<List<BO_VideoSource>> xJsonInfo;

                xJsonInfo = getSeasonVideoSourceHigh(aid, cid, bvid);
                if (xJsonInfo.isNotSuccess()) {
                    String msg = "获得番剧视频源错误：" + xJsonInfo.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<>(false, xJsonInfo.getMsg());
                }

                return xJsonInfo;

            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /* endregion */

    /* region 合集相关 */

    /**
     * 获得编号为xxx的合集信息
     */
    public static Callable<XJsonInfo<JSONObject>> getFavSeasonList(Long season_id) {
        DTO_BILI_Http http = new DTO_BILI_Http();
        // Requests page 1 with a page size of 20; there is no paging loop, so later pages need
        // another request.
        http.setUrl("https://api.bilibili.com/x/space/fav/season/list");

        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("season_id", season_id);
        mapQuery.put("pn", 1);
        mapQuery.put("ps", 20);
        mapQuery.put("jsonp", "jsonp");
        http.setMapQuery(mapQuery);

        return () -> {
            try {
                // httpGetJSONObject returns the data object, which is handed back unchanged
                // without reading any key.
                XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetJSONObject(http);
                if (xJsonInfo.isNotSuccess()) {
                    String msg = "获得订阅合集信息错误：" + xJsonInfo.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<>(false, msg);
                }

                return xJsonInfo;

            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /* endregion */

    /* region 视频相关 */

    /**
     * 获得编号为xxx的视频信息
     */
    public static Callable<XJsonInfo<JSONObject>> getVideoInfo(String bvid) {
        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/x/web-interface/view");

        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("bvid", bvid);
        http.setMapQuery(mapQuery);

        return () -> {
            try {
                // The whole data object is returned unchanged; getVideoInfoFull does the same
                // against the detail endpoint.
                XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetJSONObject(http);
                if (xJsonInfo.isNotSuccess()) {
                    String msg = "获得视频信息错误：" + xJsonInfo.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<>(false, msg);
                }

                return xJsonInfo;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 获得编号为xxx的完整视频信息
     */
    public static Callable<XJsonInfo<JSONObject>> getVideoInfoFull(String bvid) {
        DTO_BILI_Http http = new DTO_BILI_Http();
        // Same shape as getVideoInfo but against view/detail; callers read the fields they need
        // from the returned object.
        http.setUrl("https://api.bilibili.com/x/web-interface/view/detail");

        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("bvid", bvid);
        http.setMapQuery(mapQuery);

        return () -> {
            try {
                XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetJSONObject(http);
                if (xJsonInfo.isNotSuccess()) {
                    String msg = "获得视频完整信息错误：" + xJsonInfo.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<>(false, msg);
                }

                return xJsonInfo;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 获取视频的在线人数
     */
    public static Callable<XJsonInfo<String>> getVideoOnlineUser(Long aid, Long cid) {
        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/x/player/online/total");

        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("aid", aid);
        mapQuery.put("cid", cid);
        http.setMapQuery(mapQuery);

        return () -> {
            try {
                XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetJSONObject(http);
                if (xJsonInfo.isNotSuccess()) {
                    String msg = "获得视频在线人数错误：" + xJsonInfo.getMsg();
                    Log.e(TAG, msg);
                    return new XJsonInfo<>(false, msg);
                }

                // Only the "total" field is kept, read through fastjson getString, so a numeric
                // total arrives as its text form and a missing one as null.
                return new XJsonInfo<String>().setData(xJsonInfo.getData().getString("total"));

            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 获得视频源信息
     */
    public static Callable<XJsonInfo<List<BO_VideoSource>>> getVideoSource(Long aid, Long cid, String bvid) {
        return () -> {
            try {
                XJsonInfo<List<BO_VideoSource>> xJsonInfo;

                // This method goes only through getVideoSourceHigh; getVideoSourceOther, with its
                // different qn and fnval values, is not called from here.
                xJsonInfo = getVideoSourceHigh(aid, cid, bvid);
                Log.i("getVideoSourceHigh", "http请求完成");
                if (xJsonInfo.isNotSuccess()) {
                    // A failure is passed on as a new XJsonInfo holding the same message and no
                    // data.
                    return new XJsonInfo<>(false, xJsonInfo.getMsg());
                }

                return xJsonInfo;

            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 格式化视频源，每个支持的清晰度生成一个视频源
     */
    private static List<BO_VideoSource> fmtVideoSource(JSONObject jsonObject) {
        // An empty list results when the payload has no "dash" object, since every format is
        // skipped in that case; each kept format gets its own BO_VideoSource.
        List<BO_VideoSource> result = new ArrayList<>();

        // support_formats and accept_quality are read by the same index i, so the code relies on
        // both arrays listing qualities in the same order, with accept_quality at least as long as
        // support_formats.
        for (int i = 0; i < jsonObject.getJSONArray("support_formats").size(); i++) {
            BO_VideoSourceURL bo_videoSourceURL = new BO_VideoSourceURL();
            // dash is read again on each pass; it is the same object every time.
            JSONObject dash = jsonObject.getJSONObject("dash");

            if (dash != null) {
                if (dash.getJSONArray("video") != null) {
                    for (Object jsonVideoItem : dash.getJSONArray("video")) {
                        // Video tracks are matched by comparing their id as a string with
                        // accept_quality[i] as a string; e.g. with accept_quality [80, 64, 32],
                        // pass i = 1 keeps every dash video entry whose id is 64.
                        if (((JSONObject) jsonVideoItem).getString("id").equals(jsonObject.getJSONArray("accept_quality").get(i).toString())) {
                            bo_videoSourceURL.getVideo().add((JSONObject) jsonVideoItem);
                        }
                    }
                }

                // Every audio track, plain ones first and then dolby ones, is added to every
                // format, so all qualities share the same audio choices in the same order.
                if (dash.getJSONArray("audio") != null) {
                    for (Object jsonAudioItem : dash.getJSONArray("audio")) {
                        bo_videoSourceURL.getAudio().add((JSONObject) jsonAudioItem);
                    }
                }
                // Either the dolby object or its audio array may be absent.
                JSONObject dolby = dash.getJSONObject("dolby");
                JSONArray dolbyAudio = dolby == null ? null : dolby.getJSONArray("audio");
                if (dolbyAudio != null) {
                    for (Object jsonAudioItem : dolbyAudio) {
                        bo_videoSourceURL.getAudio().add((JSONObject) jsonAudioItem);
                    }
                }

                BO_VideoSource bo_videoSource = new BO_VideoSource();
                // getLongValue yields 0 when duration is missing; minBufferTime is read as a
                // Double.
                bo_videoSource.setDuration(dash.getLongValue("duration"));
                bo_videoSource.setMinBufferTime(dash.getDouble("minBufferTime"));
                // Quality, description, format and codecs come from support_formats[i], the same
                // index that chose the video tracks through accept_quality[i].
                bo_videoSource.setQuality(jsonObject.getJSONArray("support_formats").getJSONObject(i).getInteger("quality"));
                bo_videoSource.setDescription(jsonObject.getJSONArray("support_formats").getJSONObject(i).getString("new_description"));
                bo_videoSource.setFormat(jsonObject.getJSONArray("support_formats").getJSONObject(i).getString("format"));
                bo_videoSource.setCodecs(jsonObject.getJSONArray("support_formats").getJSONObject(i).getJSONArray("codecs").toJavaList(String.class));
                bo_videoSource.setSources(bo_videoSourceURL);
                result.add(bo_videoSource);
            }
        }

        return result;
    }

    /**
     * 高清视频源
     *
     * @param aid  稿件aid
     * @param cid  稿件cid
     * @param bvid 稿件bvid
     */
    private static XJsonInfo<List<BO_VideoSource>> getVideoSourceHigh(Long aid, Long cid, String bvid) throws IOException {
        Map<String, Object> mapQuery = new HashMap<>();

        // These values differ from getVideoSourceOther only in qn and fnval (127 and 4048 here, 80
        // and 16 there); both use the same endpoint.
        mapQuery.put("qn", 127);
        mapQuery.put("fnver", 0);
        mapQuery.put("fnval", 4048);
        mapQuery.put("fourk", 1);
        mapQuery.put("voice_balance", 1);
        // The av number is sent under the key avid, alongside cid and bvid; all three are put even
        // if null.
        mapQuery.put("avid", aid);
        mapQuery.put("cid", cid);
        mapQuery.put("bvid", bvid);

        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/x/player/playurl");
        http.setMapQuery(mapQuery);

        // IOException from the request is not caught here but thrown to the Callable in
        // getVideoSource, which turns it into a failed XJsonInfo.
        XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetJSONObject(http);
        if (xJsonInfo.isNotSuccess()) {
            return new XJsonInfo<>(false, xJsonInfo.getMsg());
        }

        // The data object is the playurl payload, handed straight to fmtVideoSource.
        return new XJsonInfo<List<BO_VideoSource>>().setData(fmtVideoSource(xJsonInfo.getData()));
    }

    /**
     * 番剧高清视频源
     *
     * @param aid  稿件aid
     * @param cid  稿件cid
     * @param bvid 稿件bvid
     */
    private static XJsonInfo<List<BO_VideoSource>> getSeasonVideoSourceHigh(Long aid, Long cid, String bvid) throws IOException {
        // Same query as getVideoSourceHigh; only the endpoint differs, plus the extra "result"
        // argument below.
        Map<String, Object> mapQuery = new HashMap<>();

        mapQuery.put("qn", 127);
        mapQuery.put("fnver", 0);
        mapQuery.put("fnval", 4048);
        mapQuery.put("fourk", 1);
        mapQuery.put("voice_balance", 1);
        mapQuery.put("avid", aid);
        mapQuery.put("cid", cid);
        mapQuery.put("bvid", bvid);

        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/pgc/player/web/playurl");
        http.setMapQuery(mapQuery);

        // Passes "result" as a second argument to httpGetJSONObject, in line with the season
        // endpoints above that read their payload from a "result" object.
        XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetJSONObject(http, "result");
        if (xJsonInfo.isNotSuccess()) {
            return new XJsonInfo<>(false, xJsonInfo.getMsg());
        }

        return new XJsonInfo<List<BO_VideoSource>>().setData(fmtVideoSource(xJsonInfo.getData()));
    }


    /**
     * 普通视频源
     *
     * @param aid  稿件aid
     * @param cid  稿件cid
     * @param bvid 稿件bvid
     */
    private static XJsonInfo<List<BO_VideoSource>> getVideoSourceOther(Long aid, Long cid, String bvid) throws IOException {
        // Same flow as getVideoSourceHigh with qn 80 and fnval 16; the payload goes through the
        // same fmtVideoSource, so the same dash and index rules apply.
        Map<String, Object> mapQuery = new HashMap<>();

        mapQuery.put("qn", 80);
        mapQuery.put("fnver", 0);
        mapQuery.put("fnval", 16);
        mapQuery.put("fourk", 1);
        mapQuery.put("voice_balance", 1);
        mapQuery.put("avid", aid);
        mapQuery.put("cid", cid);
        mapQuery.put("bvid", bvid);

        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/x/player/playurl");
        http.setMapQuery(mapQuery);

        XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetJSONObject(http);
        if (xJsonInfo.isNotSuccess()) {
            return new XJsonInfo<>(false, xJsonInfo.getMsg());
        }

        return new XJsonInfo<List<BO_VideoSource>>().setData(fmtVideoSource(xJsonInfo.getData()));
    }

    /* endregion */

    /* region 弹幕相关 */

    /**
     * 获取弹幕（XML）
     */
    public static Callable<String> getDanMu(Long cid) {
        // The URL is determined by cid alone, and no query map is set.
        String url = "https://comment.bilibili.com/" + cid + ".xml";
        Log.i("弹幕地址：", url);

        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl(url);

        return () -> {
            try {
                String result = null;
                // The raw response body is passed to CompressionTools.decompressXML, then decoded
                // with the platform default charset, since new String(byte[]) names none.
                Response response = BiliHttp.getHttpResponse(http);
                result = new String(CompressionTools.decompressXML(response.body().bytes()));

                Log.i("getDanMu", "http请求完成");
                return result;
            } catch (IOException e) {
                // On IOException this Callable returns null rather than a failed wrapper, so
                // callers must check for null; the two protobuf methods below do the same.
                e.printStackTrace();
                return null;
            }
        };
    }

    /**
     * 获取弹幕的视图
     */
    public static Callable<BO_DanMuProto.DmWebViewReply> getDanMuDmWebViewReply(Long cid, Long aid) {
        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/x/v2/dm/web/view");

        Map<String, Object> mapQuery = new HashMap<>();
        // type is fixed to 1, oid takes the aid and pid takes the cid; getDanMuProto uses the same
        // mapping.
        mapQuery.put("type", 1);
        mapQuery.put("oid", aid);
        mapQuery.put("pid", cid);
        http.setMapQuery(mapQuery);

        return () -> {
            try {
                BO_DanMuProto.DmWebViewReply danMuProtobuf = null;

                Response response = BiliHttp.getHttpResponse(http);
                // The body is parsed as protobuf; a malformed body throws
                // InvalidProtocolBufferException, which is an IOException, so it also ends in
                // null.
                danMuProtobuf = BO_DanMuProto.DmWebViewReply.parseFrom(response.body().bytes());

                Log.i("getDanMuDmWebViewReply", "http请求完成");
                return danMuProtobuf;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        };
    }

    /**
     * 获取分段的弹幕信息
     *
     * @param segment 弹幕所在分段
     */
    public static Callable<List<BO_DanMuProto.DanmakuElem>> getDanMuProto(Long cid, Long aid, int segment) {
        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/x/v2/dm/list/seg.so");

        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("type", 1);
        mapQuery.put("oid", aid);
        mapQuery.put("pid", cid);
        // segment is passed through unchecked as segment_index.
        mapQuery.put("segment_index", segment);
        http.setMapQuery(mapQuery);

        return () -> {
            try {
                BO_DanMuProto.DmSegMobileReply danMuProtobuf = null;

                Response response = BiliHttp.getHttpResponse(http);
                danMuProtobuf = BO_DanMuProto.DmSegMobileReply.parseFrom(response.body().bytes());

                Log.i("getDanMuProto", "http请求完成");
                // Only the element list is returned; the other fields of DmSegMobileReply are not
                // passed on.
                return danMuProtobuf.getElemsList();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        };
    }

    /* endregion */

    /* region 字幕相关 */

    /**
     * 获取字幕
     */
    public static Callable<XJsonInfo<List<BO_VideoSubTitle>>> getSubTitle(Long aid, Long cid) {
        DTO_BILI_Http http = new DTO_BILI_Http();
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("aid", aid);
        mapQuery.put("cid", cid);
        http.setUrl("https://api.bilibili.com/x/player/wbi/v2");
        // The query string from WbiClass.getWbi is computed here, at Callable creation, and
        // appended to the URL, while the same map is also set as the query map.
        http.setUrl(http.getUrl() + "?" + WbiClass.getWbi(mapQuery));
        http.setMapQuery(mapQuery);

        return () -> {
            try {
                XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetJSONObject(http);
                if (xJsonInfo.isNotSuccess()) {
                    return new XJsonInfo<>(false, xJsonInfo.getMsg());
                }

                Log.i("getSubTitle", "http请求完成");

                JSONObject result = xJsonInfo.getData();
                List<BO_VideoSubTitle> list = new ArrayList<>();

                Log.i("getSubTitle", "开始格式化字幕源");

                // A missing subtitle object is not an error: the call succeeds with an empty list,
                // and that case is only logged.
                JSONObject jsonSubTitle = result.getJSONObject("subtitle");
                if (jsonSubTitle != null) {
                    JSONArray jsonSubtitles = jsonSubTitle.getJSONArray("subtitles");
                    for (int i = 0; i < jsonSubtitles.size(); i++) {
                        BO_VideoSubTitle bo_videoSubTitle = new BO_VideoSubTitle();

                        // Ids are the array positions 0, 1, 2 and so on, so they hold only within
                        // one response.
                        bo_videoSubTitle.setId(i);
                        bo_videoSubTitle.setLan(((JSONObject) jsonSubtitles.get(i)).getString("lan"));
                        bo_videoSubTitle.setLanDoc(((JSONObject) jsonSubtitles.get(i)).getString("lan_doc"));
                        bo_videoSubTitle.setUrl("https:" + ((JSONObject) jsonSubtitles.get(i)).getString("subtitle_url"));
                        list.add(bo_videoSubTitle);
                    }
                }

                if (list.isEmpty()) {
                    Log.i("getSubTitle", "当前视频无字幕");
                }

                return new XJsonInfo<List<BO_VideoSubTitle>>().setData(list);

            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /* endregion */

    /* region 视频进度相关 */
    /**
     * 获取视频的上次观看进度
     *
     * @param aid    视频av号
     * @param cid    视频cid
     * @param epId   番剧的epid
     * @param season 番剧的season
     */
    public static Callable<XJsonInfo<Long>> getLastPlayTime(Long aid, Long cid, Long epId, Long season) {
        // The branch is chosen inside call(): season 12 with epId 3 goes to getLastPlayTimeForPGC,
        // while a null or 0 season uses aid and cid with getLastPlayTimeForOther.
        return () -> {
            // This initial value is always replaced by one of the two branches.
            XJsonInfo<Long> xJsonInfo = new XJsonInfo<>();

            if (season != null && season > 0) {
                xJsonInfo = getLastPlayTimeForPGC(epId, season);
            } else {
                xJsonInfo = getLastPlayTimeForOther(aid, cid);
            }

            return xJsonInfo;
        };
    }

    /**
     * 获取番剧的上次观看进度
     *
     * @param epId   番剧的epid
     * @param season 番剧的season
     */
    private static XJsonInfo<Long> getLastPlayTimeForPGC(Long epId, Long season) {
        try {
            // Hands the Callable from UserService.getUserStatusForSeason to PubClass.runJob and
            // reads the season progress from the XJsonInfo it returns.
            XJsonInfo<JSONObject> xJsonInfo = PubClass.runJob(UserService.getUserStatusForSeason(season));
            if (xJsonInfo.isNotSuccess()) {
                String msg = "获得某个视频的最后观看进度记录错误：" + xJsonInfo.getMsg();
                Log.e("", msg);
                return new XJsonInfo<>(false, msg);
            }

            // Stays 0 when there is no progress object or the progress points at another episode.
            Long lastPlayTime = 0L;
            JSONObject jsonProgress = xJsonInfo.getData().getJSONObject("progress");
            if (jsonProgress != null) {
                // epId must be non-null, since equals is called on it; the comparison is by boxed
                // value, e.g. epId 345 matches last_ep_id 345. last_time is used as is, without
                // the division by 1000 applied on the other path.
                if (epId.equals(jsonProgress.getLongValue("last_ep_id"))) {
                    lastPlayTime = jsonProgress.getLongValue("last_time");
                }
            }

            Log.i("上次播放时进度（秒）：", "" + lastPlayTime);
            return new XJsonInfo<Long>().setData(lastPlayTime);

        } catch (Exception exception) {
            exception.printStackTrace();
            return new XJsonInfo<>(false, exception.getMessage());
        }
    }

    /**
     * 获取除番剧外的其他视频的上次观看进度
     *
     * @param aid 视频av号
     * @param cid 视频cid
     */
    private static XJsonInfo<Long> getLastPlayTimeForOther(Long aid, Long cid) {
        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/x/player/v2");

        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("aid", aid);
        mapQuery.put("cid", cid);
        http.setMapQuery(mapQuery);

        try {
            XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetJSONObject(http);
            if (xJsonInfo.isNotSuccess()) {
                String msg = "获得某个视频的最后观看进度记录错误：" + xJsonInfo.getMsg();
                Log.e("", msg);
                return new XJsonInfo<>(false, msg);
            }

            Long lastPlayTime = 0L;
            // getLongValue gives 0 when last_play_cid is missing.
            Long last_play_cid = xJsonInfo.getData().getLongValue("last_play_cid");
            // The stored time is used when it belongs to this cid or when no cid is recorded (0);
            // e.g. a matching cid with last_play_time 125000 gives 125 seconds, while a different
            // non-zero cid gives 0. cid must be non-null here.
            if (cid.equals(last_play_cid) || last_play_cid.equals(0L)) {
                lastPlayTime = xJsonInfo.getData().getLongValue("last_play_time") / 1000;
            }

            Log.i("上次播放时进度（秒）：", "" + lastPlayTime);
            return new XJsonInfo<Long>().setData(lastPlayTime);

        } catch (IOException e) {
            e.printStackTrace();
            return new XJsonInfo<>(false, e.getMessage());
        }
    }

    /* end region */

    /* region 其他功能 */

    /**
     * 获取Http的header（UA、Referer及登录Cookie）
     */
    public static Map<String, String> getHttpHeader() {
        // A new PersistentCookieJar is built on each call over the application's
        // SharedPreferences-backed store, so it reads whatever cookies are persisted at this
        // moment.
        CookieJar cookie = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(BaseApplication.getInstance()));
        // Only cookies that the jar matches to the passport URL, by its domain and path rules, are
        // loaded.
        List<Cookie> ck = cookie.loadForRequest(HttpUrl.parse("https://passport.bilibili.com/"));

        Map<String, String> header = new HashMap<>();
        header.put("User-Agent", USER_AGENT);
        header.put("Referer", REFERER);
        List<String> cookieStr = new ArrayList<>();
        for (Cookie ckItem : ck) {
            cookieStr.add(ckItem.name() + "=" + ckItem.value());
        }
        // Cookies are joined as name=value pairs with ";" and no space, and the value starts with
        // a space; e.g. a=1 and b=2 give " a=1;b=2". The header is put even when no cookie was
        // loaded.
        header.put("Cookie", " " + String.join(";", cookieStr));

        return header;
    }

    /**
     * 直接获取字幕文件并格式化
     * @param url 字幕地址
     */
    public static XJsonInfo<List<BO_SubTitle>> downloadZiMuAndFmt(String url) {
        // Unlike the Callable-returning methods, this one performs the request on the calling
        // thread.
        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl(url);

        try {
            XJsonInfo<String> xJsonInfo = BiLiWebController.httpGetOnly(http);
            if (xJsonInfo.isNotSuccess()) {
                String msg = "加载字幕出错：" + xJsonInfo.getMsg();
                Log.e("", msg);
                return new XJsonInfo<>(false, msg);
            }

            // The downloaded text is parsed as JSON, and its "body" array is mapped field by field
            // onto BO_SubTitle by fastjson.
            JSONObject jsonObject = JSON.parseObject(xJsonInfo.getData(), JSONObject.class);
            List<BO_SubTitle> list = jsonObject.getJSONArray("body").toJavaList(BO_SubTitle.class);
            return new XJsonInfo<List<BO_SubTitle>>().setData(list);
        } catch (IOException e) {
            e.printStackTrace();
            return new XJsonInfo<>(false, e.getMessage());
        }
    }

    /**
     * 上报视频观看心跳
     *
     * @param type           视频类型，4 时按番剧上报
     * @param aid            视频的 av 号
     * @param bvid           视频的 bvid
     * @param cid            视频的 cid
     * @param epid           番剧的 ep 号
     * @param season_id      番剧的 season 号
     * @param played_ms      视频的播放进度（毫秒）
     * @param quality        当前播放的视频的清晰度
     * @param video_duration 视频总时长（毫秒）
     */
    public static Callable<XJsonInfo<JSONObject>> updateHeartbeat(int type, Long aid, String bvid, Long cid, Long epid, Long season_id,
                                                                  Long played_ms, int quality, Long video_duration) {
        // Integer division truncates: played_ms 90500 gives 90 and video_duration 1500000 gives
        // 1500; both must be non-null, as they are unboxed.
        long played_s = played_ms / 1000;           // 已经播放的视频进度(秒)
        long video_duration_s = video_duration / 1000;       // 视频总时长（秒）
        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/x/click-interface/web/heartbeat");

        Map<String, Object> mapFormData = new HashMap<>();
        // start_ts is taken when the Callable is built, not when it runs.
        mapFormData.put("start_ts", new Date().getTime() / 1000);    // 开始播放时间戳（秒）
        // mid and csrf are sent only when a user is logged in; otherwise the heartbeat goes out
        // without them.
        if (PubClass.getLoginUser() != null) {
            mapFormData.put("mid", PubClass.getLoginUser().getLongValue("mid"));              // 用户ID
            mapFormData.put("csrf", UserService.getCsrf());
        }

        mapFormData.put("aid", aid);            // av号
        mapFormData.put("cid", cid);            // 视频独立id

        mapFormData.put("type", type);        // 视频类型

        // type 4 selects the season field set (sub_type 1 plus extra); every other type uses
        // sub_type 0 and the plain referrer values.
        if (type != 4) {
            mapFormData.put("sub_type", 0);
            mapFormData.put("refer_url", "https://www.bilibili.com/?spm_id_from=666.4.0.0");
            mapFormData.put("spmid", "333.788.0.0");
            mapFormData.put("from_spmid", "333.1007.tianma.2-1-4.click");
        } else {
            mapFormData.put("sub_type", 1);
            mapFormData.put("refer_url", "https://www.bilibili.com/anime/?spm_id_from=333.1007.0.0");
            mapFormData.put("spmid", "666.25");
            mapFormData.put("from_spmid", "666.4.mylist.0");
            mapFormData.put("extra", "{\"from_outer_spmid\":\"666.4.mylist.0\"}");
        }

        mapFormData.put("dt", 2);
        mapFormData.put("play_type", 1);
        // realtime, played_time, last_play_progress_time and max_play_progress_time all carry the
        // same truncated seconds, while real_played_time is always 0.
        mapFormData.put("realtime", played_s);       // 已经播放的视频进度
        mapFormData.put("played_time", played_s);    // 已经播放的视频进度
        mapFormData.put("real_played_time", 0);
        mapFormData.put("bsource", "");

        mapFormData.put("quality", quality);        // 清晰度

        mapFormData.put("video_duration", video_duration_s); // 视频总时长（秒）
        mapFormData.put("last_play_progress_time", played_s);    // 当前播放点
        mapFormData.put("max_play_progress_time", played_s);

        // A null season_id or epid is sent as an empty string, so both keys are always present.
        mapFormData.put("sid", season_id == null ? "" : season_id);            // 番剧season号
        mapFormData.put("epid", epid == null ? "" : epid);            // 番剧ep号
        http.setMapFormData(mapFormData);

        return () -> {
            try {
                // Sent as a form POST; a failure is only logged, and the XJsonInfo is returned
                // either way.
                XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpPost(http);

                if (xJsonInfo.isNotSuccess()) {
                    Log.i("updateHeartbeat", "上报心跳失败" + xJsonInfo.getMsg());
                } else {
                    // played_s here is the value captured when the Callable was built.
                    Log.i("updateHeartbeat", "上报心跳成功" + played_s);
                }
                return xJsonInfo;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 获得课程基本信息
     *
     * @param seasonId    课程编号
     */
    public static Callable<XJsonInfo<JSONObject>> getLessonInfo(Long seasonId) {
        // Fetches a course season by id from the pugv endpoint and returns the data object
        // unchanged; unlike getSeasonInfo, no "result" key is read.
        DTO_BILI_Http http = new DTO_BILI_Http();
        http.setUrl("https://api.bilibili.com/pugv/view/web/season");

        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("season_id", seasonId);
        http.setMapQuery(mapQuery);

        return () -> {
            try {
                XJsonInfo<JSONObject> xJsonInfo = BiLiWebController.httpGetJSONObject(http);
                if (xJsonInfo.isNotSuccess()) {
                    String msg = "获得课程基本信息错误：" + xJsonInfo.getMsg();
                    Log.e(TAG, msg);
                    return new XJsonInfo<>(false, msg);
                }

                return xJsonInfo;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }
    /* endregion */
}
