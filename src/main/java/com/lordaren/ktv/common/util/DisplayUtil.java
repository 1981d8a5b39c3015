/*
 * Display helpers for the SDK. They remember the top Activity through a weak reference and read
 * live screen metrics from the default display of the configured Application. They also convert
 * between dp and pixels and force a uniform density scaled from a 1920x1080 reference layout.
 * compatScreenSize computes that density once into the public static fields, then copies it into
 * each later context's metrics and its application context.
 */
package com.lordaren.ktv.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lordaren.ktv.config2.SdkConfig;

import java.lang.ref.WeakReference;

public class DisplayUtil {
    public static float density;
    public static float scaledDensity;

    public static final float NO_VALUE = 0;

    /**
     * Weak, so tracking the top Activity never keeps a finished Activity alive.
     */
    private static WeakReference<Activity> topActivityRef;

    public static void setTopActivity(Activity activity){
        topActivityRef = new WeakReference<>(activity);
    }

    public static Activity getTopActivity(){
        if(topActivityRef == null)
            return null;

        // A collected Activity clears the reference, so later calls return null without touching
        // it.
        Activity activity = topActivityRef.get();
        if(activity == null)
            topActivityRef = null;

        return activity;
    }

    public static int dp2px(float dpValue) {
        float scale = getScreenDensity();
        // The 0.5 gives round-half-up for positive values: 10.3 dp at density 2.0 gives 20.6 + 0.5
        // = 21.1, then 21.
        return (int)(dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        return (int)(pxValue / getScreenDensity() + 0.5f);
    }

    public static float getScreenDensity() {
        ensureMetrics();
        return sDisplayMetrics.density;
    }

    public static int getScreenWidth() {
        ensureMetrics();
        return sDisplayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        ensureMetrics();
        return sDisplayMetrics.heightPixels;
    }

    private static DisplayMetrics sDisplayMetrics;

    public static float getDensity() {
        ensureMetrics();
        return sDisplayMetrics.density;
    }

    /**
     * Re-reads the display on every call, so the metrics follow rotation or display changes; it
     * needs SdkConfig to hold an Application.
     */
    private synchronized static void ensureMetrics() {
        if (sDisplayMetrics == null) {
            sDisplayMetrics = new DisplayMetrics();
        }
        Context context = SdkConfig.getApplication();
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(sDisplayMetrics);
    }


    public static void compatScreenSize(Context activity) {
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Until the density fields are positive, the first context seen defines them; its own
        // metrics are rewritten and the results become the shared values.
        if (density <= 0 || scaledDensity <= 0) {
            // 如果density<=0，就需要重新计算一次
            compatScreenSize(displayMetrics, resources.getConfiguration());
            density = displayMetrics.density;
            scaledDensity = displayMetrics.scaledDensity;
        } else {
            // Later contexts get the cached density written into their metrics, which keeps every
            // screen scaled alike.
            if(Float.compare(displayMetrics.density, density) != 0 || Float.compare(displayMetrics.scaledDensity, scaledDensity) != 0) {
                displayMetrics.density = density;
                displayMetrics.scaledDensity = scaledDensity;
            }

            // Application resources have separate metrics, so they are patched too; this step runs
            // only on calls after the first.
            Context applicationContext = activity.getApplicationContext();
            if(activity != applicationContext && applicationContext != null) {
                resources = applicationContext.getResources();
                displayMetrics = resources.getDisplayMetrics();
                if(Float.compare(displayMetrics.density, density) != 0 || Float.compare(displayMetrics.scaledDensity, scaledDensity) != 0) {
                    displayMetrics.density = density;
                    displayMetrics.scaledDensity = scaledDensity;
                }
            }
        }
    }

    /*
     * 以 1920x1080 为基准，按较小的缩放比例计算 density
     */
    private static boolean compatScreenSize(DisplayMetrics displayMetrics, Configuration configuration) {

        int screenWidth = displayMetrics.widthPixels;

        int screenHeight = displayMetrics.heightPixels;

        boolean result = true;
        float standardDensity;
        // Landscape compares width to 1920 and height to 1080; portrait compares the long side
        // (height) to 1920 and the short side to 1080.
        if (screenWidth > screenHeight) {
            float wScale = 1f * screenWidth / 1920;
            float hScale = 1f * screenHeight / 1080;
            float minScale = Math.min(wScale, hScale);
            if (wScale != minScale) {
                result = false;
            }
            // The smaller ratio fits the reference layout inside the screen, and 2 is the density
            // at the reference size. For 1280x720 both ratios are 0.667, giving 1.333. For
            // 2560x1080 the ratios are 1.333 and 1.0, giving 2.0 and a false result.
            standardDensity = minScale * 2;
        } else {
            float wScale = 1f * screenHeight / 1920;
            float hScale = 1f * screenWidth / 1080;
            float minScale = Math.min(wScale, hScale);
            if (wScale == minScale) {
                result = false;
            }
            standardDensity = minScale * 2;
        }
        displayMetrics.density = standardDensity;
        // Text keeps the user's font scaling on top of the forced density: a density of 2.0 with
        // font scale 1.15 gives 2.3.
        displayMetrics.scaledDensity = standardDensity * configuration.fontScale;
        return result;
    }
}
