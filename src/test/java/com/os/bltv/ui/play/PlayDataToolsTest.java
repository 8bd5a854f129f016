/*
 * Checks that with player settings (90, 93) getCurrentCodecs picks the av01 entry from a source
 * offering avc1, hev1 and av01.
 */
package com.os.bltv.ui.play;

import static org.junit.Assert.assertEquals;

import com.os.bltv.model.bomodel.BO_VideoSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayDataToolsTest {

    @Test
    public void av1PreferencePicksTheAv01Stream() {
        BO_VideoSource source = new BO_VideoSource();
        source.setCodecs(Arrays.asList("avc1.640032", "hev1.1.6.L150.90", "av01.0.09M.08"));
        PlayDataTools.updatePlayerSetting(90, 93);
        try {
            assertEquals("av01.0.09M.08", PlayDataTools.getCurrentCodecs(source));
        } finally {
            // The setting is static, so finally restores (90, 92) even when the assertion fails,
            // keeping later tests on it.
            PlayDataTools.updatePlayerSetting(90, 92);
        }
    }
}
