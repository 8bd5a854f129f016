/*
 * Builds request tasks for a video site's web and search APIs and turns their JSON replies into
 * XJsonInfo results. Each public method fills a DTO_BILI_Http with a URL and query values when it
 * is called, then returns a Callable that sends the request only when it is run, so the caller
 * chooses the thread and the timing. Inside each task, BiLiWebController or BiliHttp does the
 * transfer. An unsuccessful reply or an IOException becomes an XJsonInfo marked false with a
 * message instead of being thrown, and a success carries the extracted part of the JSON. A static
 * image-size suffix, read once from the cache, is shared by the image URL helpers.
 */
package com.os.bltv.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.common.utils.BiliHttp;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.DateClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.common.utils.WbiClass;
import com.os.bltv.controller.BiLiWebController;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.dtomodel.DTO_BILI_Http;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Response;

/**
 * All members are static and the class keeps no per-request state; every call creates its own
 * DTO_BILI_Http, which only its returned Callable uses.
 */
public class WebService {

    private static final String TAG = "WebService";

    // 图片质量后缀，默认 @200h，可被用户设置 userSettingImgQuality 覆盖（"0" 表示原图）
    private static String g_imageQuality = "@200h";

    /**
     * Appends the current suffix directly to the URL. With the setting "720", a URL ending ".jpg"
     * becomes ".jpg@720h"; with the setting "0", the URL is returned unchanged.
     */
    public static String getImgUrlWithQuality(String urlSrc) {
        return urlSrc +  g_imageQuality;
    }

    public static String getImgUrlWithLowQuality(String urlSrc) {
        return urlSrc + "@200h";
    }

    static {
        // Runs once, when the class is first used, so a later change to the cached setting does
        // not reach g_imageQuality within the same process. A missing value keeps the "@200h"
        // default.
        String userSettingImgQuality = CacheClass.getCache("userSettingImgQuality");
        if(userSettingImgQuality != null){
            // "0" maps to an empty suffix, so image URLs are requested unmodified; any other
            // value, such as "480", becomes "@480h".
            if(userSettingImgQuality.equals("0")) {
                g_imageQuality = "";
            } else {
                g_imageQuality = "@"+userSettingImgQuality + "h";
            }
        }
    }

    /**
     * Requests the main site's home page, then asks BiLiWebController for that site's buvid3
     * cookie. The result carries no data, and its success reflects only the HTTP status.
     */
    public static Callable<XJsonInfo> visitHost() {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://www.bilibili.com");
        return () -> {
            // The response body is never read, only closed. Only the status and the cookies
            // stored for the main site matter here.
            try (Response response = BiliHttp.getHttpResponse(dtoBiliHttp)) {
                // 调用失败
                if(!response.isSuccessful()){
                    Log.e(TAG, "请求bilibili主站失败" + response.message());
                    return new XJsonInfo(false);
                }
                // The cookie check only logs; a missing buvid3 still gives a successful result.
                String buvid = BiLiWebController.getCookie("https://www.bilibili.com", "buvid3");
                if(StringClass.hasValue(buvid)){
                    Log.e(TAG, "请求bilibili主站获得buvid3：" + buvid);
                }
                return new XJsonInfo();
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo(false, e.getMessage());
            }
        };
    }

    /**
     * Downloads the image at the given URL and decodes it into a Bitmap inside the task.
     */
    public static Callable<XJsonInfo<Bitmap>> getImg(String urlSrc) {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl(urlSrc);
        return () -> {
            try (Response response = BiliHttp.getHttpResponse(dtoBiliHttp)) {
                // 调用失败
                if(!response.isSuccessful()){
                    Log.e("", response.message());
                    return new XJsonInfo(false);
                }
                // The stream is decoded inside the try block because the response, and its body
                // stream with it, is closed on leaving the block. BitmapFactory.decodeStream
                // returns null for data it cannot decode, so a successful result may carry null
                // data.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                return new XJsonInfo().setData(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo(false, e.getMessage());
            }
        };
    }

    /**
     * Fetches the user information from the navigation endpoint and rewraps only its data in a new
     * successful XJsonInfo, so the controller result's message is not carried over.
     */
    public static Callable<XJsonInfo<JSONObject>> getNav() {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/web-interface/nav");
        return () -> {
            try {
                XJsonInfo x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获得导航栏用户信息错误："+x.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<JSONObject>(false, msg);
                }
                // The controller result is raw-typed here, so its data is cast to JSONObject
                // before it is wrapped.
                return new XJsonInfo<JSONObject>().setData( (JSONObject)x.getData());
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * With a null rid the query map stays empty; a non-null rid adds both rid and type=all
     * together.
     */
    public static Callable<XJsonInfo<JSONArray>> getListRank(Long rid) {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/web-interface/ranking/v2");
        Map<String, Object> map = new HashMap<>();
        if(rid != null) {
            map.put("rid", rid);
            map.put("type", "all");
        }
        dtoBiliHttp.setMapQuery(map);
        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获得排行榜错误："+x.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<JSONArray>(false, msg);
                }
                // A reply without "list" becomes an empty array, so callers can iterate without a
                // null check.
                JSONArray data = x.getData().getJSONArray("list");
                if (data == null) {
                    data = new JSONArray();
                }
                return new XJsonInfo<JSONArray>().setData( data);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * season_type is sent as given and day is a fixed query value; only season_type varies between
     * calls.
     */
    public static Callable<XJsonInfo<JSONArray>> getListSeasonRank(Integer season_type) {
        // 番剧、动画排行榜
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/pgc/season/rank/web/list");
        Map<String, Object> map = new HashMap<>();
        map.put("day", 3);
        map.put("season_type", season_type);
        dtoBiliHttp.setMapQuery(map);
        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获得动画排行榜错误："+x.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<JSONArray>(false, msg);
                }
                // Uses the same empty-array fallback as getListRank.
                JSONArray data = x.getData().getJSONArray("list");
                if (data == null) {
                    data = new JSONArray();
                }
                return new XJsonInfo<JSONArray>().setData( data);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Only pn varies; ps is fixed at 20.
     */
    public static Callable<XJsonInfo<JSONArray>> getListPopular(Integer pn) {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/web-interface/popular");
        Map<String, Object> map = new HashMap<>();
        map.put("pn", pn);
        map.put("ps", 20);
        dtoBiliHttp.setMapQuery(map);
        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获得综合热门错误："+x.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<JSONArray>(false, msg);
                }
                // Starts from an empty array and replaces it only when "list" is present, which
                // has the same effect as the null fallback in the ranking methods.
                JSONArray data = new JSONArray();
                if (x.getData().getJSONArray("list") != null) {
                    data = x.getData().getJSONArray("list");
                }
                return new XJsonInfo<JSONArray>().setData(data);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * All query values are fixed strings, so every call builds the same request; there is no
     * parameter for paging through the feed.
     */
    public static Callable<XJsonInfo<JSONArray>> getListFeed() {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/web-interface/index/top/feed/rcmd");

        Map<String, Object> map = new HashMap<>();
        map.put("y_num", "4");
        map.put("fresh_type", "4");
        map.put("feed_version", "V8");
        map.put("fresh_idx_1h", "1");
        map.put("fetch_row", "4");
        map.put("fresh_idx", "1");
        map.put("brush", "1");
        map.put("homepage_ver", "1");
        map.put("ps", "30");
        map.put("outside_trigger", "");

        dtoBiliHttp.setMapQuery(map);
        return () -> {
              try {
                  XJsonInfo<JSONObject> x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                  if(x.isNotSuccess()) {
                      String msg = "获得推荐错误："+x.getMsg();
                      Log.e("", msg);
                      return new XJsonInfo<JSONArray>(false, msg);
                  }
                  // This endpoint's entries sit under "item" rather than "list"; a missing key
                  // gives an empty array.
                  JSONArray data = x.getData().getJSONArray("item");
                  if (data == null) {
                      data = new JSONArray();
                  }
                  return new XJsonInfo<JSONArray>().setData( data);
              } catch (IOException e) {
                  e.printStackTrace();
                  return new XJsonInfo<>(false, e.getMessage());
              }
          };
    }

    /**
     * Uses httpGetJSONArray because the data here is itself an array, which is passed straight
     * through.
     */
    public static Callable<XJsonInfo<JSONArray>> getListRankRegion(Integer rid) {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/web-interface/ranking/region");
        Map<String, Object> map = new HashMap<>();
        map.put("rid", rid);
        // day and original are fixed; only rid varies per call.
        map.put("day", 7);
        map.put("original", 0);
        dtoBiliHttp.setMapQuery(map);
        return () -> {
            try {
                XJsonInfo<JSONArray> x = BiLiWebController.httpGetJSONArray(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获得分区热门错误："+x.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<JSONArray>(false, msg);
                }
                return new XJsonInfo<JSONArray>().setData( x.getData());
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Sends the region id with the caller's page number and page size unchanged.
     */
    public static Callable<XJsonInfo<JSONArray>> getListDynamicRegion(Integer rid, int pageNumber, int pageSize) {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/web-interface/dynamic/region");
        Map<String, Object> map = new HashMap<>();
        map.put("rid", rid);
        map.put("ps", pageSize);
        map.put("pn", pageNumber);
        dtoBiliHttp.setMapQuery(map);
        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获得分区动态错误："+x.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<JSONArray>(false, msg);
                }
                // There is no empty-array fallback here. If "archives" is absent, the successful
                // result carries null, because fastjson's getJSONArray returns null for a missing
                // key.
                return new XJsonInfo<JSONArray>().setData( x.getData().getJSONArray("archives"));
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * On success the controller's result object is returned as it is, so callers get the whole
     * data object rather than an extracted list.
     */
    public static Callable<XJsonInfo<JSONObject>> getListChannel() {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/web-interface/web/channel/category/list");
        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获得频道集合错误："+x.getMsg();
                    Log.e("", msg);
                    return new XJsonInfo<JSONObject>(false, msg);
                }
                return x;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Asks for one video, with ps and pn both 1, because only the category lists in the reply are
     * used.
     */
    public static Callable<XJsonInfo<JSONObject>> getListVideoTypeForUpByWbi(Long mid) {
        // 使用wbi的接口，获得视频投稿的分类（slist、tlist）
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/space/wbi/arc/search");
        Map<String, Object> map = new HashMap<>();
        map.put("mid", mid);
        map.put("tid", 0);

        Integer pageNum = 1;
        map.put("ps", pageNum);
        map.put("pn", pageNum);
        map.put("order", "pubdate");
        map.put("order_avoided", "true");
        // 对参数做wbi签名
        dtoBiliHttp.setUrl(dtoBiliHttp.getUrl() + "?" + WbiClass.getWbi(map));
        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获得up主频分类集合Wbi错误："+x.getMsg();
                    Log.e(TAG, msg);
                    return new XJsonInfo<JSONObject>(false, msg);
                }
                // A successful reply without "list" is reported as a failure, so callers never
                // receive a half-filled object.
                JSONObject list = x.getData().getJSONObject("list");
                // 接口异常处理
                if(list == null) {
                    return new XJsonInfo<JSONObject>(false, "接口异常，请重试");
                }
                JSONArray slist = list.getJSONArray("slist");
                JSONObject tlist = list.getJSONObject("tlist");

                // 返回 slist 和 tlist

                JSONObject data = new JSONObject();
                data.put("slist",slist);
                data.put("tlist",tlist);

                return new XJsonInfo<JSONObject>().setData( data );
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Fetches one page of 30 videos for an uploader, optionally filtered by tid and special_type,
     * and signs the query in the same way as getListVideoTypeForUpByWbi.
     */
    public static Callable<XJsonInfo<JSONArray>> getListVideoForUpByWbi(Long mid, int pageNum, Long tid, String special_type) {
        // 使用wbi的接口，获得视频投稿列表
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/space/wbi/arc/search");
        Map<String, Object> map = new HashMap<>();
        map.put("mid", mid);
        // tid 为空或负数时取 0
        if(tid == null || tid < 0) {
            // For example, a tid of -3 or null is sent as 0, the same value the category method
            // uses.
            tid = 0L;
        }
        map.put("tid", tid);
        Integer 默认页长度 = 30;
        map.put("ps", 默认页长度);
        map.put("pn", pageNum);
        // 特殊分类，有值时才传
        if(StringClass.hasValue(special_type)){
            map.put("special_type", special_type);
        }
        map.put("order", "pubdate");
        map.put("order_avoided", "true");
        // 对参数做wbi签名
        dtoBiliHttp.setUrl(dtoBiliHttp.getUrl() + "?" + WbiClass.getWbi(map));
        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获得up主频道视频投稿Wbi错误："+x.getMsg();
                    Log.e(TAG, msg);
                    return new XJsonInfo<JSONArray>(false, msg);
                }
                JSONObject list = x.getData().getJSONObject("list");
                // 接口异常处理
                if(list == null) {
                    return new XJsonInfo<JSONArray>(false, "接口异常，请重试");
                }
                // "vlist" is returned as found and may be null when absent; only a missing "list"
                // counts as a failure.
                JSONArray data = list.getJSONArray("vlist");
                return new XJsonInfo<JSONArray>().setData(data);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<JSONArray>(false, e.getMessage());
            }
        };
    }

    /**
     * Unsigned request whose query goes through setMapQuery; the page size is fixed at 30, as in
     * the signed version.
     */
    public static Callable<XJsonInfo<JSONArray>> getListVideoForUpByNoLogin(Long mid, int pageNum) {
        // 对于未登录时的用户，使用其http路由
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/space/arc/list");

        Map<String, Object> map = new HashMap<>();
        map.put("mid", mid);
        map.put("ps", 30);
        map.put("pn", pageNum);

        dtoBiliHttp.setMapQuery(map);

        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获得up主频道视频投稿NoLogin错误："+x.getMsg();
                    Log.e(TAG, msg);
                    return new XJsonInfo<JSONArray>(false, msg);
                }

                // Here a missing "archives" counts as a failure rather than an empty page.
                JSONArray data = x.getData().getJSONArray("archives");
                if(data ==  null) {
                    return new XJsonInfo<JSONArray>(false, "接口异常，请重试");
                }

                return new XJsonInfo<JSONArray>().setData( data );
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<JSONArray>(false, e.getMessage());
            }
        };
    }

    /**
     * Sends photo=false along with the mid; on success the controller's result is returned
     * unchanged.
     */
    public static Callable<XJsonInfo<JSONObject>> getUpCardInfo(Long mid) {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/web-interface/card");

        Map<String, Object> map = new HashMap<>();
        map.put("mid", mid);
        map.put("photo", false);

        dtoBiliHttp.setMapQuery(map);

        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获得up主名片信息错误："+x.getMsg();
                    Log.e(TAG, msg);
                    return new XJsonInfo<JSONObject>(false, msg);
                }
                return x;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<JSONObject>(false, e.getMessage());
            }
        };
    }

    /**
     * Uses httpGetBase for this search host, as the other search-host methods do, and reads the
     * array under "result".
     */
    public static Callable<XJsonInfo<JSONArray>> getListPartitionVideoForHot(long cate_id, int page, Date timeFrom, Date timeTo) {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://s.search.bilibili.com/cate/search");
        Map<String, Object> map = new HashMap<>();
        map.put("main_ver", "v3");
        map.put("search_type", "video");
        map.put("view_type", "hot_rank");
        map.put("copy_right", -1);
        map.put("new_web_tag", 1);
        map.put("order", "click");
        map.put("page", page);
        map.put("pagesize", 30);

        map.put("cate_id", cate_id);
        // 日期
        map.put("time_from", DateClass.fmt(timeFrom, "yyyyMMdd"));
        map.put("time_to", DateClass.fmt(timeTo, "yyyyMMdd"));

        dtoBiliHttp.setMapQuery(map);
        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetBase(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获得频道集合错误："+x.getMsg();
                    Log.e(TAG, msg);
                    return new XJsonInfo<JSONArray>(false, msg);
                }

                // There is no null fallback; a missing "result" gives a success with null data.
                return new XJsonInfo<JSONArray>().setData( x.getData().getJSONArray("result") );
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Builds the suggestion query from fixed values plus term; the fixed rnd and spmid strings are
     * sent exactly as written.
     */
    public static Callable<XJsonInfo<JSONArray>> getListSearchSuggest(String term) {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://s.search.bilibili.com/main/suggest");

        Map<String, Object> map = new HashMap<>();
        map.put("func", "suggest");
        map.put("suggest_type", "accurate");
        map.put("sub_type", "tag");
        map.put("main_ver", "v1");
        map.put("highlight", "");
        map.put("bangumi_acc_num", "1");
        map.put("special_acc_num", "1");
        map.put("topic_acc_num", "1");
        map.put("upuser_acc_num", "3");
        map.put("tag_num", "10");
        map.put("bangumi_num", "10");
        map.put("upuser_num", "10");
        map.put("term", term);
        map.put("rnd", "0.5578601352930643");
        map.put("special_num", "10");
        map.put("spmid", "333.337");

        // When a login user exists, its buvid and mid values are added as buvid and userid;
        // otherwise both keys are left out of the query.
        if(PubClass.getLoginUser() != null) {
            map.put("buvid", PubClass.getLoginUser().getString("buvid"));
            map.put("userid", PubClass.getLoginUser().getString("mid"));
        }

        dtoBiliHttp.setMapQuery(map);

        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetBase(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "搜索关键字建议错误："+x.getMsg();
                    Log.e(TAG, msg);
                    return new XJsonInfo<JSONArray>(false, msg);
                }
                JSONArray r = new JSONArray();
                // result is unpacked only when it is a JSONObject; any other type, or its absence,
                // gives an empty array. A JSONObject without "tag" gives null from getJSONArray.
                Object o = x.getData().get("result");
                if(o instanceof  JSONObject) {
                    r = ((JSONObject) o).getJSONArray("tag");
                }

                return new XJsonInfo<JSONArray>().setData(r);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Sends no query parameters and reads the "list" array from the hot-word reply, without a null
     * fallback.
     */
    public static Callable<XJsonInfo<JSONArray>> getListSearchHotWord() {
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://s.search.bilibili.com/main/hotword");
        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetBase(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "获取热搜关键字列表错误："+x.getMsg();
                    Log.e(TAG, msg);
                    return new XJsonInfo<JSONArray>(false, msg);
                }
                return new XJsonInfo<JSONArray>().setData( x.getData().getJSONArray("list"));
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    // 综合搜索
    public static Callable<XJsonInfo<JSONArray>> getListSearch(String keyword, int page) {
        // Sends only keyword and page, and passes through the array under "result" with no null
        // fallback.
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/web-interface/search/all/v2");

        Map<String, Object> map = new HashMap<>();

        map.put("keyword",keyword);

        map.put("page",page);

        dtoBiliHttp.setMapQuery(map);

        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "综合搜索错误："+x.getMsg();
                    Log.e(TAG, msg);
                    return new XJsonInfo<JSONArray>(false, msg);
                }
                return new XJsonInfo<JSONArray>().setData( x.getData().getJSONArray("result") );
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    // 分类搜索：传入一个关键字，一个tid，搜索这个结果
    public static Callable<XJsonInfo<JSONArray>> getListSearchWithType(String keyword, long tid, int page) {
        // Restricts the search to videos in one tid, ordered by totalrank, with duration "0" and
        // an empty category_id, all fixed; only keyword, tid and page vary.
        DTO_BILI_Http dtoBiliHttp = new DTO_BILI_Http();
        dtoBiliHttp.setUrl("https://api.bilibili.com/x/web-interface/search/type");

        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("search_type", "video");
        map.put("order", "totalrank");
        map.put("duration", "0");
        map.put("tids", tid);
        map.put("category_id", "");
        map.put("page", page);

        dtoBiliHttp.setMapQuery(map);

        return () -> {
            try {
                XJsonInfo<JSONObject> x = BiLiWebController.httpGetJSONObject(dtoBiliHttp);
                if(x.isNotSuccess()) {
                    String msg = "分类搜索错误："+x.getMsg();
                    Log.e(TAG, msg);
                    return new XJsonInfo<JSONArray>(false, msg);
                }

                return new XJsonInfo<JSONArray>().setData( x.getData().getJSONArray("result") );
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }
}
