/*
 * Launches MainActivity under Robolectric against a local StubServer. If MainActivity starts
 * another activity, it builds that one with the same intent and gives it 4 s of looper time. It
 * then prints the visible texts of the resulting screen and writes a PNG of its window. The server
 * is stopped in finally, even when a step throws.
 */
package com.os.bltv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.os.bltv.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StubServer;

/**
 * The program's start on the host's stand-in (Robolectric): starts the stand-in server, launches
 * MainActivity, follows it to the screen it opens, prints that screen's texts and saves a screenshot
 * to app/target/screenshot.png. Not a test: surefire runs it only when named (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = JobTestSupport.startServer();
        try {
            // setup drives the activity through create, start and resume.
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits up to 250 rounds of 100 ms. A null result leaves MainActivity as the screen.
            Intent next = JobTestSupport.nextStarted(activity);
            if (next != null) {
                // The class named in the intent's component is loaded and checked to be an
                // Activity, then built with that intent so it receives the extras.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                JobTestSupport.idle(4000);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printTexts(root);
            // The bitmap is sized from the laid-out decor view.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory.
            File png = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
