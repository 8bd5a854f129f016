/*
 * Restyles danmaku as they are prepared for drawing, based on tags already set on each item. An
 * item whose tag 1 equals the CRC32 hex of the uploader id gets priority 1 and an "UP" icon
 * prefix; otherwise, if tag 2 equals 1, its text gets a white fill with a pink-to-blue gradient
 * outline. After rewriting the text it asks the view to re-measure the item.
 */
package com.os.bltv.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ReplacementSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.os.bltv.R;
import com.os.bltv.common.utils.DimenUtils;

import java.util.zip.CRC32;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

public class BiliDanamakuAdapter extends BaseCacheStuffer.Proxy {

    /**
     * Optional; when null the text is still rewritten but no redraw is requested.
     */
    private IDanmakuView g_danmakuView;
    private Context g_context;
    /**
     * Lower-case hex CRC32 of the uploader id, compared against each item's tag 1; empty when no
     * id was given.
     */
    private String g_midHash;

    public BiliDanamakuAdapter(IDanmakuView danmakuView, Context context, String upMid) {
        g_danmakuView = danmakuView;
        g_context = context;
        g_midHash = fmtUpMid(upMid);
    }


    private String fmtUpMid(String upMid) {
        if (upMid == null) {
            return "";
        }
        CRC32 crc32 = new CRC32();
        crc32.update(upMid.getBytes());
        // Long.toHexString drops leading zeros, so a checksum below 0x10000000 gives fewer than
        // eight digits, and the tag must use the same format to match.
        return Long.toHexString(crc32.getValue());
    }

    @Override
    public void prepareDrawing(BaseDanmaku bdk, boolean fromWorkerThread) {
        if (bdk.getTag(1).toString().equals(g_midHash)) {
            bdk.priority = 1;
            Log.i("up发送的弹幕", bdk.text.toString());
            // Tag -1 marks text that was already rewritten, so a second prepare call does not
            // prefix "UP:" again.
            if (bdk.getTag(-1) != null) {
                return;
            }
            bdk.text = createUpText(bdk.text.toString());
            bdk.setTag(-1, 1);
            if (g_danmakuView != null) {
                // Passing true makes the view measure the item again, since the new spanned text
                // has a different width.
                g_danmakuView.invalidateDanmaku(bdk, true);
            }
        } else if (bdk.getTag(2).equals(1)) {
            bdk.text = createVipColorText(bdk.text.toString());
            bdk.setTag(-1, 1);
            if (g_danmakuView != null) {
                g_danmakuView.invalidateDanmaku(bdk, true);
            }
        }
    }


    @Override
    public void releaseResource(BaseDanmaku baseDanmaku) {

    }

    private SpannableStringBuilder createUpText(String content) {
        // The three characters "UP:" only reserve a span range; the image span below replaces them
        // with the icon.
        SpannableStringBuilder ssb = new SpannableStringBuilder("UP:");
        Drawable upFlagDrawable = g_context.getResources().getDrawable(R.drawable.ic_video_info_up);
        // DynamicDrawableSpan sizes itself from these bounds, so the icon takes px_80 by px_60 in
        // the line.
        upFlagDrawable.setBounds(0, 0, (int) DimenUtils.getDimension(R.dimen.px_80), (int) DimenUtils.getDimension(R.dimen.px_60));
        DynamicDrawableSpan imageSpan = new UpTextSpan(upFlagDrawable, Color.parseColor("#4d000000"));
        // 保存图标Span到SpannableStringBuilder中
        ssb.setSpan(imageSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 将文本内容拼接到后面
        ssb.append(content);
        // Inclusive on both ends and covering the icon as well as the message, so the whole item
        // sits on one translucent dark background.
        ssb.setSpan(new BackgroundColorSpan(Color.parseColor("#4d000000")), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    private SpannableStringBuilder createVipColorText(String content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ReplacementSpan vipSpan = new VipColorSpan();
        // The span covers the whole message, so getSize and draw below act on the full text.
        ssb.setSpan(vipSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public class UpTextSpan extends DynamicDrawableSpan {
        private Drawable mDrawable;
        private int mBackgroundColor;

        public UpTextSpan(Drawable drawable, int backgroundColor) {
            mDrawable = drawable;
            mBackgroundColor = backgroundColor;
        }

        @Override
        public Drawable getDrawable() {
            return mDrawable;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            // 计算图片右边界
            int drawableWidth = (int) x + (int) DimenUtils.getDimension(R.dimen.px_80);
            // 计算绘制区域的矩形
            Rect rect = new Rect((int) x, top, drawableWidth, bottom);
            // 绘制背景
            Paint backgroundPaint = new Paint();
            backgroundPaint.setColor(mBackgroundColor);
            // Background goes down first so the icon is painted on top of it.
            canvas.drawRect(rect, backgroundPaint);
            // 绘制图片
            mDrawable.setBounds(rect);
            mDrawable.draw(canvas);
        }

    }

    public class VipColorSpan extends ReplacementSpan {
        //测量文本宽度
        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Width comes from the incoming paint, so the item's measured size matches plain text
            // in the same font.
            return (int) paint.measureText(text, start, end);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            // 设置填充颜色为白色
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, start, end, x, y, paint);

            // 设置渐变描边颜色
            int[] strokeColors = new int[]{Color.parseColor("#fe6999"), Color.parseColor("#18afe8")};
            // Gradient runs horizontally across the measured text width, from pink at one end to
            // blue at the other, clamped past both ends.
            LinearGradient strokeGradient = new LinearGradient(0, 0, getSize(paint, text, start, end, null), 0,
                    strokeColors, null, Shader.TileMode.CLAMP);

            // 描边效果
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setShader(strokeGradient);
            // Second pass over the same glyphs draws only a 2-pixel gradient outline around the
            // white fill drawn first.
            canvas.drawText(text, start, end, x, y, paint);
        }
    }
}
