/*
 * Bridges web content and native networking. Static helpers send requests through BiliHttp's
 * shared OkHttp client and wrap the outcome in XJsonInfo. Instance methods exposed to the WebView
 * take a JSON string, parse it into a request DTO, call a helper or BiliHttp directly, and return
 * an XJsonInfo serialized with toJson. The GET helpers build on httpGetBase, which checks the HTTP
 * status, parses the body and requires a top-level code of 0; the key variants then pick one field
 * out of that object. Cookies are read from the same client's cookie jar that the requests use,
 * and settings are kept as one JSON string under the userSetting key of the default
 * SharedPreferences.
 */
package com.os.bltv.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.BaseApplication;
import com.os.bltv.common.utils.BiliHttp;
import com.os.bltv.common.utils.CompressionTools;
import com.os.bltv.common.utils.SystemClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.dtomodel.DTO_BILI_Http;
import com.os.bltv.model.dtomodel.DTO_BILI_LoadMedia;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 提供给webview中的html和js调用的接口
 */
public class BiLiWebController {

    /**
     * 根据url和key获取cookie
     *
     * @param url       域名
     * @param cookieKey cookieKey
     * @return cookie的值
     */
    public static String getCookie(String url, String cookieKey) {
        // Returned when no cookie in the jar has the requested name.
        String cookie = "";
        HttpUrl httpUrl = HttpUrl.parse(url);
        CookieJar cookieJar = BiliHttp.getMyOkHttpClient().cookieJar();
        // Asks the client's jar which cookies it would send to this URL, so the jar does the
        // domain and path matching, not this method.
        List<Cookie> cookieList = cookieJar.loadForRequest(httpUrl);
        for (int i = 0; i < cookieList.size(); i++) {
            // The name comparison is exact and case-sensitive; the first match wins and the loop
            // stops.
            if (cookieList.get(i).name().equals(cookieKey)) {
                cookie = cookieList.get(i).value();
                break;
            }
        }
        return cookie;
    }

    /**
     * 请求，只解析成json并判断code
     *
     * @param myHttp {@link DTO_BILI_Http} 请求内容
     * @return {@link XJsonInfo} 请求响应内容
     * @throws IOException {@link IOException} httpResponse失败
     */
    public static XJsonInfo<JSONObject> httpGetBase(DTO_BILI_Http myHttp) throws IOException {
        // IOException from the call itself propagates to the caller.
        Response response = BiliHttp.getHttpResponse(myHttp);
        String bodyString;
        // A non-2xx status becomes a failure whose message is the raw error body. The body can be
        // read only once, so each branch reads it exactly once.
        if (!response.isSuccessful()) {
            bodyString = response.body().string();
            return new XJsonInfo<>(false, bodyString);
        }
        bodyString = response.body().string();
        JSONObject json;
        try {
            json = JSON.parseObject(bodyString);
        } catch (Exception e) {
            // Logs the URL and the unparsed body before returning, so a reply that is not JSON can
            // be inspected in logcat.
            Log.i(myHttp.getUrl() + " 转换json失败：", bodyString);
            e.printStackTrace();
            return new XJsonInfo<>(false, e.getMessage());
        }
        // An HTTP 200 can still carry an error. Any code other than 0 becomes a failure with the
        // server message and that code; for example, a body with code -101 gives a failure whose
        // code is -101.
        if (!json.getInteger("code").equals(0)) {
            return new XJsonInfo<>(
                    false, json.getString("message")).setCode(json.getInteger("code"));
        }
        // On success the whole top-level object is returned, and callers pick fields such as data
        // themselves.
        return new XJsonInfo<JSONObject>().setData(json);
    }

    /**
     * 请求，直接解析data
     *
     * @param myHttp {@link DTO_BILI_Http} 请求内容
     * @return 请求响应内容
     * @throws IOException {@link IOException} httpResponse失败
     */
    public static XJsonInfo<JSONObject> httpGetJSONObject(DTO_BILI_Http myHttp) throws IOException {
        // Shorthand for the key data.
        return httpGetJSONObject(myHttp, "data");
    }

    /**
     * 请求，直接据key解析result
     *
     * @param myHttp {@link DTO_BILI_Http} 请求内容
     * @param key    字段，如：data/result
     * @return 请求响应内容
     * @throws IOException {@link IOException} httpResponse失败
     */
    public static XJsonInfo<JSONObject> httpGetJSONObject(DTO_BILI_Http myHttp, String key) throws IOException {
        // All status, parse and code checks happen in httpGetBase; this method only extracts one
        // field.
        XJsonInfo<JSONObject> base = httpGetBase(myHttp);
        if (base.isNotSuccess()) {
            // Only the message is carried over; the code that httpGetBase set is not copied into
            // this result.
            return new XJsonInfo<>(false, base.getMsg());
        }
        JSONObject data = base.getData().getJSONObject(key);
        // A missing or null field becomes an empty object, so a successful result never holds null
        // data.
        if (data == null) {
            data = new JSONObject();
        }
        return new XJsonInfo<JSONObject>().setData(data);
    }

    /**
     * 请求，直接解析data
     *
     * @param myHttp {@link DTO_BILI_Http} 请求内容
     * @return {@link XJsonInfo<JSONArray>} data
     * @throws IOException {@link IOException} httpResponse失败
     */
    public static XJsonInfo<JSONArray> httpGetJSONArray(DTO_BILI_Http myHttp) throws IOException {
        // Same as httpGetJSONObject, but expects the field to be an array.
        return httpGetJSONArray(myHttp, "data");
    }

    /**
     * 请求，直接据key解析result
     *
     * @param myHttp {@link DTO_BILI_Http} 请求内容
     * @param key    字段，如：data/result
     * @return {@link XJsonInfo<JSONArray>} data
     * @throws IOException {@link IOException} httpResponse失败
     */
    public static XJsonInfo<JSONArray> httpGetJSONArray(DTO_BILI_Http myHttp, String key) throws IOException {
        XJsonInfo<JSONObject> base = httpGetBase(myHttp);
        if (base.isNotSuccess()) {
            return new XJsonInfo<>(false, base.getMsg());
        }
        JSONArray data = base.getData().getJSONArray(key);
        // A missing field becomes an empty array, so callers can iterate without a null check.
        if (data == null) {
            data = new JSONArray();
        }
        return new XJsonInfo<JSONArray>().setData(data);
    }

    /**
     * Reads data as an integer. Unlike the object and array variants, no default is substituted,
     * so a missing field gives a successful result whose data is null.
     */
    public static XJsonInfo<Integer> httpGetInt(DTO_BILI_Http myHttp) throws IOException {
        XJsonInfo<JSONObject> base = httpGetBase(myHttp);
        if (base.isNotSuccess()) {
            return new XJsonInfo<>(false, base.getMsg());
        }
        Integer data = base.getData().getInteger("data");
        return new XJsonInfo<Integer>().setData(data);
    }

    /**
     * 请求，不做任何处理,不判断返回的内容是string还是json
     *
     * @param myHttp {@link DTO_BILI_Http} 请求内容
     * @return {@link String} String响应内容
     * @throws IOException {@link IOException} httpResponse失败
     */
    public static XJsonInfo<String> httpGetOnly(DTO_BILI_Http myHttp) throws IOException {
        Response response = BiliHttp.getHttpResponse(myHttp);
        String bodyString;
        // Unlike httpPostOnly, a non-2xx status is thrown as a RuntimeException holding the body
        // instead of being returned as a failure.
        if (!response.isSuccessful()) {
            bodyString = response.body().string();
            throw new RuntimeException(bodyString);
        }
        bodyString = response.body().string();
        // The body is returned as-is, whether or not it is JSON.
        return new XJsonInfo<String>().setData(bodyString);
    }

    /**
     * 请求，不做任何处理,不判断返回的内容是string还是json
     *
     * @param myHttp {@link DTO_BILI_Http} 请求内容
     * @return {@link String} String响应内容
     * @throws IOException {@link IOException} httpResponse失败
     */
    public static XJsonInfo<String> httpPostOnly(DTO_BILI_Http myHttp) throws IOException {
        // POST counterpart of httpGetOnly; here a failed status is returned, not thrown.
        Response response = BiliHttp.postHttpResponse(myHttp);
        String bodyString;
        if (!response.isSuccessful()) {
            bodyString = response.body().string();
            return new XJsonInfo<>(false, bodyString);
        }
        bodyString = response.body().string();
        return new XJsonInfo<String>().setData(bodyString);
    }

    /**
     * post请求，判断code后解析data
     *
     * @param myHttp {@link DTO_BILI_Http} 请求内容
     * @return {@link XJsonInfo<JSONObject>} data
     * @throws IOException {@link IOException} httpResponse失败
     */
    public static XJsonInfo<JSONObject> httpPost(DTO_BILI_Http myHttp) throws IOException {
        // Does its own status and code checks instead of going through httpGetBase.
        Response response = BiliHttp.postHttpResponse(myHttp);
        String bodyString;
        JSONObject json;
        if (!response.isSuccessful()) {
            bodyString = response.body().string();
            return new XJsonInfo<>(false, bodyString);
        }
        bodyString = response.body().string();
        // There is no try around this parse, so a body that is not JSON throws out of the method
        // rather than becoming a failure result.
        json = JSON.parseObject(bodyString);
        if (!json.getInteger("code").equals(0)) {
            // Unlike httpGetBase, this failure does not record the code.
            return new XJsonInfo<>(false, json.getString("message"));
        }
        // data is returned as found, so it is null when the field is absent; no empty default is
        // made here.
        return new XJsonInfo<JSONObject>().setData(json.getJSONObject("data"));
    }

    /**
     * post请求，判断code后据key解析
     *
     * @param myHttp {@link DTO_BILI_Http} 请求内容
     * @param key         字段，如：data/result
     * @return {@link XJsonInfo<JSONObject>} key对应的内容
     * @throws IOException {@link IOException} httpResponse失败
     */
    public static XJsonInfo<JSONObject> httpPost(DTO_BILI_Http myHttp, String key) throws IOException {
        // Same steps as httpPost, but the returned field is chosen by key.
        Response response = BiliHttp.postHttpResponse(myHttp);
        String bodyString;
        JSONObject json;
        if (!response.isSuccessful()) {
            bodyString = response.body().string();
            return new XJsonInfo<>(false, bodyString);
        }
        bodyString = response.body().string();
        json = JSON.parseObject(bodyString);
        if (!json.getInteger("code").equals(0)) {
            return new XJsonInfo<>(false, json.getString("message"));
        }
        return new XJsonInfo<JSONObject>().setData(json.getJSONObject(key));
    }

    /**
     * 显示android原生的toast，提供html调用
     *
     * @param message toast的message
     */
    @JavascriptInterface
    public void showToast(String message) {
        // Shows the message with the long toast duration, using the context held by
        // BaseApplication.
        ToastClass.showLong(BaseApplication.getContextObject(), message);
    }

    /**
     * 会判断code
     * @param str 请求参数json
     * @return json
     * @throws IOException 请求失败
     */
    @JavascriptInterface
    public String myHttpGet(String str) throws IOException {
        // str is a JSON object whose fields map onto DTO_BILI_Http. The reply is the data field of
        // a code-0 response, or a failure, serialized with toJson.
        DTO_BILI_Http dtoBiliHttp = JSON.parseObject(str, DTO_BILI_Http.class);
        XJsonInfo<JSONObject> xJsonInfo = this.httpGetJSONObject(dtoBiliHttp);
        return xJsonInfo.toJson();
    }

    /**
     * 会判断code
     * @param str 请求参数json
     * @return json
     * @throws IOException 请求失败
     */
    @JavascriptInterface
    public String myHttpPost(String str) throws IOException {
        // Same shape as myHttpGet but sends a POST through httpPost, so a body that is not JSON
        // throws instead of returning a failure.
        DTO_BILI_Http dtoBiliHttp = JSON.parseObject(str, DTO_BILI_Http.class);
        XJsonInfo<JSONObject> xJsonInfo = this.httpPost(dtoBiliHttp);
        return xJsonInfo.toJson();
    }

    /**
     * 获取弹幕xml，经过deflate解码
     * @param str 请求参数json
     * @return xml
     * @throws IOException 请求失败
     * @throws DataFormatException 解压失败
     */
    @JavascriptInterface
    public String getDanMuXML(String str) throws IOException, DataFormatException {
        DTO_BILI_Http dtoBiliHttp = JSON.parseObject(str, DTO_BILI_Http.class);
        // The status is not checked here; the body bytes go straight to the decompressor, and the
        // declared DataFormatException reaches the caller.
        Response response = BiliHttp.getHttpResponse(dtoBiliHttp);
        // new String(byte[]) decodes with the platform default charset.
        String xml = new String(CompressionTools.decompressXML(response.body().bytes()));
        XJsonInfo<String> xJsonInfo = new XJsonInfo<String>().setData(xml);
        return xJsonInfo.toJson();
    }

    /**
     * 获取 window.__INITIAL_STATE__
     * @param str 请求参数json
     * @return json
     * @throws IOException 请求失败
     */
    @JavascriptInterface
    public String getInitialState(String str) throws IOException {
        DTO_BILI_Http myHttp = JSON.parseObject(str, DTO_BILI_Http.class);
        Response response = BiliHttp.getHttpResponse(myHttp);
        String bodyString;
        if (!response.isSuccessful()) {
            bodyString = response.body().string();
            throw new RuntimeException(bodyString);
        }
        bodyString = response.body().string();
        // The lazy group stops at the first "};" after the prefix. Because . does not match line
        // breaks, the whole object has to sit on one line of the page.
        String regex = "window\\.__INITIAL_STATE__=(.*?)\\};";
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(bodyString);
        if (!m.find()) {
            return new XJsonInfo<>(false, "接口解析错误").toJson();
        }
        String group = m.group(0);
        // group(0) is the whole match, so the 25-character prefix window.__INITIAL_STATE__= is cut
        // from the front and the semicolon from the end. For example,
        // window.__INITIAL_STATE__={"a":1}; is 33 characters, and substring(25, 32) gives {"a":1}.
        JSONObject data = JSON.parseObject(group.substring(25, group.length() - 1));
        XJsonInfo<JSONObject> xJsonInfo = new XJsonInfo<JSONObject>().setData(data);
        return xJsonInfo.toJson();
    }

    /**
     * 获取 window.__playinfo__
     * @param str 请求参数json
     * @return playinfo
     * @throws IOException 请求失败
     */
    @JavascriptInterface
    public String getPlayInfo(String str) throws IOException {
        DTO_BILI_Http myHttp = JSON.parseObject(str, DTO_BILI_Http.class);
        Response response = BiliHttp.getHttpResponse(myHttp);
        String bodyString;
        if (!response.isSuccessful()) {
            bodyString = response.body().string();
            throw new RuntimeException(bodyString);
        }
        bodyString = response.body().string();
        // Ends at the first "}<", a closing brace directly followed by the next tag; the same
        // one-line rule applies as in getInitialState.
        String regex = "window\\.__playinfo__=(.*?)\\}<";
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(bodyString);
        if (!m.find()) {
            return new XJsonInfo<>(false, "接口解析错误").toJson();
        }
        String group = m.group(0);
        // The prefix window.__playinfo__= is 20 characters and the trailing < is dropped. For
        // example, window.__playinfo__={"code":0}< is 31 characters, and substring(20, 30) gives
        // {"code":0}.
        JSONObject json = JSON.parseObject(group.substring(20, group.length() - 1));
        // The embedded object has its own code: a non-zero value becomes a failure with its
        // message, and on success only data is returned.
        if (!json.getInteger("code").equals(0)) {
            return new XJsonInfo<>(false, json.getString("message")).toJson();
        }
        XJsonInfo<JSONObject> xJsonInfo = new XJsonInfo<JSONObject>().setData(json.getJSONObject("data"));
        return xJsonInfo.toJson();
    }

    /**
     * 从Content-Range获取媒体总大小
     * @param str 请求参数json
     * @return 媒体大小
     * @throws IOException 请求失败
     */
    @JavascriptInterface
    public String getMediaSize(String str) throws IOException {
        DTO_BILI_Http myHttp = JSON.parseObject(str, DTO_BILI_Http.class);
        Response response = BiliHttp.getHttpResponse(myHttp);
        if (!response.isSuccessful()) {
            String message = response.body().string();
            throw new RuntimeException(message);
        }
        // Only headers are needed, so the body is closed unread; the headers stay readable after
        // close.
        response.close();
        // Content-Range has the form bytes 0-0/123456, and the part after the slash is the full
        // size, so 123456 is returned. A reply without this header cannot be read here.
        String[] split = response.header("Content-Range").split("/");
        long size = Long.valueOf(split[1]);
        return new XJsonInfo<Long>().setData(size).toJson();
    }

    /**
     * 获取 媒体
     * @param str 请求参数
     * @return 响应
     * @throws IOException 请求失败
     */
    @JavascriptInterface
    public Response loadMedia(String str) throws IOException {
        DTO_BILI_LoadMedia param = JSON.parseObject(str, DTO_BILI_LoadMedia.class);
        // Builds a plain GET for the media URL, then rebuilds it to add a Range header. Range ends
        // are inclusive: startByte 0 and endByte 1023 give bytes=0-1023, which asks for 1024
        // bytes.
        Request request = BiliHttp.getHttpRequest("get", param.getUrl(), null, null, null, null, null)
                .newBuilder()
                .header("range", "bytes=" + param.getStartByte() + "-" + param.getEndByte())
                .build();
        // Calls the shared client directly so the request keeps the added header.
        Response response = BiliHttp.getMyOkHttpClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            String message = response.body().string();
            throw new RuntimeException(message);
        }
        // The response is returned open; whoever receives it owns its body and has to close it.
        return response;
    }

    /**
     * 获取设置
     * @return 设置json
     */
    @JavascriptInterface
    public String getSetting() {
        // Assembles three parts: packageInfo, systemInfo and userSetting.
        JSONObject data = new JSONObject();
        JSONObject packageInfoJson = new JSONObject();
        PackageInfo packageInfo = SystemClass.getPackageInfo();
        packageInfoJson.put("versionCode", packageInfo.versionCode);
        packageInfoJson.put("versionName", packageInfo.versionName);
        data.put("packageInfo", packageInfoJson);

        JSONObject systemInfo = new JSONObject();
        systemInfo.put("screenInfo", SystemClass.getScreenInfo());
        systemInfo.put("curCpuFreq", SystemClass.getCurCpuFreq());
        // The key is spelled cumCores, and readers of this JSON have to use that exact name.
        systemInfo.put("cumCores", SystemClass.getNumCores());
        systemInfo.put("cpuStruct", SystemClass.getCPUStruct());
        systemInfo.put("cpuInfo", SystemClass.getCpuInfo());
        systemInfo.put("modelInfo", SystemClass.getModelInfo());
        systemInfo.put("osInfo", SystemClass.getOsInfo());
        systemInfo.put("memoryInfo", SystemClass.getMemoryInfo());
        data.put("systemInfo", systemInfo);

        Context context = BaseApplication.getContextObject();
        // When nothing has been saved yet, the default {} parses to an empty object, so
        // userSetting is always present in the reply.
        String str = PreferenceManager.getDefaultSharedPreferences(context).getString("userSetting", "{}");
        JSONObject userSetting = JSONObject.parseObject(str);
        data.put("userSetting", userSetting);
        return new XJsonInfo<JSONObject>().setData(data).toJson();
    }

    /**
     * 设置设置
     * @param str 新的设置json
     * @return 结果json
     */
    @JavascriptInterface
    public String setSetting(String str) {
        Context context = BaseApplication.getContextObject();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        // The string is stored without checking. getSetting later parses it with parseObject, so
        // it should be the text of a JSON object.
        editor.putString("userSetting", str);
        // apply updates memory at once and writes to disk in the background, so this call returns
        // without waiting for the write.
        editor.apply();
        return new XJsonInfo<>().toJson();
    }

}
