/*
 * Wraps calls to the remote site's web API for the logged-in user: QR login, session and cookie
 * refresh, history, the dynamic feed, favourites, likes, coins, follow relations, followed
 * seasons, subscriptions and paid lessons. Most public methods build a DTO_BILI_Http request (URL
 * plus a query, form or cookie map) at once and return a Callable that sends it through
 * BiLiWebController only when it is called. Login values such as the csrf token and the user mid
 * are read from PubClass while the request is built, so a Callable carries the login state of that
 * moment. Each Callable turns a non-success reply or an IOException into a failed XJsonInfo with a
 * message, and some also clear the stored login through PubClass.loginOut.
 */
package com.os.bltv.service;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.StringClass;
import com.os.bltv.controller.BiLiWebController;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.dtomodel.DTO_BILI_Http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserService {

    private final static String TAG = "UserService";

    /**
     * Builds the request for a new login QR code. On success the Callable returns the controller's
     * reply unchanged, so callers read the QR data from its JSONObject. On failure a new XJsonInfo
     * holding only false and the prefixed message replaces the reply, so the reply's own code is
     * not carried over.
     */
    public static Callable<XJsonInfo<JSONObject>> getLoginQRCode() {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://passport.bilibili.com/x/passport-login/web/qrcode/generate");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("source", "main-mini");
        dto_bili_http.setMapQuery(mapQuery);
        // The lambda captures the request object built above, so calling the same Callable twice
        // sends the identical query again.
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                // The same three-way shape repeats in every Callable below: pass the success
                // through, log and re-wrap a non-success reply, or turn an IOException into a
                // failure.
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得登录二维码错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Only IOException is caught. Any other exception thrown by the controller or
                // while reading the reply leaves call() and reaches whoever runs the Callable.
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Polls the login state for the qrcodeKey the caller passes, sending the same source value as
     * getLoginQRCode. The reply is passed through untouched, so the caller reads the scan status
     * from its data.
     */
    public static Callable<XJsonInfo<JSONObject>> getLoginQRCodeStatus(String qrcodeKey) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://passport.bilibili.com/x/passport-login/web/qrcode/poll");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("source", "main-mini");
        mapQuery.put("qrcode_key", qrcodeKey);
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得登录二维码扫码结果错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * SESSDATA goes out as a cookie, not a query parameter. The lookup does not read PubClass, so
     * a caller can pass a session value it holds before that value is stored as the login user.
     */
    public static Callable<XJsonInfo<JSONObject>> getUserInfo(String SESSDATA) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/web-interface/nav");
        Map<String, String> mapCookies = new HashMap<>();
        mapCookies.put("SESSDATA", SESSDATA);
        dto_bili_http.setMapCookies(mapCookies);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得登录用户信息错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * With no stored login user, or no "url" in it, the returned Callable sends nothing and yields
     * a default XJsonInfo, the same kind of object the success path returns. Otherwise it requests
     * that URL with httpGetOnly and throws away the body.
     */
    public static Callable<XJsonInfo> accessSSOCrossDomain() {
        JSONObject jsonObjUser = PubClass.getLoginUser();
        if (jsonObjUser == null) {
            return () -> new XJsonInfo<>();
        }
        // The URL is taken from the stored login user JSON once, while the Callable is built.
        String uri = jsonObjUser.getString("url");
        if (!StringClass.hasValue(uri)) {
            return () -> new XJsonInfo<>();
        }
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl(uri);
        return () -> {
            try {
                XJsonInfo retInfo = BiLiWebController.httpGetOnly(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "访问sso主站错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return new XJsonInfo<>();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Fetches the list of sso URLs, sending the stored csrf token as biliCSRF. Inside the same
     * Callable it then requests each URL in order. The first failing URL stops the loop and its
     * message is returned. An empty list sends no further requests and still returns the default
     * result.
     */
    public static Callable<XJsonInfo> accessSSOList() {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://passport.bilibili.com/x/passport-login/web/sso/list");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("biliCSRF", getCsrf());
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得全部sso网站错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                // The reply data is cast to JSONObject and its "sso" array is read as plain URL
                // strings.
                JSONObject jsonObj = (JSONObject) retInfo.getData();
                JSONArray jsonArray = jsonObj.getJSONArray("sso");
                // The requests run one after another on the thread running the Callable, so its
                // run time grows with the number of entries. For example, three URLs mean four
                // requests in total.
                for (int i = 0; i < jsonArray.size(); i++) {
                    String uri = jsonArray.getString(i);
                    DTO_BILI_Http dto_bili_http2 = new DTO_BILI_Http();
                    dto_bili_http2.setUrl(uri);
                    XJsonInfo retInfo2 = BiLiWebController.httpGetJSONObject(dto_bili_http2);
                    if (retInfo2.isNotSuccess()) {
                        String errMsg = "访问sso网站错误：" + retInfo2.getMsg();
                        Log.e(TAG, errMsg);
                        return new XJsonInfo<>(false, errMsg);
                    }
                }
                return new XJsonInfo<>();
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Reads the "bili_jct" field of the stored login user, or returns null when nobody is logged
     * in. The builders below put it into their csrf or biliCSRF parameter.
     */
    public static String getCsrf() {
        JSONObject jsonObjUser = PubClass.getLoginUser();
        if (jsonObjUser == null) {
            return null;
        }
        return jsonObjUser.getString("bili_jct");
    }

    /**
     * The same lookup as getCsrf, for the "SESSDATA" field of the stored login user.
     */
    public static String getSESSDATA() {
        JSONObject jsonObjUser = PubClass.getLoginUser();
        if (jsonObjUser == null) {
            return null;
        }
        return jsonObjUser.getString("SESSDATA");
    }

    /**
     * Queries the unread-session endpoint with fixed build, mobi_app and unread_type values, and
     * passes the reply through unchanged.
     */
    public static Callable<XJsonInfo<JSONObject>> chkSession() {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.vc.bilibili.com/session_svr/v1/session_svr/single_unread");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("build", 0);
        mapQuery.put("mobi_app", "web");
        mapQuery.put("unread_type", 0);
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "不知是什么错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Sends the stored csrf token, read at build time, in the query. The reply is passed through
     * unchanged, and the caller reads from it whether the cookie needs refreshing.
     */
    public static Callable<XJsonInfo<JSONObject>> chkCookieInfo() {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://passport.bilibili.com/x/passport-login/web/cookie/info");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("csrf", getCsrf());
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "检查是否需要刷新cookie错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Loads the page under the correspond path, built from the caller's correspondPath, and pulls
     * out the value that refreshCookie takes as refresh_csrf. The data of the httpGetOnly reply is
     * treated as the page text, which is why it is cast to CharSequence for the regex.
     */
    public static Callable<XJsonInfo<String>> getRefreshCsrf(String correspondPath) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://www.bilibili.com/correspond/1/" + correspondPath);
        return () -> {
            try {
                XJsonInfo retInfo = BiLiWebController.httpGetOnly(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获取refresh_csrf错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                // <div id="1-name">54f6e47cfe471a8e4b2e2f9c24cfd5e6</div>
                Pattern pattern = Pattern.compile("<div id=\"1-name\">([a-f0-9]+)</div>");
                // The pattern accepts only lowercase hex digits inside that exact div, and find()
                // takes the first match. A page without the div gives a failure instead of an
                // empty token.
                Matcher matcher = pattern.matcher((CharSequence) retInfo.getData());
                boolean matchFound = matcher.find();
                if (!matchFound) {
                    return new XJsonInfo<>(false, "没有获得refresh_csrf");
                }
                // setData puts the captured group in place of the page text on the same reply
                // object and returns that object. The caller therefore gets only the matched hex
                // text.
                return retInfo.setData(matcher.group(1));
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Posts the refresh form with the stored csrf, the caller's refresh_csrf and the old
     * refresh_token, all read at build time. On success it saves the new refresh_token into the
     * login user, then sends the confirm request with the old token. If only the confirm fails, a
     * failure is returned but the new token has already been stored.
     */
    public static Callable<XJsonInfo<Boolean>> refreshCookie(String refresh_csrf) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://passport.bilibili.com/x/passport-login/web/cookie/refresh");
        // Precondition: a login user must be stored when this is built, because its refresh_token
        // is read here without a null check.
        String oldToken = PubClass.getLoginUser().getString("refresh_token");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("csrf", getCsrf());
        mapQuery.put("refresh_csrf", refresh_csrf);
        mapQuery.put("source", "main_web");
        mapQuery.put("refresh_token", oldToken);
        // These values go out as form data through httpPost, unlike the query maps of the GET
        // builders.
        dto_bili_http.setMapFormData(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpPost(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "刷新Cookie错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    JSONObject jsonObject = retInfo.getData();
                    String newToken = jsonObject.getString("refresh_token");
                    JSONObject user = PubClass.getLoginUser();
                    // The login user JSON is changed and then written back through setLoginUser,
                    // so later reads of the stored user return the new token.
                    user.put("refresh_token", newToken);
                    PubClass.setLoginUser(user);
                    DTO_BILI_Http dto_bili_http2 = new DTO_BILI_Http();
                    dto_bili_http2.setUrl("https://passport.bilibili.com/x/passport-login/web/confirm/refresh");
                    Map<String, Object> mapQuery2 = new HashMap<>();
                    // getCsrf runs inside the Callable here, so it reads the login user as stored
                    // after the update above. The first post used the value read at build time.
                    mapQuery2.put("csrf", getCsrf());
                    mapQuery2.put("refresh_token", oldToken);
                    dto_bili_http2.setMapFormData(mapQuery2);
                    XJsonInfo retInfo2 = BiLiWebController.httpPost(dto_bili_http2);
                    if (retInfo2.isNotSuccess()) {
                        String errMsg = "确认更新Cookie错误：" + retInfo2.getMsg();
                        Log.e(TAG, errMsg);
                        return new XJsonInfo<>(false, errMsg);
                    } else {
                        return new XJsonInfo<>();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Cursor-paged archive history. view_at, max and ps are forwarded as given, with type and
     * business fixed to archive. A logged-out reply is reported separately from other failures.
     */
    public static Callable<XJsonInfo<JSONObject>> getListHistory(int view_at, int max, int ps) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/web-interface/history/cursor");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("type", "archive");
        mapQuery.put("business", "archive");
        mapQuery.put("ps", ps);
        mapQuery.put("view_at", view_at);
        mapQuery.put("max", max);
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    // When chkErrMsgIsLoginOut answers true, the stored login has already been
                    // cleared. The result then carries code 10006 and a re-login message so
                    // callers can tell it apart from other failures, and nothing is logged in that
                    // case.
                    if (chkErrMsgIsLoginOut(retInfo)) {
                        return new XJsonInfo<>(false, "账号登录状态已过期，请重新登录").setCode(10006);
                    }
                    String errMsg = "获得播放历史集合错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * A reply counts as logged out when its message equals the not-logged-in text or its code is
     * -101. For example, code -101 with any message returns true. A true answer also calls
     * PubClass.loginOut, so calling this check clears the session whenever it says yes.
     */
    private static boolean chkErrMsgIsLoginOut(XJsonInfo xJsonInfo) {
        boolean ret = "账号未登录".equals(xJsonInfo.getMsg());
        if (-101 == xJsonInfo.getCode()) {
            ret = true;
        }
        if (ret) {
            PubClass.loginOut();
        }
        return ret;
    }

    /**
     * Video-type dynamic feed, paged by page number. timezone_offset and type are fixed values
     * sent on every call.
     */
    public static Callable<XJsonInfo<JSONObject>> getListDynamic(int page, String offset) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/polymer/web-dynamic/v1/feed/all");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("timezone_offset", -480);
        mapQuery.put("type", "video");
        mapQuery.put("page", page);
        // Page 1 leaves the offset key out entirely, so the offset argument may be null there. For
        // example, page 3 with offset "x" sends both page=3 and offset=x.
        if (page > 1) {
            mapQuery.put("offset", offset);
        }
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得播放历史集合错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Uses the same history cursor endpoint as getListHistory with a fixed page size of 20 and no
     * logged-out check. view_at and max are sent only when max is positive, so max 0 asks for the
     * first page.
     */
    public static Callable<XJsonInfo<JSONObject>> getListStar(int view_at, int max) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/web-interface/history/cursor");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("type", "archive");
        mapQuery.put("business", "archive");
        mapQuery.put("ps", 20);
        // For example, getListStar(0, 0) sends only type, business and ps, while getListStar(t, 5)
        // also adds view_at=t and max=5.
        if (max > 0) {
            mapQuery.put("view_at", view_at);
            mapQuery.put("max", max);
        }
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得播放历史集合错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * aid is checked only when the Callable runs, so building with null succeeds and running it
     * returns a failure without a request. The reply's "favoured" field becomes the Boolean data,
     * and a missing field gives null data.
     */
    public static Callable<XJsonInfo<Boolean>> getVideoHasFavoured(Long aid) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/v2/fav/video/favoured");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("aid", aid);
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                if (aid == null) {
                    return new XJsonInfo<>(false, "获得视频是否被收藏错误：aid不能为空");
                }
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得视频是否被收藏错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                Boolean hasValue = retInfo.getData().getBoolean("favoured");
                return new XJsonInfo<Boolean>().setData(hasValue);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Posts a favourite change for resource rid, with type forwarded as 2. The folder ids and csrf
     * are added only when a login user exists, and each id list only when it has a value. For
     * example, favVideo(rid, "12", null) sends add_media_ids=12 and no del_media_ids. The reply's
     * "prompt" field becomes the Boolean data.
     */
    public static Callable<XJsonInfo<Boolean>> favVideo(Long rid, String addMediaIds, String delMediaIds) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/v3/fav/resource/deal");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("rid", rid);
        mapQuery.put("type", 2);
        if (PubClass.getLoginUser() != null) {
            if (StringClass.hasValue(addMediaIds)) {
                mapQuery.put("add_media_ids", addMediaIds);
            }
            if (StringClass.hasValue(delMediaIds)) {
                mapQuery.put("del_media_ids", delMediaIds);
            }
            mapQuery.put("csrf", getCsrf());
        }
        dto_bili_http.setMapFormData(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpPost(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "收藏视频错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                Boolean hasValue = retInfo.getData().getBoolean("prompt");
                return new XJsonInfo<Boolean>().setData(hasValue);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * getUserDefFavoredFolderId() blocks on a network call while this Callable is being built,
     * unlike the other builders. Without a default folder the Callable yields a failure.
     */
    public static Callable<XJsonInfo<Boolean>> addFavVideo(Long aid) {
        Long folderId = getUserDefFavoredFolderId();
        if (folderId == null) return () -> new XJsonInfo<>(false, "收藏视频错误：获取默认收藏夹失败");
        // The default folder id goes on the add side. removeFavVideo puts the same id on the
        // delete side instead.
        return favVideo(aid, folderId.toString(), null);
    }

    /**
     * Mirrors addFavVideo: it also blocks while building to find the default folder, then removes
     * aid from that folder only.
     */
    public static Callable<XJsonInfo<Boolean>> removeFavVideo(Long aid) {
        Long folderId = getUserDefFavoredFolderId();
        if (folderId == null) return () -> new XJsonInfo<>(false, "收藏视频错误：获取默认收藏夹失败");
        return favVideo(aid, null, folderId.toString());
    }

    /**
     * Runs getListFavouredFolder on a one-thread pool, waits for it and returns the id of the
     * first folder in the list. Any failure, including an exception from the wait or from reading
     * the first entry, is logged and gives null. The finally block shuts the pool down on every
     * path. It blocks the calling thread until the request finishes.
     */
    public static Long getUserDefFavoredFolderId() {
        List<Future> futures = new ArrayList<>();
        ExecutorService executors = Executors.newFixedThreadPool(1);
        try {
            // The FutureTask is submitted as a Runnable, so the Future from submit only signals
            // completion. The result is read afterwards with task.get().
            FutureTask<XJsonInfo<JSONArray>> task = new FutureTask<XJsonInfo<JSONArray>>(getListFavouredFolder());
            futures.add(executors.submit(task));
            for (Future future : futures) {
                future.get();
            }
            XJsonInfo<JSONArray> retInfo = task.get();
            if (retInfo.isNotSuccess()) {
                Log.i("", retInfo.getMsg());
                return null;
            }
            JSONArray jsonArray = retInfo.getData();
            // The first element is taken as the default folder. An empty list throws here, lands
            // in the catch and returns null.
            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
            return jsonObject.getLongValue("id");
        } catch (Exception e) {
            Log.i("", e.getMessage());
            return null;
        } finally {
            executors.shutdown();
        }
    }

    /**
     * Lists every folder the logged-in user created, sending up_mid only when a login user exists.
     * A success reply without a "list" key is treated as an expired login: PubClass.loginOut is
     * called and a failure is returned.
     */
    public static Callable<XJsonInfo<JSONArray>> getListFavouredFolder() {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/v3/fav/folder/created/list-all");
        Map<String, Object> mapQuery = new HashMap<>();
        if (PubClass.getLoginUser() != null) {
            mapQuery.put("up_mid", PubClass.getLoginUserMid());
        }
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得用户全部收藏夹错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                JSONObject jsonObject = retInfo.getData();
                if (jsonObject.containsKey("list")) {
                    return new XJsonInfo<JSONArray>().setData(jsonObject.getJSONArray("list"));
                } else {
                    PubClass.loginOut();
                    return new XJsonInfo<>(false, "账号登录状态已过期，请重新登录");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Fetches one page of 20 items from folder mediaId, ordered by mtime, with pn as the page
     * number. A reply without "medias" yields an empty array instead of null, so callers can
     * iterate straight away.
     */
    public static Callable<XJsonInfo<JSONArray>> getListFavouredVideoByFolder(Long mediaId, int pn) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/v3/fav/resource/list");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("media_id", mediaId);
        mapQuery.put("tid", 0);
        mapQuery.put("order", "mtime");
        mapQuery.put("type", 0);
        mapQuery.put("ps", 20);
        mapQuery.put("pn", pn);
        mapQuery.put("platform", "web");
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得用户全部收藏夹错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                JSONArray jsonArray = retInfo.getData().getJSONArray("medias");
                if (jsonArray == null) {
                    jsonArray = JSONArray.parseArray("[]");
                }
                return new XJsonInfo<JSONArray>().setData(jsonArray);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Uses httpGetInt and compares its data to 1: 1 gives true and any other number gives false.
     * Like getVideoHasFavoured, aid is checked only when the Callable runs.
     */
    public static Callable<XJsonInfo<Boolean>> getVideoHasLike(Long aid) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/web-interface/archive/has/like");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("aid", aid);
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                if (aid == null) {
                    return new XJsonInfo<>(false, "获得视频是否被点赞错误：aid不能为空");
                }
                XJsonInfo<Integer> retInfo = BiLiWebController.httpGetInt(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得视频是否被点赞错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                boolean hasValue = retInfo.getData() == 1;
                return new XJsonInfo<Boolean>().setData(hasValue);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Shared by addLikeVideo and removeLikeVideo, which pass like values 1 and 2. The other form
     * fields are fixed values sent on every call, csrf is added only when logged in, and the reply
     * passes through unchanged.
     */
    private static Callable<XJsonInfo> likeVideo(Long aid, int likeType) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/web-interface/archive/like");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("aid", aid);
        mapQuery.put("like", likeType);
        mapQuery.put("eab_x", 2);
        mapQuery.put("ramval", 1);
        mapQuery.put("source", "web_normal");
        mapQuery.put("ga", 1);
        if (PubClass.getLoginUser() != null) {
            mapQuery.put("csrf", getCsrf());
        }
        dto_bili_http.setMapFormData(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpPost(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "点赞视频错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    public static Callable<XJsonInfo> addLikeVideo(Long aid) {
        return likeVideo(aid, 1);
    }

    public static Callable<XJsonInfo> removeLikeVideo(Long aid) {
        return likeVideo(aid, 2);
    }

    /**
     * Returns the reply's "multiply" field as the number of coins the current user has given aid.
     * A null aid fails at run time without a request.
     */
    public static Callable<XJsonInfo<Integer>> getVideoCoinsForMe(Long aid) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/web-interface/archive/coins");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("aid", aid);
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                if (aid == null) {
                    return new XJsonInfo<>(false, "获得当前用户给视频投了多少币错误：aid不能为空");
                }
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得当前用户给视频投了多少币错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                int coins = retInfo.getData().getInteger("multiply");
                return new XJsonInfo<Integer>().setData(coins);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Posts multiply coins for aid, with select_like fixed to 0. multiply is forwarded without a
     * range check, and csrf is added only when a login user exists.
     */
    public static Callable<XJsonInfo> addCoinForVideo(Long aid, int multiply) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/web-interface/coin/add");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("aid", aid);
        mapQuery.put("multiply", multiply);
        mapQuery.put("select_like", 0);
        if (PubClass.getLoginUser() != null) {
            mapQuery.put("csrf", getCsrf());
        }
        dto_bili_http.setMapFormData(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpPost(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "投币视频错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Looks up the current user's relation to user fid and passes the reply through. A null fid
     * fails at run time without a request.
     */
    public static Callable<XJsonInfo<JSONObject>> getRelation(Long fid) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/relation");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("fid", fid);
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                if (fid == null) {
                    return new XJsonInfo<>(false, "查询用户与自己关系错误：fid不能为空");
                }
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "查询用户与自己关系错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                return retInfo;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Posts a relation change for fid. act is forwarded as given, re_src is a fixed value and csrf
     * is added only when logged in. The four wrappers below fix act to 1, 2, 5 or 6.
     */
    public static Callable<XJsonInfo> relationModify(Long fid, int act) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/relation/modify");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("fid", fid);
        mapQuery.put("act", act);
        mapQuery.put("re_src", 14);
        if (PubClass.getLoginUser() != null) {
            mapQuery.put("csrf", getCsrf());
        }
        dto_bili_http.setMapFormData(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpPost(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "操作用户关系错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                return retInfo;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Pages the logged-in user's followings. vmid is read from PubClass.getLoginUserMid at build
     * time without a login check. As in getListFavouredFolder, a success reply whose data lacks
     * "list" clears the login and returns a failure, so success needs the key even when the list
     * is empty.
     */
    public static Callable<XJsonInfo<JSONArray>> getListFollowings(int pn, int ps) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/relation/followings");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("vmid", PubClass.getLoginUserMid());
        mapQuery.put("ps", ps);
        mapQuery.put("pn", pn);
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得用户关注明细集合错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                JSONObject jsonObject = retInfo.getData();
                if (jsonObject.containsKey("list")) {
                    return new XJsonInfo<JSONArray>().setData(jsonObject.getJSONArray("list"));
                } else {
                    PubClass.loginOut();
                    return new XJsonInfo<>(false, "账号登录状态已过期，请重新登录");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Follow and unfollow map to act 1 and 2, and block and unblock below map to 5 and 6, all
     * through relationModify.
     */
    public static Callable<XJsonInfo> addFollowUp(Long fid) {
        return relationModify(fid, 1);
    }

    public static Callable<XJsonInfo> removeFollowUp(Long fid) {
        return relationModify(fid, 2);
    }

    public static Callable<XJsonInfo> addBlockUp(Long fid) {
        return relationModify(fid, 5);
    }

    public static Callable<XJsonInfo> removeBlockUp(Long fid) {
        return relationModify(fid, 6);
    }

    /**
     * Pages the user's followed seasons, 20 per page, with type forwarded. A missing list becomes
     * an empty array parsed from "[]".
     */
    public static Callable<XJsonInfo<JSONArray>> getListBangumiFollow(int pn, int type) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/space/bangumi/follow/list");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("vmid", PubClass.getLoginUserMid());
        mapQuery.put("ps", 20);
        mapQuery.put("pn", pn);
        mapQuery.put("type", type);
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得追番集合错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                JSONArray jsonArray = retInfo.getData().getJSONArray("list");
                if (jsonArray == null) {
                    jsonArray = JSONArray.parseArray("[]");
                }
                return new XJsonInfo<JSONArray>().setData(jsonArray);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Reads the user's status for a season. ts is the current time in milliseconds taken at build
     * time, so rerunning the Callable sends the same ts. The controller overload with "result" is
     * used here and in the two season follow posts below.
     */
    public static Callable<XJsonInfo<JSONObject>> getUserStatusForSeason(Long seasonId) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/pgc/view/web/season/user/status");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("season_id", seasonId);
        mapQuery.put("ts", (new Date()).getTime());
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http, "result");
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得番剧用户态错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Posts a follow for seasonId, with csrf added only when logged in, through the "result"
     * overload of httpPost. The reply passes through unchanged on success.
     */
    public static Callable<XJsonInfo> addFollowSeason(Long seasonId) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/pgc/web/follow/add");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("season_id", seasonId);
        if (PubClass.getLoginUser() != null) {
            mapQuery.put("csrf", getCsrf());
        }
        dto_bili_http.setMapFormData(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpPost(dto_bili_http, "result");
                if (retInfo.isNotSuccess()) {
                    String errMsg = "添加追番错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Counterpart of addFollowSeason that posts the same form fields to the del path.
     */
    public static Callable<XJsonInfo> removeFollowSeason(Long seasonId) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/pgc/web/follow/del");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("season_id", seasonId);
        if (PubClass.getLoginUser() != null) {
            mapQuery.put("csrf", getCsrf());
        }
        dto_bili_http.setMapFormData(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpPost(dto_bili_http, "result");
                if (retInfo.isNotSuccess()) {
                    String errMsg = "添加追番错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                } else {
                    return retInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Pages the logged-in user's collected folders, 20 per page, with fixed platform and jsonp
     * fields. up_mid is read without a login check, and a missing list becomes a new empty
     * JSONArray.
     */
    public static Callable<XJsonInfo<JSONArray>> getListSubscribe(int pn) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/x/v3/fav/folder/collected/list");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("pn", pn);
        mapQuery.put("ps", 20);
        mapQuery.put("up_mid", PubClass.getLoginUserMid());
        mapQuery.put("platform", "web");
        mapQuery.put("jsonp", "jsonp");
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得订阅列表错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                JSONArray jsonArray = retInfo.getData().getJSONArray("list");
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                return new XJsonInfo<JSONArray>().setData(jsonArray);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * Pages paid lessons, 10 per page. The items are read from the "data" array inside the reply
     * data, and a missing array becomes an empty one.
     */
    public static Callable<XJsonInfo<JSONArray>> getListLesson(int pn) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();
        dto_bili_http.setUrl("https://api.bilibili.com/pugv/pay/web/my/paid");
        Map<String, Object> mapQuery = new HashMap<>();
        mapQuery.put("pn", pn);
        mapQuery.put("ps", 10);
        dto_bili_http.setMapQuery(mapQuery);
        return () -> {
            try {
                XJsonInfo<JSONObject> retInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (retInfo.isNotSuccess()) {
                    String errMsg = "获得购买的课程列表错误：" + retInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                JSONArray jsonArray = retInfo.getData().getJSONArray("data");
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                return new XJsonInfo<JSONArray>().setData(jsonArray);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }
}
