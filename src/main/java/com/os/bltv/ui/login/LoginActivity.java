/*
 * Logs a user in by QR code. initQRCode requests a key and a URL, draws the URL as a QR image into
 * a temp file that Fresco shows, and schedules a status check 2000 ms later. Each check in
 * chkQRCodeStatus sends the key and then does one of three things: updates the status text,
 * reposts itself, or on code "0" builds a user object from the returned URL and profile, stores it
 * and opens HomeActivity. onDestroy shares g_handler and g_runnableChkQRCodeStatus with the poll;
 * it cancels the poll and deletes the image file.
 */
package com.os.bltv.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.os.bltv.R;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.QRCodeUtil;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.databinding.ActivityLoginBinding;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.service.UserService;
import com.os.bltv.ui.home.HomeActivity;

import java.io.File;
import java.io.IOException;
import java.util.Set;

public class LoginActivity extends BaseAppCompatActivity {
    private ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is assigned and set as content before super.onCreate, so any code reached
        // from the base class's onCreate finds it non-null.
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init()
    {
        // The logout button stays hidden unless a user is stored; the QR flow below runs either
        // way.
        if (PubClass.getLoginUser()!=null){
            binding.btnLoginOut.setVisibility(View.VISIBLE);
            binding.btnLoginOut.setOnClickListener(view -> {
               PubClass.loginOut();

                Intent intent = new Intent();
                intent.setClass(this, HomeActivity.class);
                // CLEAR_TOP finishes activities above an existing HomeActivity in the task, this
                // one included, instead of stacking another home screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }
        initQRCode();
    }

    /**
     * 获取登录二维码
     */
    private void initQRCode() {
        // A failed request only shows a toast: no key is stored, no image is drawn and no poll
        // starts.
        XJsonInfo xJsonInfo = PubClass.runJob(UserService.getLoginQRCode());
        if (xJsonInfo.isNotSuccess())
        {
            ToastClass.showLong(xJsonInfo.getMsg());
            return;
        }
        JSONObject jsonObject = (JSONObject) xJsonInfo.getData();
        g_qrCodeKey = jsonObject.getString("qrcode_key");
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        File qrFile;
        try {
            qrFile = File.createTempFile("my_", "QrCode");
            // Stored before drawing so onDestroy deletes the file even when drawing fails or never
            // runs.
            g_qrFile = qrFile;
            // The no-argument Handler binds to the calling thread's looper, so the image is
            // written and loaded in a later message, after the first poll has already been
            // scheduled.
            new Handler().post(() -> {
                // Encodes the returned url as a 200 by 200 image with the launcher icon as logo;
                // false leaves the view empty.
                boolean created = QRCodeUtil.createQRImage(
                        jsonObject.getString("url"),
                        200,
                        200,
                        logo,
                        qrFile.getAbsolutePath());
                if (!created) {
                    ToastClass.showLong("创建二维码图片失败");
                    return;
                }
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(qrFile.toURI().toString()))
                        .build();
                binding.img.setController(controller);
            });
        } catch (IOException e) {
            ToastClass.showLong("生成二维码图标失败：" + e.getMessage());
            return;
        }
        // 轮训登录二维码扫码结果
        g_runnableChkQRCodeStatus = new RunnableChkQRCodeStatus();
        g_handler.postDelayed(g_runnableChkQRCodeStatus, 2000);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback drops a pending poll, and nulling the field stops a running check
        // from reposting, because chkQRCodeStatus reposts only while the field is non-null.
        if (g_runnableChkQRCodeStatus != null) {
            g_handler.removeCallbacks(g_runnableChkQRCodeStatus);
            g_runnableChkQRCodeStatus = null;
        }
        // The QR image file is only shown on this screen, so it goes with it.
        if (g_qrFile != null) {
            g_qrFile.delete();
        }
        super.onDestroy();
    }

    /**
     * 轮询是否登录完成
     */
    private class RunnableChkQRCodeStatus implements Runnable {
        /**
         * A named class so that one instance can be stored, reposted and removed from g_handler.
         */
        @Override
        public void run() {
            chkQRCodeStatus();
        }
    }

    private Handler g_handler = new Handler();
    private RunnableChkQRCodeStatus g_runnableChkQRCodeStatus = null;
    /**
     * Empty until initQRCode succeeds, and polls start only after it is set.
     */
    private String g_qrCodeKey = "";
    private File g_qrFile = null;

    private void chkQRCodeStatus()
    {
        // A failed status request returns without reposting, which ends polling.
        XJsonInfo xJsonInfo = PubClass.runJob(UserService.getLoginQRCodeStatus(g_qrCodeKey));
        if (xJsonInfo.isNotSuccess())
        {
            ToastClass.showLong(xJsonInfo.getMsg());
            return;
        }
        JSONObject jsonObject = (JSONObject) xJsonInfo.getData();
        Log.i("轮训登录二维码扫码结果", "code=" + jsonObject.getString("code"));
        String message = jsonObject.getString("message");
        String code = jsonObject.getString("code");
        // This branch only sets the status text; being an else-if, it posts no further check.
        if ("86038".equals(code)){
            binding.txtStatus.setText(message);
        }else if ("0".equals(code)){
            // Polling stops before the profile request, so a failure there leaves no pending
            // checks.
            g_handler.removeCallbacks(g_runnableChkQRCodeStatus);
            g_runnableChkQRCodeStatus = null;
            // 登录成功后 url 的查询参数中带有 cookie 信息
            Uri uri = Uri.parse(jsonObject.getString("url"));
            // Each query parameter becomes a user field. For example, a url ending ?SESSDATA=x&k=y
            // gives {SESSDATA:x, k:y}.
            Set<String> keys = uri.getQueryParameterNames();
            JSONObject user = new JSONObject();
            for (String key : keys) {
                user.put(key, uri.getQueryParameter(key));
            }
            user.put("refresh_token", jsonObject.getString("refresh_token"));
            user.put("url", jsonObject.getString("url"));
            XJsonInfo userInfo = PubClass.runJob(UserService.getUserInfo(user.getString("SESSDATA")));
            if (userInfo.isNotSuccess())
            {
                ToastClass.showLong(userInfo.getMsg());
                return;
            }
            // Profile fields are merged last, so a profile key that matches a query key overwrites
            // it.
            for (String key : ((JSONObject) userInfo.getData()).keySet()) {
                user.put(key, ((JSONObject) userInfo.getData()).get(key));
            }
            PubClass.setLoginUser(user);

            Intent intent = new Intent();
            intent.setClass(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if (g_runnableChkQRCodeStatus != null) {
            g_handler.postDelayed(g_runnableChkQRCodeStatus, 2000);
        }
    }
}
