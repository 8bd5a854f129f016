/*
 * Provides TV QR-code login, QR scan polling and login-state registration on other sites. The
 * request building, signing, deferred Callable execution and error wrapping are the same as in
 * AppUserService. Each method fills the DTO at call time, with ts and sign fixed then, and returns
 * a Callable that performs the HTTP request later. A failed response becomes a logged failure
 * XJsonInfo with a prefixed message, and an IOException becomes a failure carrying the exception
 * message. There is no access-key lookup here, so none of these requests depend on a stored login
 * user.
 */
package com.os.bltv.service.grpc;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.os.bltv.common.utils.AppSignUtil;
import com.os.bltv.controller.BiLiWebController;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.model.dtomodel.DTO_BILI_Http;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 用户GRPC服务
 * 以下为api之调用
 */
public class UserGRPCService {
   /**
    * Tag for the Log.e entries written when a request reports failure.
    */
   private static final String TAG="UserGRPCService";

   /**
    * 获得申请二维码信息
    */
   public static Callable<XJsonInfo<JSONObject>> getLoginQRCodeForTV(){
      DTO_BILI_Http dto_bili_http = new DTO_BILI_Http();

      dto_bili_http.setUrl("https://passport.bilibili.com/x/passport-tv-login/qrcode/auth_code");

      Map<String, Object> formData = new HashMap<>();
      formData.put("local_id","0");
      formData.put("ts",new Date().getTime());
      // The signature is computed over local_id and ts only, so it must be added after them; the
      // timestamp is the build time, not the send time.
      formData.put("sign", AppSignUtil.appSign(formData));

      dto_bili_http.setMapFormData(formData);

      // Nothing is sent until call() runs; only IOException is caught, and other exceptions reach
      // the caller.
      return () -> {
         try {
            XJsonInfo xJsonInfo = BiLiWebController.httpPost(dto_bili_http);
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
      formData.put("auth_code",auth_code);
      formData.put("local_id","0");
      formData.put("ts",new Date().getTime());
      formData.put("sign", AppSignUtil.appSign(formData));

      dto_bili_http.setMapFormData(formData);
      return () -> {
         try {
            // httpPostOnly must return the raw JSON string, which is cast and parsed below; the
            // result keeps only the parsed object, not the transport message.
            XJsonInfo xJsonInfo = BiLiWebController.httpPostOnly(dto_bili_http);
            if (xJsonInfo.isNotSuccess()){
               String errMsg = "获得登录二维码扫码结果错误：" + xJsonInfo.getMsg();
               Log.e(TAG, errMsg);
               return new XJsonInfo<>(false, errMsg);
            }

            JSONObject data = JSON.parseObject((String)xJsonInfo.getData());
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

      // The url is used as given and the four login values go as cookies on an unsigned GET; null
      // arguments become null cookie values.
      dto_bili_http.setUrl(url);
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
}
