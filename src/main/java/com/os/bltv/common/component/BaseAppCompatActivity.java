/*
 * Base for AppCompat screens. onCreate makes the status and navigation bars translucent, adds the
 * activity to ActivityUtil's list, makes it the listener NetBroadcastReceiver calls, and then runs
 * the subclass's init. onResume fixes the font scale. onDestroy and a back press both take the
 * activity off the list, and onDestroy gives up the listener slot only while that slot still holds
 * this activity.
 */
package com.os.bltv.common.component;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.os.bltv.common.utils.ActivityUtil;

/**
 * The AppCompat sibling of BaseActivity. Subclasses set their content view before calling
 * super.onCreate, so no window feature is requested here (the theme has no action bar).
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements NetBroadcastReceiver.NetChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ActivityUtil.getInstance().addActivity(this);
        // This is one static slot, so the newest activity replaces any earlier one and only it
        // hears network changes.
        BaseActivity.netEvent = this;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        // Ignores the system font size setting, so text keeps the size the layouts were built for.
        config.fontScale = 1.0f;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        if (BaseActivity.netEvent == this) {
            BaseActivity.netEvent = null;
        }
        ActivityUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void init();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.getInstance().removeActivity(this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetChange(boolean netWorkState) {

    }
}
