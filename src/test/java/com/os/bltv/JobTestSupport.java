package com.os.bltv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.os.bltv.common.utils.BiliHttp;
import com.os.bltv.common.utils.CacheClass;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.service.app.AppUserService;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * What the job tests share: the stand-in server with the app pointed at it, a signed-in viewer,
 * the device's decoders, and time for the main looper and the player's threads.
 */
public final class JobTestSupport {
    private JobTestSupport() {
    }

    /** Starts the stand-in server on a free port; the app sends every request there. */
    public static StubServer startServer() throws IOException {
        StubServer server = StubServer.start(0);
        CacheClass.setCacheString(BiliHttp.STAND_IN_SERVER_KEY, server.baseUrl());
        return server;
    }

    /** Signs in the server's viewer by the TV QR login: a visit to the code's URL confirms it. */
    public static void login() throws IOException {
        JSONObject qr = PubClass.runJob(AppUserService.getLoginQRCodeForTV()).getData();
        new URL(qr.getString("url")).openStream().close();
        JSONObject data = PubClass.runJob(AppUserService.getLoginQRCodeStatus(qr.getString("auth_code"))).getData().getJSONObject("data");
        JSONObject user = new JSONObject();
        user.put("mid", data.getJSONObject("token_info").getString("mid"));
        user.put("access_token", data.getJSONObject("token_info").getString("access_token"));
        for (Object cookie : data.getJSONObject("cookie_info").getJSONArray("cookies")) {
            user.put(((JSONObject) cookie).getString("name"), ((JSONObject) cookie).getString("value"));
        }
        PubClass.setLoginUser(user);
    }

    /** The device's part: AVC and AAC decoders from Robolectric's shadow codecs (samples pass through). */
    public static void registerDecoders() {
        for (String mime : new String[]{MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime);
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format);
            if (mime.startsWith("video")) capabilities.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test." + mime).setCapabilities(capabilities.build()).build());
            ShadowMediaCodec.addDecoder("test." + mime, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        }
    }

    /** Runs the main looper through ms of its clock, with real time in between for the player's threads. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A D-pad arrow as the window delivers it: to the activity first, then, if unhandled, focus moves as the view root moves it. */
    public static void dpad(Activity activity, int keyCode) {
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
        View focused = activity.getWindow().getDecorView().findFocus();
        if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) next.requestFocus(direction);
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(300);
    }

    /** Like idle, drawing the window after each step as a display does, so what moves on draw (a drawer sliding open) moves. */
    public static void idleDrawn(Activity activity, long ms) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The text of view id in each row that list shows, top to bottom. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /** Presses D-pad down until the row at position of list holds the focus, and returns that row. */
    public static View focusDownTo(Activity activity, RecyclerView list, int position) {
        for (int i = 0; i < 40; i++) {
            View row = list.getLayoutManager().findViewByPosition(position);
            if (row != null && row.hasFocus()) return row;
            dpad(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        throw new AssertionError("row " + position + " of " + list.getAdapter().getItemCount() + " never took the focus");
    }
}
