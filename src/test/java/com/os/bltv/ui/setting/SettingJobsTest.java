/*
 * Drives SettingActivity in Robolectric on a television-sized landscape screen and checks what
 * each left-menu row shows. Every test goes through open, which builds the activity when given
 * null, focuses one row of menu_wrap and idles so that row's pane is showing. Rows 0, 1 and 3
 * carry information, and row 2 holds the options and the cache button. Option values picked in the
 * dialogs are checked in CacheClass and then on a second, freshly built activity, so that test
 * relies on CacheClass state outliving the first activity.
 */
package com.os.bltv.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.SystemClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Settings: the left menu shows one pane per row; the options are kept in CacheClass. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SettingJobsTest {
    /** Per option: its view, cache key, the value picked and the label that value shows. */
    private static final Object[][] OPTIONS = {
            {R.id.txtPlayer, "userSettingPlayerKey", "ExoPlayer", "ExoPlayer(原生Exo)"},
            {R.id.txtMapDownKeyToMenuKey, "userSettingDownKeyToMenuKey", "1", "是"},
            {R.id.txtImgQuality, "userSettingImgQuality", "0", "原图"},
            {R.id.txtUpKeyToStopKey, "userSettingUpKeyToStopKey", "1", "是"},
            {R.id.txtDanMuDraw, "userSettingDanMuDraw", "3", "SurfaceView"},
            {R.id.txtIPConnect, "userSettingIPConnect", "1", "是"},
            {R.id.txtOptimizedVideoFeed, "userSettingOptimizedVideoFeed", "0", "否"},
    };

    /** Opens Settings and focuses the menu row, which shows its pane. */
    private static Activity open(Activity settings, int row) {
        // A null activity means build a fresh one; passing one back reuses it, so later rows are
        // checked on the same screen.
        if (settings == null) settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        JobTestSupport.idle(300);
        ((RecyclerView) settings.findViewById(R.id.menu_wrap)).getChildAt(row).requestFocus();
        // The second idle gives the focus change time to bring in the row's pane before the caller
        // reads from it.
        JobTestSupport.idle(300);
        return settings;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search, parent before children, for the first TextView whose text equals text
     * exactly; returns null when none matches, and a null result makes the caller's performClick
     * throw.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void menuShowsVersionDeviceAndOtherInfo() {
        Activity settings = open(null, 0);
        assertEquals("82", text(settings, R.id.txtVersionCode));
        assertEquals("1.5.202502011158", text(settings, R.id.txtversionName));

        open(settings, 1);
        assertEquals(SystemClass.getScreenInfo(), text(settings, R.id.txtScreenInfo));
        assertEquals(String.valueOf(SystemClass.getNumCores()), text(settings, R.id.txtCumCores));
        assertEquals(SystemClass.getOsInfo(), text(settings, R.id.txtOsInfo));
        assertEquals(SystemClass.getModelInfo(), text(settings, R.id.txtModelInfo));
        assertEquals(SystemClass.getMemoryInfo(), text(settings, R.id.txtMemoryInfo));
        // The current CPU frequency is only checked for its M suffix, not against a SystemClass
        // value.
        assertTrue(text(settings, R.id.txtCurCpuFreq).endsWith("M"));

        open(settings, 3);
        assertEquals(SystemClass.getCpuInfo(), text(settings, R.id.txtCpuInfo));
        // Showing row 3 hides the version pane from row 0, so only the focused row's pane is on
        // screen.
        assertFalse(settings.findViewById(R.id.txtVersionCode).isShown());
    }

    @Test
    public void theSevenOptionsAreStoredAndReadBack() {
        Activity settings = open(null, 2);
        for (Object[] option : OPTIONS) {
            // Each option opens a dialog; the latest one is that option's chooser, and clicking
            // the TextView with the wanted label picks it. Example: txtImgQuality picks 原图, which
            // stores 0 under userSettingImgQuality and shows 原图 on the row.
            settings.findViewById((Integer) option[0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            find(dialog.findViewById(R.id.filter_dialog_container), (String) option[3]).performClick();
            assertEquals(option[2], CacheClass.getCache((String) option[1]));
            assertEquals(option[3], text(settings, (Integer) option[0]));
        }

        // A second, fresh activity must show the same labels, so each label has to be rebuilt from
        // the cached value rather than kept by the first activity.
        Activity again = open(null, 2);
        for (Object[] option : OPTIONS) assertEquals(option[3], text(again, (Integer) option[0]));
    }

    @Test
    public void clearCacheShowsTheNewSize() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The file is written before row 2 is shown, so the size label counts it: 2048 bytes /
        // 1024 = 2.00KB.
        Files.write(new File(settings.getCacheDir(), "danmaku.xml").toPath(), new byte[2048]);
        open(settings, 2);
        assertEquals("清理缓存(2.00KB)", text(settings, R.id.video_info_clear_cache_txt));

        settings.findViewById(R.id.video_info_clear_cache_btn).performClick();
        // Short idle so the clearing and the label refresh finish before the toast and the 0B
        // label are checked.
        JobTestSupport.idle(100);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("清理缓存(0B)", text(settings, R.id.video_info_clear_cache_txt));
    }
}
