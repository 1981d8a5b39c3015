package com.altevia.karaoke;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start command (not a test; run it by name): starts the stand-in server, then the app as a
 * launcher does (HostApp, then HostActivity or -Dactivity), follows the activities and services
 * the app starts, runs the user's -Dsteps ("key:DPAD_DOWN;click:id;text:id=words;wait:ms"), and
 * at the end prints the shown texts and writes target/screen.png (every window shown).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.prepare();
        // -Dactivity must name an Activity subclass, or asSubclass throws ClassCastException.
        Class<?> first = Class.forName(System.getProperty("activity", "com.altevia.karaoke.HostActivity"));
        Host host = new Host().start(first.asSubclass(Activity.class), null);
        // With no -Dsteps the split gives one empty string, which isBlank skips.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank()) continue;
            System.out.println("step " + step);
            // What the app throws is shown, and the user goes on with the next step.
            try {
                host.step(step.trim());
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
        System.out.println("activity " + host.current.getClass().getName());
        for (String text : host.texts()) System.out.println("text " + text);
        // The screen: each window shown (the activity's, then the dialogs and popups over it) where it lies.
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : Host.windows()) {
            int[] xy = new int[2];
            window.getLocationOnScreen(xy);
            // save and restore, so one window's translate does not shift the next.
            canvas.save();
            canvas.translate(xy[0], xy[1]);
            window.draw(canvas);
            canvas.restore();
        }
        // target must exist already; FileOutputStream does not make the folder.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen target/screen.png");
    }
}
