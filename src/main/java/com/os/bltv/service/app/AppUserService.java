/*
 * Builds and signs requests for TV QR-code login, login-state registration on other sites, account
 * info, and liking, coining or disliking a video. Each public method fills a DTO_BILI_Http with
 * URL, form, query or cookie data straight away, then returns a Callable that sends the request
 * only when called. The Callable turns every result into an XJsonInfo: a failed response becomes a
 * failure whose message carries a prefix and is logged, and an IOException becomes a failure
 * carrying the exception message. The video actions read the stored login token through
 * getAccessKey when the request is built.
 */
package com.os.bltv.service.app;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.common.utils.AppSignUtil;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.controller.BiLiWebController;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.dtomodel.DTO_BILI_Http;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * AppUser服务
 * 以下为api之调用
 */
public class AppUserService {
    /**
     * Tag used for every Log.e error entry written by the Callables below.
     */
    private static final String TAG = "AppUserService";

    /**
     * Reads access_token from the login user that PubClass keeps; returns null when no user is
     * stored, so callers that put it into form data then send a null access_key.
     */
    public static String getAccessKey(){
        JSONObject data = PubClass.getLoginUser();
        if (data == null) return null;
        return data.getString("access_token");
    }

    /**
     * 获得申请二维码信息
     */
    public static Callable<XJsonInfo<JSONObject>> getLoginQRCodeForTV(){
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();

        dto_bili_http.setUrl("https://passport.bilibili.com/x/passport-tv-login/qrcode/auth_code");

        Map<String, Object> formData = new HashMap<>();
        formData.put("local_id","0");
        // ts and sign are computed here, when the request is built rather than when the Callable
        // runs, so a Callable held for a while sends an older timestamp.
        formData.put("ts",new Date().getTime());
        // sign must be the last entry added: appSign sees only the entries present at this moment,
        // so any field put in afterwards is not covered by it.
        formData.put("sign", AppSignUtil.appSign(formData));

        dto_bili_http.setMapFormData(formData);

        // Deferred work: the HTTP call happens only when the caller invokes call(), which lets the
        // caller choose the thread or executor.
        return () -> {
            try {
                XJsonInfo xJsonInfo = BiLiWebController.httpPost(dto_bili_http);
                // A response flagged as failed is replaced by a new failure XJsonInfo whose
                // message has a prefix saying which request failed, and the error is logged.
                if (xJsonInfo.isNotSuccess()){
                    String errMsg = "获得登录二维码错误：" + xJsonInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                return xJsonInfo;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false,e.getMessage());
            }
        };
    }


    /**
     * 获得申请二维码扫码状态信息
     */
    public static Callable<XJsonInfo<JSONObject>> getLoginQRCodeStatus(String auth_code){
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();

        dto_bili_http.setUrl("https://passport.bilibili.com/x/passport-tv-login/qrcode/poll");

        Map<String, Object> formData = new HashMap<>();
        // The auth_code comes from a prior getLoginQRCodeForTV result and is signed together with
        // the other fields.
        formData.put("auth_code",auth_code);
        formData.put("local_id","0");
        formData.put("ts",new Date().getTime());
        formData.put("sign", AppSignUtil.appSign(formData));

        dto_bili_http.setMapFormData(formData);
        return () -> {
            try {
                // httpPostOnly is used here instead of httpPost, and its data is cast to String
                // and parsed as JSON below, so it must hold the raw JSON text or call() throws.
                XJsonInfo xJsonInfo = BiLiWebController.httpPostOnly(dto_bili_http);
                if (xJsonInfo.isNotSuccess()){
                    String errMsg = "获得登录二维码扫码结果错误：" + xJsonInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }

                JSONObject data = JSON.parseObject((String)xJsonInfo.getData());
                // A fresh XJsonInfo carries only the parsed object; the message from the transport
                // result is not copied over.
                return new XJsonInfo<JSONObject>().setData(data);
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false,e.getMessage());
            }
        };
    }

    /**
     * 访问其他站点，以后登录态有效
     */
    public static Callable<XJsonInfo<String>> accessSSO(String url, String SESSDATA, String bili_jct, String DedeUserID, String DedeUserID_ckMd5){
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();

        dto_bili_http.setUrl(url);
        // The four login cookie values are sent as cookies on a plain GET to the given url;
        // nothing here is signed, and null arguments are stored as null cookie values.
        Map<String, String> cookies = new HashMap<>();
        cookies.put("SESSDATA",SESSDATA);
        cookies.put("bili_jct",bili_jct);
        cookies.put("DedeUserID",DedeUserID);
        cookies.put("DedeUserID__ckMd5",DedeUserID_ckMd5);

        dto_bili_http.setMapCookies(cookies);

        return () -> {
            try {
                XJsonInfo xJsonInfo = BiLiWebController.httpGetOnly(dto_bili_http);
                if (xJsonInfo.isNotSuccess()) {
                    String errMsg = "访问sso站点进行登录态注册错误：" + xJsonInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                return xJsonInfo;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 获得登录用户信息
     */
    public static Callable<XJsonInfo<JSONObject>> getUserInfo(String access_key){
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();

        dto_bili_http.setUrl("https://app.bilibili.com/x/v2/account/myinfo");
        // The access key travels in the query string rather than a form body, and it is signed
        // together with ts like the form requests.
        Map<String, Object> queryData = new HashMap<>();
        queryData.put("access_key",access_key);
        queryData.put("ts",new Date().getTime());
        queryData.put("sign", AppSignUtil.appSign(queryData));

        dto_bili_http.setMapQuery(queryData);
        return () -> {
            try {
                // httpGetJSONObject is used so the data comes back already as a JSONObject, with
                // no manual parsing here.
                XJsonInfo xJsonInfo = BiLiWebController.httpGetJSONObject(dto_bili_http);
                if (xJsonInfo.isNotSuccess()) {
                    String errMsg = "获得登录用户信息错误：" + xJsonInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                return xJsonInfo;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 点赞视频
     */
    public static Callable<XJsonInfo> addLikeVideo(Long aid){
        // Delegates to likeVideo with like fixed at 0.
        return likeVideo(aid, 0);
    }

    /**
     * Unlike the QR and account requests, this form has no ts or sign; only the access key, aid
     * and like value are posted.
     */
    private static Callable<XJsonInfo> likeVideo(Long aid, int like){
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();

        dto_bili_http.setUrl("https://app.bilibili.com/x/v2/view/like");
        Map<String, Object> formData = new HashMap<>();
        // The access key is read at build time, so a user who logs out before call() still has the
        // old key sent.
        formData.put("access_key",getAccessKey());
        formData.put("aid",aid);
        formData.put("like",like);

        dto_bili_http.setMapFormData(formData);
        return () -> {
            try {
                XJsonInfo xJsonInfo = BiLiWebController.httpPost(dto_bili_http);
                if (xJsonInfo.isNotSuccess()) {
                    String errMsg = "点赞视频错误：" + xJsonInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                return xJsonInfo;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 投币至视频
     */
    public static Callable<XJsonInfo> addCoinForVideo(Long aid, int multiply){
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();

        dto_bili_http.setUrl("https://app.bilibili.com/x/v2/view/coin/add");
        Map<String, Object> formData = new HashMap<>();
        formData.put("access_key",getAccessKey());
        formData.put("aid",aid);
        // multiply is passed through unchecked, and select_like is always 0.
        formData.put("multiply",multiply);
        formData.put("select_like",0);

        dto_bili_http.setMapFormData(formData);
        return () -> {
            try {
                XJsonInfo xJsonInfo = BiLiWebController.httpPost(dto_bili_http);
                if (xJsonInfo.isNotSuccess()) {
                    String errMsg = "投币视频错误：" + xJsonInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                return xJsonInfo;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }

    /**
     * 点踩
     */
    public static Callable<XJsonInfo> disLikeVideo(Long aid, int dislike) {
        DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();

        // This request uses a different API host from the other video actions.
        dto_bili_http.setUrl("https://app.biliapi.net/x/v2/view/dislike");
        Map<String, Object> formData = new HashMap<>();
        formData.put("access_key", getAccessKey());
        formData.put("aid", aid);
        formData.put("dislike", dislike);
        // Fixed client-description fields are added before ts and sign, so the signature covers
        // them; changing any of them changes the sign value.
        formData.put("build", 6270200);
        formData.put("c_locale", "zh_CN");
        formData.put("channel", "yingyongbao");
        formData.put("from", 6);
        formData.put("from_spmid", "ad.tianma.tm-recommendation-card.0");
        formData.put("mobi_app", "android");
        formData.put("platform", "android");
        formData.put("s_locale", "zh_CN");
        formData.put("statistics", "{\"appId\":1,\"platform\":3,\"version\":\"6.27.0\",\"abtest\":\"\"}");
        formData.put("ts", new Date().getTime());
        formData.put("sign", AppSignUtil.appSign(formData));

        dto_bili_http.setMapFormData(formData);
        return () -> {
            try {
                XJsonInfo xJsonInfo = BiLiWebController.httpPost(dto_bili_http);
                if (xJsonInfo.isNotSuccess()) {
                    String errMsg = "点踩视频错误：" + xJsonInfo.getMsg();
                    Log.e(TAG, errMsg);
                    return new XJsonInfo<>(false, errMsg);
                }
                return xJsonInfo;
            } catch (IOException e) {
                e.printStackTrace();
                return new XJsonInfo<>(false, e.getMessage());
            }
        };
    }
}
