/*
 * Parses a three-item danmaku XML with the library's bili loader and then this package's parser,
 * and checks what each kept item carries. The first `p` field is seconds (1.5 becomes 1500 ms),
 * the second is the mode and the fourth a decimal RGB colour. Mode 7 items are dropped.
 */
package com.os.bltv.common.component;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

@RunWith(RobolectricTestRunner.class)
public class BiliDanmukuParserTest {

    @Test
    public void readsModeTimeColourAndBothTagsAndSkipsAdvancedDanmaku() throws Exception {
        // Modes here are 1 (scroll), 4 (bottom) and 7 (advanced); the third item is the one
        // expected to be skipped, so two remain. The first colour, 16711680, is 0xFF0000, and the
        // assertion expects 0xFFFF0000, so the parser adds a fully opaque alpha byte. The seventh
        // field, a1b2c3, comes back as tag 1.
        String xml = "<i><d p=\"1.5,1,25,16711680,0,0,a1b2c3,1,10,60001\">彩色</d>"
                + "<d p=\"2,4,25,65280,0,0,d4e5f6,2,10,0\">底部</d><d p=\"3,7,25,0,0,0,x,3,10,0\">高级</d></i>";
        // The library loader turns the raw XML stream into a data source; the parser then takes
        // that source and a context before getDanmakus builds the items.
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        loader.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        List<BaseDanmaku> items = new BiliDanmukuParser().load(loader.getDataSource()).setConfig(DanmakuContext.create())
                .getDanmakus().getItems();

        assertEquals(2, items.size());
        assertEquals(BaseDanmaku.TYPE_SCROLL_RL, items.get(0).getType());
        assertEquals(1500, items.get(0).getTime());
        assertEquals(0xFFFF0000, items.get(0).textColor);
        assertEquals("彩色", items.get(0).text.toString());
        assertEquals("a1b2c3", items.get(0).getTag(1));
        assertEquals(1, items.get(0).getTag(2));
        assertEquals(BaseDanmaku.TYPE_FIX_BOTTOM, items.get(1).getType());
        assertEquals(0, items.get(1).getTag(2));
    }
}
