/*
 * An activity that inflates its view-binding layout and shows it as the screen content before
 * handing over to the base activity's creation step; its init hook does nothing.
 */
package com.os.bltv.ui.deep;

import android.os.Bundle;
import android.os.Handler;

import com.os.bltv.common.component.BaseAppCompatActivity;
import com.os.bltv.databinding.ActivityDeepBinding;

public class DeepActivity extends BaseAppCompatActivity {
    private String TAG = "DeepActivity";
    private Handler g_handler = new Handler();
    private Long g_epId;
    private Long g_seasonId;
    private Long g_aid;
    private Long g_cid;
    private int g_videoType;
    private String g_bvid;
    private String g_title;

    private ActivityDeepBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and set before super.onCreate, so whatever the base class does
        // during creation already finds the content view in place.
        binding = ActivityDeepBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void init() {
    }
}
