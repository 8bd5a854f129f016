/*
 * QR-login tests for the TV and the web login screens against a fresh StubServer, with no user
 * logged in. scanAndPoll drives both: it decodes the QR image the screen wrote to the temp
 * directory, checks that polling alone logs nobody in, fetches the code's URL as the scan, then
 * expects a Home launch with FLAG_ACTIVITY_CLEAR_TOP. Each test then checks that the user PubClass
 * stores and the cookies in BiliHttp's shared OkHttp jar agree. The TV test goes on to Home's user
 * panel and to logout, which must clear both.
 */
package com.os.bltv.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.os.bltv.JobTestSupport;
import com.os.bltv.R;
import com.os.bltv.common.utils.BiliHttp;
import com.os.bltv.common.utils.PubClass;
import com.os.bltv.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import stub.server.StubServer;

/** QR logins against the stand-in server: a visit to the code's URL stands in for scanning it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = JobTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Scans the code the screen shows, waits for the poll and returns the screen it opens (Home, on top of the task). */
    private Intent scanAndPoll(Activity login, long shownAfter) throws Exception {
        // A short idle lets the screen fetch the code and write its image before it is read back.
        JobTestSupport.idle(500);
        // The image must decode to the URL the server issued last, so the screen shows this
        // login's code and not an earlier one.
        assertEquals(server.lastQrUrl(), shownQrText(shownAfter));
        assertTrue(((SimpleDraweeView) login.findViewById(R.id.img)).getHierarchy().hasImage());
        // Waits through polling before any scan, so the null check below shows polling alone does
        // not log in.
        JobTestSupport.idle(2000);
        assertNull(PubClass.getLoginUser());
        // Requesting the URL is what the server counts as the scan; only the request matters, so
        // the stream is closed at once.
        new URL(server.lastQrUrl()).openStream().close();
        JobTestSupport.idle(2000);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Bit test on the flags: CLEAR_TOP must be set, whatever other flags are present.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return home;
    }

    /** The text of the QR image the login screen wrote last. */
    private static String shownQrText(long after) throws Exception {
        File newest = null;
        // Only temp files named my_…QrCode that were modified at or after `after` count, so an
        // image left by an earlier test is skipped; the latest of them wins. If none qualifies,
        // newest stays null and the read below throws.
        for (File f : new File(System.getProperty("java.io.tmpdir")).listFiles((d, n) -> n.startsWith("my_") && n.endsWith("QrCode"))) {
            if (f.lastModified() >= after && (newest == null || f.lastModified() > newest.lastModified())) newest = f;
        }
        byte[] png = Files.readAllBytes(newest.toPath());
        // Turns the PNG into ARGB pixels, then into luminance, a binarized image and a QR decode;
        // decode throws if no code is found.
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static String jarCookie(String name) {
        // Asks the shared jar which cookies it would send to the nav API URL and returns the first
        // with this name, or null; the tests use this to see what login wrote and logout removed.
        for (Cookie c : BiliHttp.getMyOkHttpClient().cookieJar().loadForRequest(HttpUrl.get("https://api.bilibili.com/x/web-interface/nav"))) {
            if (c.name().equals(name)) return c.value();
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tvQrLoginStoresTheUserWithItsCookiesAndTheMyPageShowsItUntilLogout() throws Exception {
        // Starts the window a second early, so an image whose timestamp is rounded down to a whole
        // second still counts as written by this test.
        long start = System.currentTimeMillis() - 1000;
        LoginForTvActivity login = Robolectric.buildActivity(LoginForTvActivity.class).setup().get();
        Intent home = scanAndPoll(login, start);

        String sessdata = PubClass.getLoginUser().getString("SESSDATA");
        assertNotNull(sessdata);
        // The stored user and the jar must hold the same SESSDATA and bili_jct, so later requests
        // carry the login.
        assertEquals(sessdata, jarCookie("SESSDATA"));
        assertEquals(PubClass.getLoginUser().getString("bili_jct"), jarCookie("bili_jct"));
        // Starts Home from the recorded intent, now with the login cookies in place.
        HomeActivity my = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        JobTestSupport.idle(1000);
        // Name, level and coin text come from the server's test account.
        assertEquals("测试观众", text(my, R.id.user_name));
        assertEquals("Lv3", text(my, R.id.user_level));
        assertEquals("硬币:10", text(my, R.id.user_yingbi));
        assertTrue(((SimpleDraweeView) my.findViewById(R.id.user_face)).getHierarchy().hasImage());
        assertEquals(View.GONE, my.findViewById(R.id.no_login_wrap).getVisibility());

        LoginForTvActivity logout = Robolectric.buildActivity(LoginForTvActivity.class).setup().get();
        // Clicking the logout button clears both the stored user and the jar's SESSDATA, and
        // starts Home again.
        logout.findViewById(R.id.btn_login_out).performClick();
        assertNull(PubClass.getLoginUser());
        assertNull(jarCookie("SESSDATA"));
        HomeActivity loggedOut = Robolectric.buildActivity(HomeActivity.class, shadowOf(logout).getNextStartedActivity()).setup().get();
        JobTestSupport.idle(1000);
        // With nobody logged in Home shows the logged-out panel and hides the user panel.
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.no_login_wrap).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.has_login_wrap).getVisibility());
    }

    @Test
    public void webQrLoginStoresTheUserWithTheCookiesOfItsUrl() throws Exception {
        long start = System.currentTimeMillis() - 1000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        scanAndPoll(login, start);

        assertEquals("测试观众", PubClass.getLoginUser().getString("uname"));
        assertEquals(PubClass.getLoginUser().getString("SESSDATA"), jarCookie("SESSDATA"));
        assertEquals(PubClass.getLoginUser().getString("DedeUserID"), jarCookie("DedeUserID"));
        // Besides agreeing with the stored user, the jar's id must be the server account's 20001,
        // so both can't match on a wrong value.
        assertEquals("20001", jarCookie("DedeUserID"));
    }
}
