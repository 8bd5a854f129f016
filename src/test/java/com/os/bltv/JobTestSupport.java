package com.os.bltv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
        JSONObject user = new JSONObject(data.getJSONObject("token_info"));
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

    /**
     * Presses a key as the device's input stage does: the activity gets it first, and an arrow key
     * it leaves unhandled moves focus to the view that focus search finds in that direction.
     */
    public static void press(Activity activity, int keyCode) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        boolean handled = activity.dispatchKeyEvent(down);
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        View focused = activity.getWindow().getDecorView().findFocus();
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) next.requestFocus(direction);
        }
        activity.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        idle(300);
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

    /** Idles until activity has started another screen, which its worker threads may do late, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        for (int i = 0; i < 250; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            idle(100);
        }
        return null;
    }

    /** The shown view under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the nearest clickable view holding the shown text under root. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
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
            press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        throw new AssertionError("row " + position + " of " + list.getAdapter().getItemCount() + " never took the focus");
    }
}
