/*
 * Shows the app's version code and version name. getDataSource reads them from
 * SystemClass.getPackageInfo into a JSONObject, and onViewCreated writes them into two text views.
 * The static builder supplies new instances and the fixed tag that SettingActivity uses to find
 * this fragment.
 */
package com.os.bltv.ui.setting;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.os.bltv.R;
import com.os.bltv.common.component.MyShadowTextView;
import com.os.bltv.common.utils.SystemClass;

public class SettingVersionFragment extends Fragment {
    private static final String TAG = "SettingVersionFragment";

    /**
     * One shared builder. build() returns a new fragment on every call, and getTag() returns the
     * constant tag.
     */
    public static Builder builder = new Builder();

    public static final class Builder {
        private Builder() {
        }

        public SettingVersionFragment build() {
            return new SettingVersionFragment();
        }

        public String getTag() {
            return TAG;
        }
    }

    private SettingActivity g_activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated into a full-size FrameLayout that cannot take focus, and that
        // wrapper is returned as the fragment's view.
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setFocusable(false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return inflater.inflate(R.layout.fragment_setting_version, view, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        g_activity = (SettingActivity) getActivity();
        JSONObject source = this.getDataSource();
        MyShadowTextView tv = view.findViewById(R.id.txtVersionCode);
        // versionCode is stored as an int, and getString turns it into text for display.
        tv.setText(source.getString("versionCode"));
        MyShadowTextView txtversionName = view.findViewById(R.id.txtversionName);
        txtversionName.setText(source.getString("versionName"));
    }

    /**
     * The returned keys are exactly the two that onViewCreated reads. A null PackageInfo would
     * throw when its fields are read.
     */
    public JSONObject getDataSource() {
        JSONObject bean = new JSONObject();
        PackageInfo packageInfo = SystemClass.getPackageInfo();
        bean.put("versionCode", packageInfo.versionCode);
        bean.put("versionName", packageInfo.versionName);
        return bean;
    }
}
