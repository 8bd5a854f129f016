/*
 * Base for full-screen activities: onCreate hides the title, makes the status and navigation bars
 * translucent, registers the activity with ActivityUtil and publishes it as the static network
 * listener before calling the subclass's init(). onResume resets the font scale, and onDestroy
 * undoes the registration and listener. Permission helpers wrap the framework calls, routing
 * results to the overridable doRequestPermissionsResult.
 */
package com.os.bltv.common.component;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.os.bltv.common.utils.ActivityUtil;

public abstract class BaseActivity extends Activity implements NetBroadcastReceiver.NetChangeListener {

    /**
     * Static slot holding the most recently created activity as the network-change listener;
     * onDestroy sets it back to null.
     */
    public static NetBroadcastReceiver.NetChangeListener netEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ActivityUtil.getInstance().addActivity(this);
        netEvent = this;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        // Forcing a scale of 1.0 on every resume keeps text sizes fixed whatever the system font
        // size setting is.
        config.fontScale = 1.0f;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        netEvent = null;
        ActivityUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void init();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unregisters here as well as in onDestroy, so the activity leaves ActivityUtil as
            // soon as back is pressed.
            ActivityUtil.getInstance().removeActivity(this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onNetChange(boolean netWorkState) {

    }

    /**
     * Returns true only if every listed permission is granted; with no arguments the loop never
     * runs and the result is true.
     */
    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public void requestPermission(int requestCode, String... permissions) {
        // The request code later reaches doRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doRequestPermissionsResult(requestCode, grantResults);
    }

    public void doRequestPermissionsResult(int requestCode, int[] grantResults) {

    }
}
