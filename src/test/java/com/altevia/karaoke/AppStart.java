package com.altevia.karaoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start command (not a test; run it by name): starts the stand-in server, then the app as a
 * launcher does (HostApp, then HostActivity or -Dactivity), follows the activities and services
 * the app starts, runs the user's -Dsteps ("key:DPAD_DOWN;click:id;text:id=words;wait:ms"), and
 * at the end prints the shown texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppStart {
    private Activity current;

    @Test
    public void start() throws Exception {
        // The server address must be set before HostApp is created (lazily, on first use).
        System.setProperty("karaoke.server", stubserver.StubServer.start(0));
        // The app runs on Android's VM: libraries that ask (Retrofit's main-thread callbacks) see it.
        System.setProperty("java.vm.name", "Dalvik");
        // The box's own id (16 hex digits, as on a device).
        android.provider.Settings.Secure.putString(null, android.provider.Settings.Secure.ANDROID_ID, "5f3c2a9b7d1e4c60");
        Application app = RuntimeEnvironment.getApplication();
        // The box grants the app the permissions its manifest asks for.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Class<?> first = Class.forName(System.getProperty("activity", "com.altevia.karaoke.HostActivity"));
        current = launch(first.asSubclass(Activity.class), new Intent(app, first));
        for (String step : ("wait:500;" + System.getProperty("steps", "")).split(";")) {
            if (step.isBlank()) continue;
            System.out.println("step " + step);
            // What the app throws is shown, and the user goes on with the next step.
            try {
                step(step.trim());
                run(300);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
        System.out.println("activity " + current.getClass().getName());
        printTexts(current.getWindow().getDecorView());
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen target/screen.png");
    }

    private void step(String step) throws Exception {
        String kind = step.substring(0, step.indexOf(':'));
        String arg = step.substring(step.indexOf(':') + 1);
        if (kind.equals("key")) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
            current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if (kind.equals("click")) {
            view(arg).performClick();
        } else if (kind.equals("text")) {
            ((TextView) view(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (kind.equals("wait")) {
            run(Long.parseLong(arg));
        }
    }

    private View view(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = current.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName);
        return v;
    }

    /** Lets time pass: the main looper runs, and the threads the app started get real time. */
    private void run(long ms) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + ms;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
        } while (SystemClock.uptimeMillis() < end);
    }

    /** The system's part: starts the activities and services the app asked for. */
    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = ourClass(intent, Service.class);
            if (cls != null) Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
        while ((intent = shadowOf(current).getNextStartedActivity()) != null
                || (intent = shadowOf(app).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = ourClass(intent, Activity.class);
            if (cls != null) current = launch(cls, intent);
        }
    }

    private Activity launch(Class<? extends Activity> cls, Intent intent) {
        System.out.println("start " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static <T> Class<? extends T> ourClass(Intent intent, Class<T> kind) {
        if (intent.getComponent() == null) return null;
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(kind);
        } catch (ClassNotFoundException | ClassCastException e) {
            System.out.println("not started: " + intent);
            return null;
        }
    }

    private static void printTexts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("text " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
