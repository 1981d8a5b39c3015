/*
 * Shows short text toasts at the top of the screen through a single shared ToastAnimator builder,
 * configured once in the static block. init must receive the Application first, because the
 * overloads without a context and those taking resource ids read appContext. Each show call builds
 * a new toast under mLock and stores it in toast, so dismiss cancels only the most recent one. The
 * top margin is 145dp converted for the given context.
 */
package com.lordaren.ktv.widget;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordaren.ktv.buildaar.R;

public class KGToast {
  private static final String TAG = "QQToast";
  /**
   * Guards both the toast reference and the shared BUILDER, whose setters mutate it between calls.
   */
  private static final Object mLock = new Object();
  /**
   * Set by init; stays null until then, in which case the context-less overloads return without
   * showing anything.
   */
  private static Context appContext;
  public static ToastAnimator toast;

  /**
   * Passed to setShowMode; the builder's default show mode is also -1, matching LENGTH_SHORT.
   */
  public static final int LENGTH_SHORT = -1;

  public static final int LENGTH_LONG = 0;

  public KGToast() {

  }

  public static void init(Application context) {
    appContext = context;
  }

  public static void show(String text) {
    show(appContext, text);
  }

  public static void show(int text) {
    show(appContext, text);
  }

  /**
   * The string is resolved through appContext, not the given context, so init is still required
   * here.
   */
  public static void show(Context context, int text) {
    show(context, appContext.getString(text));
  }

  /**
   * The message is looked up from the text argument and shown with the given duration.
   */
  public static void show(Context context, int text, int duration) {
    show(context, appContext.getString(text), duration);
  }

  public static void show(Context context, String text) {
    show(context, text, LENGTH_SHORT);
  }

  public static void show(Context context, int text, String duration) {
    show(context, duration, LENGTH_SHORT);
  }

  /**
   * A null context or empty text returns early and leaves any current toast untouched.
   */
  public static void show(Context context, String text, int duration) {
    if (context == null) {
      return;
    }
    if (TextUtils.isEmpty(text)) {
      return;
    }
    synchronized (mLock) {
      // The previous toast is not cancelled here; only the reference is replaced.
      toast = BUILDER.setShowMode(duration).setTopMargin(
          getToastWindowMarginTop(context)).build(text);
      toast.show();
    }
  }

  /**
   * 能指定时间的长短显示Tips
   */
  public static void showTips(Context context, int resId, long duration) {
    showTips(context, appContext.getString(resId), duration);
  }

  /**
   * Sets a duration instead of a show mode; the show mode stays at whatever the shared builder
   * last received.
   */
  public static void showTips(Context context, String text, long duration) {

    if (context == null) {
      return;
    }
    if (TextUtils.isEmpty(text)) {
      return;
    }
    synchronized (mLock) {
      toast =
          BUILDER.setDuration(duration).setTopMargin(getToastWindowMarginTop(context)).build(text);
      toast.show();
    }
  }

  /**
   * Converts using the context's display density, then truncates; for example, 145dp at density
   * 2.0 gives 290 px.
   */
  public static int dp2px(Context context, float dpValue) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
        context.getResources().getDisplayMetrics());
  }

  private static int getToastWindowMarginTop(Context context) {
    return dp2px(context, 145);
  }

  /**
   * Cancels only the toast built last; older ones are no longer referenced.
   */
  public static void dismiss() {
    synchronized (mLock) {
      ToastAnimator t = toast;
      if (t != null) {
        t.cancel();
      }
    }
  }

  public static final int TOAST_SUCC_ICON = 0;
  public static final int TOAST_WARNING_ICON = 1;
  public static final int TOAST_HQ_ICON = 2;
  public static final int TOAST_SQ_ICON = 3;

  private static final ToastBuilder BUILDER = new ToastBuilder();

  static {
    // Runs once, after BUILDER is created, to set defaults that every later build inherits.
    BUILDER.setAnimated(true).setGravity(Gravity.TOP).setShowMode(-1);
  }

  /**
   * Reuses convertView when one is given, and otherwise inflates kg_toast_layout; the text view is
   * refreshed from the toast each time.
   */
  private static class ToastBuilder extends ToastAnimator.ToastBuilder {

    @Override
    protected View createView(Context context, ToastAnimator toast, View convertView,
        FrameLayout parent) {
      View layout = convertView;
      if (layout == null) {
        layout = LayoutInflater.from(context).inflate(R.layout.kg_toast_layout, null);
      }
      TextView tv_toast = layout.findViewById(R.id.text_toast);
      tv_toast.setText(toast.getText());
      return layout;
    }
  }
}
