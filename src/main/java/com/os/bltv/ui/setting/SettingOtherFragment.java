/*
 * Shows one block of CPU details from SystemClass.getCpuInfo in a text view. It uses the same
 * builder and tag pattern that SettingActivity uses to find and show the fragment.
 */
package com.os.bltv.ui.setting;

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

public class SettingOtherFragment extends Fragment {

    private static final String TAG = "SettingOtherFragment";

    /**
     * build() makes a new instance on each call, and getTag() gives the fixed tag that
     * showFragment looks up.
     */
    public static Builder builder = new Builder();

    public static final class Builder {
        private Builder() {
        }

        public SettingOtherFragment build() {
            return new SettingOtherFragment();
        }

        public String getTag() {
            return TAG;
        }
    }

    private SettingActivity g_activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is wrapped in a full-size FrameLayout that cannot take focus, and inflate
        // returns that wrapper.
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setFocusable(false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return inflater.inflate(R.layout.fragment_setting_other, view, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        g_activity = (SettingActivity) getActivity();
        JSONObject source = this.getDataSource();

        MyShadowTextView txtCpuInfo = view.findViewById(R.id.txtCpuInfo);
        txtCpuInfo.setText(source.getString("cpuInfo"));
    }

    /**
     * Holds the single cpuInfo entry that onViewCreated reads back by key.
     */
    private JSONObject getDataSource() {
        JSONObject bean = new JSONObject();
        bean.put("cpuInfo", SystemClass.getCpuInfo());
        return bean;
    }
}
