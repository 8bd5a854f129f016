package com.os.bltv.common.component;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Parses the danmaku XML that PlayModel writes:
 * {@code <i><d p="秒,模式,字号,颜色,发送时间,弹幕池,发送者散列,rowID,屏蔽等级,彩色">text</d></i>}.
 * Tag 1 carries the sender's hash and tag 2 is 1 for a colourful danmaku, else 0; BiliDanamakuAdapter
 * reads both on every item.
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        if (mDataSource == null) {
            return danmakus;
        }
        try {
            SAXParserFactory.newInstance().newSAXParser().parse((InputStream) mDataSource.data(), new DefaultHandler() {
                private BaseDanmaku item;
                private final StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    if (!"d".equals(qName)) return;
                    text.setLength(0);
                    String[] p = attributes.getValue("p").split(",");
                    // Modes 1-3 scroll from the right, 4 is bottom, 5 top, 6 scrolls from the left;
                    // the factory makes none for 7 (advanced) and 8 (code).
                    int mode = Integer.parseInt(p[1]);
                    item = mContext.mDanmakuFactory.createDanmaku(mode <= 3 ? BaseDanmaku.TYPE_SCROLL_RL : mode);
                    if (item == null) return;
                    item.setTime((long) (Double.parseDouble(p[0]) * 1000));
                    item.textSize = Float.parseFloat(p[2]) * (mDispDensity - 0.6f);
                    item.textColor = 0xFF000000 | Integer.parseInt(p[3]);
                    item.setTag(1, p[6]);
                    // The colourful type is 0 for none and non-zero (60001) for the member gradient.
                    item.setTag(2, p.length > 9 && !"0".equals(p[9]) ? 1 : 0);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if (!"d".equals(qName) || item == null) return;
                    item.text = text.toString();
                    item.index = danmakus.size();
                    danmakus.addItem(item);
                    item = null;
                }
            });
        } catch (Exception e) {
            Log.e("BiliDanmukuParser", "弹幕解析出错：" + e.getMessage());
        }
        return danmakus;
    }
}
