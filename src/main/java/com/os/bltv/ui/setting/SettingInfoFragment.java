/*
 * Shows device details as text: screen, current CPU frequency, core count, CPU architecture,
 * model, OS and memory. getDataSource collects these from SystemClass into a JSONObject, and
 * onViewCreated copies each entry into its text view. GPU details come from an OpenGL ES 1 surface
 * in the layout. Its renderer reads them on the GL thread, and the result is posted back to the
 * view. The static builder gives SettingActivity a new instance plus the fixed tag it uses to find
 * this fragment.
 */
package com.os.bltv.ui.setting;

import android.opengl.GLSurfaceView;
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

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SettingInfoFragment extends Fragment {
    private static final String TAG = "SettingInfoFragment";

    /**
     * A single shared builder. build() returns a fresh fragment each time, and getTag() returns
     * the constant that showFragment uses as the fragment's tag.
     */
    public static Builder builder = new Builder();

    public static final class Builder {
        private Builder() {
        }

        public SettingInfoFragment build() {
            return new SettingInfoFragment();
        }

        public String getTag() {
            return TAG;
        }
    }

    private SettingActivity g_activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into a non-focusable FrameLayout that fills its parent. Because
        // attachToRoot is true, inflate returns that FrameLayout.
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setFocusable(false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return inflater.inflate(R.layout.fragment_setting_info, view, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a SettingActivity, or this cast throws ClassCastException.
        g_activity = (SettingActivity) getActivity();
        JSONObject source = this.getDataSource();

        MyShadowTextView txtScreenInfo = view.findViewById(R.id.txtScreenInfo);
        txtScreenInfo.setText(source.getString("screenInfo"));
        MyShadowTextView txtCurCpuFreq = view.findViewById(R.id.txtCurCpuFreq);
        txtCurCpuFreq.setText(source.getString("curCpuFreq"));
        MyShadowTextView txtCumCores = view.findViewById(R.id.txtCumCores);
        txtCumCores.setText(source.getString("cumCores"));
        MyShadowTextView txtCpuStruct = view.findViewById(R.id.txtCpuStruct);
        txtCpuStruct.setText(source.getString("cpuStruct"));
        MyShadowTextView txtModelInfo = view.findViewById(R.id.txtModelInfo);
        txtModelInfo.setText(source.getString("modelInfo"));
        MyShadowTextView txtOsInfo = view.findViewById(R.id.txtOsInfo);
        txtOsInfo.setText(source.getString("osInfo"));
        MyShadowTextView txtMemoryInfo = view.findViewById(R.id.txtMemoryInfo);
        txtMemoryInfo.setText(source.getString("memoryInfo"));

        GLSurfaceView my_surface = view.findViewById(R.id.glsurface);
        // Asks for an OpenGL ES 1 context with 8 bits each for red, green, blue and alpha, and no
        // depth or stencil buffer.
        my_surface.setEGLContextClientVersion(1);
        my_surface.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        // The text is set on the main thread once the GL thread has read the strings, which happens
        // when the surface has been created.
        SystemClass.RendererUtil rendererUtil = new SystemClass.RendererUtil() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // The super call comes first, so the gl_renderer, gl_vendor and gl_version fields
                // are read after it has run.
                super.onSurfaceCreated(gl, config);
                view.post(() -> {
                    String gpuInfo = "渲染器" + gl_renderer
                            + "\n供应商" + gl_vendor
                            + "\n版本" + gl_version + "\n";
                    MyShadowTextView txtGPUInfo = view.findViewById(R.id.txtGPUInfo);
                    txtGPUInfo.setText(gpuInfo);
                });
            }
        };
        // setRenderer starts the GL thread. The context version and config chooser must already be
        // set at this point, as GLSurfaceView requires.
        my_surface.setRenderer(rendererUtil);
    }

    private JSONObject getDataSource() {
        JSONObject bean = new JSONObject();
        // 手机屏幕信息
        bean.put("screenInfo", SystemClass.getScreenInfo());
        // 获取cpu当前频率
        bean.put("curCpuFreq", Integer.parseInt(SystemClass.getCurCpuFreq()) / 1000 + "M");
        // 获取cpu核心数
        bean.put("cumCores", SystemClass.getNumCores());
        // 获取cpu结构
        bean.put("cpuStruct", SystemClass.getCPUStruct());
        // 获取手机基本信息
        bean.put("modelInfo", SystemClass.getModelInfo());
        // 安卓版本信息
        bean.put("osInfo", SystemClass.getOsInfo());
        // 获取内存信息
        bean.put("memoryInfo", SystemClass.getMemoryInfo());
        return bean;
    }
}
