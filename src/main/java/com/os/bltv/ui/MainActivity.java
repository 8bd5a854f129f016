/*
 * At launch, after a short delay, calls WebService.visitHost and then checks whether the saved
 * login still works by asking for one history entry. If that check succeeds, it checks the cookie
 * (refreshing it when the server asks) and merges fresh user info into the stored login user.
 * Every job goes through PubClass.runJob and its result is read straight away, and HomeActivity
 * opens whatever the outcome.
 */
package com.os.bltv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.os.bltv.R;
import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.common.utils.RefreshCookieClass;
import com.os.bltv.common.utils.ToastClass;
import com.os.bltv.model.XJsonInfo;
import com.os.bltv.service.UserService;
import com.os.bltv.service.WebService;
import com.os.bltv.ui.home.HomeActivity;

public class MainActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // Runs one second later on a worker thread, so a slow network never holds up this
        // thread's looper. The steps run in order, so the home screen opens only after both jobs
        // have returned.
        new Handler().postDelayed(() -> new Thread(() -> {
            PubClass.runJob(WebService.visitHost());
            chkLoginStatus();
            Intent intent = new Intent();
            intent.setClass(this, HomeActivity.class);
            runOnUiThread(() -> startActivity(intent));
        }).start(), 1000);
    }

    private void chkLoginStatus() {
        // The history request serves only as a login probe: just its success flag is read, and the
        // data is ignored.
        XJsonInfo response = PubClass.runJob(UserService.getListHistory(0, 0, 1));
        if (response.isSuccess()) {
            chkCookieAndUpdate();
            updateUserInfo();
        } else {
            // After this toast the home screen still opens, since init carries on once this method
            // returns.
            ToastClass.showLong("当前账号登录态已过期，请重新登录");
        }
    }

    private void updateUserInfo() {
        JSONObject loginUser = PubClass.getLoginUser();
        if (loginUser == null) {
            return;
        }
        XJsonInfo result = PubClass.runJob(UserService.getUserInfo(UserService.getSESSDATA()));
        if (result.isNotSuccess()) {
            ToastClass.showLong(result.getMsg());
            return;
        }

        // Each key in the response is added to, or overwrites, the stored login user, while keys
        // the response lacks keep their old values; the merged object is then saved back.
        for (String key : ((JSONObject) result.getData()).keySet()) {
            loginUser.put(key, ((JSONObject) result.getData()).get(key));
        }
        PubClass.setLoginUser(loginUser);
    }

    private void chkCookieAndUpdate() {
        XJsonInfo result = PubClass.runJob(UserService.chkCookieInfo());
        if (result.isSuccess()) {
            JSONObject info = (JSONObject) result.getData();
            // A refresh happens only when the server sets "refresh", and its "timestamp" is passed
            // on to RefreshCookieClass.
            if (info.getBoolean("refresh")) {
                XJsonInfo refreshResult = RefreshCookieClass.refresh(info.getLong("timestamp"));
                if (refreshResult.isNotSuccess()) {
                    ToastClass.showLong(refreshResult.getMsg());
                }
            }
        }
    }

}
