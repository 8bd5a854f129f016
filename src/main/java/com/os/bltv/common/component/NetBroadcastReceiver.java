/*
 * Turns the connectivity broadcasts registered by BaseApplication into a connected or not call on
 * whichever activity BaseActivity.netEvent holds.
 */
package com.os.bltv.common.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells the current activity (BaseActivity.netEvent) whether the network is connected after a change. */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetChangeListener {
        void onNetChange(boolean netWorkState);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are dropped, and so are changes that arrive while no activity is
        // listening.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || BaseActivity.netEvent == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as disconnected and are reported as
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        BaseActivity.netEvent.onNetChange(info != null && info.isConnected());
    }
}
