package com.altevia.karaoke;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.session.ISessionManager;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The box's part, for the start command and the tests: the stand-in server on loopback, the
 * device's id and VM, the granted permissions, and the system starting the activities and
 * services the app asks for. Use with @LazyApplication(ON), so that HostApp starts after prepare().
 */
public final class Host {
    public Activity current;
    private org.robolectric.android.controller.ActivityController<? extends Activity> shown;
    /** The windows of the test before: Robolectric empties the main queue between tests. */
    private static WindowManagerGlobal lastWindows;
    /** The media session service whose volume keys the box handles (volumeKeys). */
    private static MediaSessionManager volumeKeysOn;

    /** Starts the stand-in server and sets what the box gives before the app starts; returns its base URL. */
    public static String prepare() throws Exception {
        String base = stubserver.StubServer.start(0);
        System.setProperty("karaoke.server", base);
        // The app runs on Android's VM: libraries that ask (Retrofit's main-thread callbacks) see it.
        System.setProperty("java.vm.name", "Dalvik");
        // The box's own id (16 hex digits, as on a device).
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f3c2a9b7d1e4c60");
        // The box's clock moves only as time passes (run()): Robolectric otherwise steps it one frame
        // ahead on each frame asked for, so the uptime the app's handlers run on drifts ahead of the
        // wall clock (System.currentTimeMillis) that the app times its key presses with.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // The app's statics keep the last test's popups, whose pending layouts' queue barriers went
        // with the emptied queue: closing one now (a new prompt replaces it) must not remove them.
        if (lastWindows != null) {
            for (Object root : ReflectionHelpers.<List<?>>getField(lastWindows, "mRoots")) {
                ReflectionHelpers.setField(root, "mTraversalScheduled", false);
            }
        }
        lastWindows = WindowManagerGlobal.getInstance();
        return base;
    }

    /** Starts the app as the launcher does, with the given activity, and lets it settle. */
    public Host start(Class<? extends Activity> first, Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The box grants the app the permissions its manifest asks for.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // A TV box has no touch screen: its windows are not in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        current = launch(first, intent != null ? intent : new Intent(app, first));
        run(500);
        return this;
    }

    /** One user step: key:DPAD_DOWN, click:id, text:id=words, wait:ms, post:/path, launch:activity class. */
    public void step(String step) throws Exception {
        String kind = step.substring(0, step.indexOf(':'));
        String arg = step.substring(step.indexOf(':') + 1);
        if (kind.equals("key")) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
            // As the system delivers a remote key: through the topmost window that takes keys (the
            // activity's, or a dialog or popup shown over it), which also moves the focus.
            android.view.ViewRootImpl root = null;
            for (View w : windows()) {
                if (!(w.getLayoutParams() instanceof WindowManager.LayoutParams)
                        || (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) root = w.getViewRootImpl();
            }
            if (!root.getView().hasWindowFocus()) root.windowFocusChanged(true);
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if (kind.equals("click")) {
            view(arg).performClick();
        } else if (kind.equals("text")) {
            ((TextView) view(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (kind.equals("wait")) {
            run(Long.parseLong(arg));
        } else if (kind.equals("post")) {
            // Somebody else's part: a POST to the stand-in server (e.g. /stub/publish-update?vercode=1192).
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("karaoke.server") + arg).openConnection();
            c.setRequestMethod("POST");
            System.out.println("post " + c.getResponseCode());
        } else if (kind.equals("launch")) {
            // The user leaves the app and starts it again from the launcher (its process and stored settings kept).
            current.finish();
            shown.pause().stop().destroy();
            start(Class.forName(arg).asSubclass(Activity.class), null);
        }
        run(300);
    }

    public View view(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = current.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName);
        return v;
    }

    /** Lets time pass: the main looper runs, and the threads the app started get real time. */
    public void run(long ms) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + ms;
        // What is due now (the keys just sent) runs now, before any time passes.
        shadowOf(Looper.getMainLooper()).idle();
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
        } while (SystemClock.uptimeMillis() < end);
    }

    /**
     * Lets time pass until what a test checks is there (run() in short slices), so that a loaded
     * machine is given the time it needs; fails with the message once the deadline has passed.
     */
    public void until(String what, java.util.function.BooleanSupplier ready) throws InterruptedException {
        long end = System.nanoTime() + 60_000_000_000L;
        while (!ready.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("not seen within 60 s: " + what);
            run(100);
        }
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
        org.robolectric.android.controller.ActivityController<? extends Activity> c = shown = Robolectric.buildActivity(cls, intent).setup();
        volumeKeys(c.get());
        // Its first frame (which attaches the window) comes one frame later on the box's clock.
        shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
        return c.windowFocusChanged(true).get();
    }

    /**
     * The system's part of a volume key that the app passes on (its window hands it to the media
     * session service): the music stream one step up or down, or its mute toggled (VOLUME_MUTE), then
     * VOLUME_CHANGED_ACTION.
     */
    private static void volumeKeys(Activity activity) {
        MediaSessionManager sessions = activity.getSystemService(MediaSessionManager.class);
        if (sessions == volumeKeysOn) return;
        volumeKeysOn = sessions;
        ISessionManager service = ReflectionHelpers.getField(sessions, "mService");
        ReflectionHelpers.setField(sessions, "mService", Proxy.newProxyInstance(ISessionManager.class.getClassLoader(),
                new Class<?>[] {ISessionManager.class}, (proxy, method, args) -> {
            if (method.getName().equals("dispatchVolumeKeyEvent") && ((KeyEvent) args[3]).getAction() == KeyEvent.ACTION_DOWN) {
                Application app = RuntimeEnvironment.getApplication();
                AudioManager audio = app.getSystemService(AudioManager.class);
                int step = ((KeyEvent) args[3]).getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1;
                if (((KeyEvent) args[3]).getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE) audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, audio.isStreamMute(AudioManager.STREAM_MUSIC) ? AudioManager.ADJUST_UNMUTE : AudioManager.ADJUST_MUTE, 0);
                else audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + step, 0);
                app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                        .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
                        .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", audio.getStreamVolume(AudioManager.STREAM_MUSIC)));
            }
            return method.invoke(service, args);
        }));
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

    /** The windows shown, bottom first: the activity's and the dialogs and popups over it. */
    public static List<View> windows() {
        List<View> out = new ArrayList<>();
        for (View w : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (w.isAttachedToWindow() && w.getVisibility() == View.VISIBLE) out.add(w);
        }
        return out;
    }

    /** The texts shown on the screen (every window, bottom first), in view order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View w : windows()) texts(w, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A test's step that may throw. */
    public interface Step { void run() throws Exception; }

    /**
     * Runs the steps with the app's crash handler (which exits) replaced by a recorder, then fails
     * with what a thread threw.
     */
    public static void noThreadFails(Step steps) throws Exception {
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.compareAndSet(null, e));
            steps.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(app);
        }
        assertNull(String.valueOf(crash.get()), crash.get());
    }

    /**
     * The page's thread is held once it logs {@code logged}, as the step has it do, until the user
     * has left the app (and started it again); then it goes on, and no thread fails.
     */
    public void leaveWhileHeldAt(String logged, Step step) throws Exception {
        PrintStream log = ShadowLog.stream;
        CountDownLatch held = new CountDownLatch(1), left = new CountDownLatch(1);
        ShadowLog.stream = new PrintStream(log != null ? log : OutputStream.nullOutputStream(), true) {
            @Override
            public void println(String line) {
                super.println(line);
                if (line.contains(": " + logged) && Looper.myLooper() != Looper.getMainLooper() && held.getCount() > 0) {
                    held.countDown();
                    try {
                        left.await(60, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        };
        try {
            noThreadFails(() -> {
                step.run();
                until("the page's thread held", () -> held.getCount() == 0);
                step("launch:com.altevia.karaoke.HostActivity");
                left.countDown();
                run(1000);
            });
        } finally {
            left.countDown();
            ShadowLog.stream = log;
        }
    }
}
