/*
 * Holds the static state and helpers behind the app's top toolbar. setTopTool binds the toolbar
 * views once, and other parts of the app then push network-speed strings, battery reports, network
 * states and song titles into those views; each update is moved onto the UI thread before it
 * touches a view. It also fetches and parses a JSON update manifest and drives the update prompt,
 * the app download panel and the voice-package download panel. It toggles a set of popups
 * (settings, wifi, theme, full-screen timer, video quality, agreements, device membership), and
 * the non-null static field holding each popup is its open flag. Membership requests sign a
 * network-fetched time with MD5 of key, time and secret, then activate the device, query its
 * status through a guarded retry loop, or read a download quota. Every field is static and the
 * views are looked up only in setTopTool, so that call must come before any update method, and a
 * later call rebinds the views for the whole process.
 */
package com.altevia.karaoke.bean;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.GeneralMainActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.interfaces.TimeResultListener;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.mqtt.entity.UpgradeVer;
import com.altevia.karaoke.ui.adapter.SongCollectAdapter;
import com.altevia.karaoke.ui.dialog.DialogSettings;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.FileHelper;
import com.altevia.karaoke.utils.ImageDownloader2;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.TimeUtil;
import com.altevia.karaoke.utils.ToastUtils;
import com.altevia.karaoke.utils.ToolsHelp;
import com.altevia.karaoke.view.DownLoadDialogView;
import com.altevia.karaoke.view.DownLoadYuyinDialogView;
import com.altevia.karaoke.view.NetErrorPopView;
import com.altevia.karaoke.view.ScrollTextView;
import com.altevia.karaoke.view.ScrollTextViewTwo;
import com.altevia.karaoke.view.StrokeTextViewTwo;
import com.altevia.karaoke.view.UpdateDialogView;
import com.altevia.karaoke.view.UserCenterPopView;
import com.altevia.karaoke.view.UserLoginPopView;
import com.altevia.karaoke.view.WifiPopView;
import com.lordaren.ktv.api.KtvSdk;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.tools.JniLibs;
import com.tools.LogTool;

import io.noties.markwon.Markwon;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import privinix.support.player.KtvPlayerConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProcTopTool {


    /**
     * Gives toolbar buttons a press effect: the view shrinks to 95% on ACTION_DOWN and returns to
     * full size on up, cancel or outside. It returns false, so the event is not consumed and the
     * click listener set next to it in setTopTool still gets the tap.
     */
    private static final View.OnTouchListener bottom_ontouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    v.setScaleX(0.95f);
                    v.setScaleY(0.95f);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:

                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                    break;
            }
            return false;
        }
    };

    /**
     * Byte-unit sizes used by formatBytes and convertToBytes. 1024 * 1024 * 1024 = 1073741824
     * still fits in an int before it is widened to long.
     */
    private static final long GB_IN_BYTES = 1024 * 1024 * 1024;
    private static final long MB_IN_BYTES = 1024 * 1024;
    private static final long KB_IN_BYTES = 1024;
    /**
     * Set true by setNetImg when a connected state (1, 2 or 4) arrives; nothing in this class sets
     * it back to false.
     */
    public static boolean isNet = false;

    /**
     * Pending countdown tick from startCountDownTimer, kept so that a new countdown can cancel the
     * old one.
     */
    private static Runnable mRunnable;
    /**
     * Charging animation loop scheduled by setPowerIco; it is non-null exactly while that loop is
     * scheduled on mHandler.
     */
    private static Runnable mPowerRunnable;
    private static long remainingTime;
    /**
     * Values parsed from the update manifest by getAppVersionName, getAppVersionName2 or
     * checkUpdate. The dialog builders read them later, so one of those parsers must run first.
     */
    private static String mUpdateMsgType;
    private static String mUpdateVersion;
    private static String mUpdateDescription;
    private static String mUpdateForceUpdate;
    private static String mUpdateFileSize;
    private static String mUpdateFileServerPath;
    private static String mUpdateVersionCode;
    private static String mUpdateYuyinVersionCode;
    private static String mUpdateYuyinFileServerPath;
    /**
     * Settings button looked up in setTopTool; the top_set click gives it focus after the settings
     * view opens.
     */
    private static LinearLayout tab_img_settings;
    /**
     * Handler that drives mBlinkRunnable. A non-null value marks the blink loop as started, and
     * stopBlinking clears it.
     */
    private static Handler mUpdateHandler;
    private static final int VOLTAGE_MIN = 23;
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Stores the background layout that theme changes paint through PlayMedia.fillRect.
     * setThemeWallpaperTouchListener and setTopicBg read its context, so it must be set before
     * either of them runs.
     */
    public static void setLayoutBg(RelativeLayout layoutBg) {
        mLayoutBg = layoutBg;
    }

    public static RelativeLayout getLayoutBg() {
        return mLayoutBg;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the layout keeps its space while hidden.
     */
    public static void hiddenLayoutBg() {
        if (mLayoutBg != null) {
            mLayoutBg.setVisibility(View.INVISIBLE);
        }
    }

    public static void showLayoutBg() {
        if (mLayoutBg != null) {
            mLayoutBg.setVisibility(View.VISIBLE);
        }
    }

    public static void stopScrollText() {
        if (mScrollTextViewTwo != null) {
            mScrollTextViewTwo.stop();
        }
    }

    /**
     * Binds the toolbar inside view. Every button in id_2 that the layout contains gets
     * bottom_onclick and bottom_ontouch, the two-frame nav animation starts, and the network,
     * battery, speed and exit views are cached in static fields. Absent buttons are skipped, but
     * the network container, icon, wifi and exit views are used right away, so the layout must
     * contain them.
     */
    public static void setTopTool(View view) {

        /* 启动按钮监听 */
        for (int i = 0; i < id_2.length; i++) {
            LinearLayout lin_img_base = view.findViewById(id_2[i]);
            if (lin_img_base != null) {
                lin_img_base.setOnClickListener(bottom_onclick);
                lin_img_base.setOnTouchListener(bottom_ontouch);
            }
        }

        tab_img_settings = view.findViewById(R.id.tab_img_settings);

        mImageLoadingView = view.findViewById(top_nav_image);
        if (mImageLoadingView != null) {
            // The animation is built in a runnable posted with a 100 ms delay. It alternates nav1
            // and nav2 every 200 ms and loops because setOneShot is false.
            mImageLoadingView.postDelayed(() -> {
                Context context = mImageLoadingView.getContext();
                AnimationDrawable drawable = new AnimationDrawable();
                Drawable drawable0 = context.getResources().getDrawable(R.drawable.nav1);
                Drawable drawable1 = context.getResources().getDrawable(R.drawable.nav2);

                drawable.addFrame(drawable0, 200);
                drawable.addFrame(drawable1, 200);
                drawable.setOneShot(false);
                mImageLoadingView.setBackground(drawable);
                drawable.start();
            }, 100);
        }

        /* 歌曲信息 */
        mStrokeTextViewOne = view.findViewById(song_information_view);

        /* 开启歌曲滚动 */
        if (isOpenScroll) {
            // Runs only when isOpenScroll is true, which is not the default. The scrolling title
            // replaces the static title view and starts scrolling 200 ms later.
            mScrollTextViewTwo = view.findViewById(srcoll_text);
            mScrollTextViewTwo.setVisibility(View.VISIBLE);
            mStrokeTextViewOne.setVisibility(View.GONE);
            if (mScrollTextViewTwo != null) {
                mScrollTextViewTwo.postDelayed(() -> mScrollTextViewTwo.start(), 200);
            }
        }

        mImageViewNetwrokIco = view.findViewById(R.id.network_img);
        netTextContainer = view.findViewById(R.id.net_text_container);
        mLayoutWifi = view.findViewById(R.id.tab_img_wifi);

        mImageViewPowerIco = view.findViewById(R.id.top_electricity_img);
        mImageViewPowerLinear = view.findViewById(R.id.tab_img_electricity);

        mImgNetUp = view.findViewById(R.id.top_img_net_up);
        mImgNetDown = view.findViewById(R.id.top_img_net_down);
        mTextNetDownLink = view.findViewById(R.id.top_text_net_down_link);
        mTextNetUpLink = view.findViewById(R.id.top_text_net_up_link);
        mImgExit = view.findViewById(R.id.top_exit_img);

        // The network container, network icon and wifi button are forced visible here, whatever
        // the layout declares.
        netTextContainer.setVisibility(View.VISIBLE);
        mImageViewNetwrokIco.setVisibility(View.VISIBLE);
        mLayoutWifi.setVisibility(View.VISIBLE);
        mImgExit.setImageResource(R.drawable.group_9199);
    }

    /**
     * Parses a speed report made of a prefix, the downlink, a '|' and the uplink, and shows both
     * values on the toolbar. The first nine characters (the length of "NetSpeed:") are dropped
     * without being checked, and the rest must split into exactly two parts. Each part is divided
     * into its digits and dots versus everything else. For example, "NetSpeed:1.5MB/s|200KB/s"
     * gives down "1.5" + "MB/s" and up "200" + "KB/s".
     */
    public static void setNetLink(String message) {

        // split takes a regex, so the bar is escaped. A message with extra bars gives more than
        // two parts and is rejected below.
        String[] parts = message.substring("NetSpeed:".length()).split("\\|");
        if (parts.length != 2) {
            LogTool.info("无法解析网速信息: " + message);
            return;
        }

        // The first part is the downlink and the second is the uplink.
        String upLinkFull = parts[1];
        String downLinkFull = parts[0];

        String downLinkValueStr = downLinkFull.replaceAll("[^0-9.]", "");
        String downLinkUnit = downLinkFull.replaceAll("[0-9.]", "").trim();
        String upLinkValueStr = upLinkFull.replaceAll("[^0-9.]", "");
        String upLinkUnit = upLinkFull.replaceAll("[0-9.]", "").trim();

        // Because the unit must be present too, a bare number such as "1.5|200" is logged and
        // ignored.
        if (downLinkValueStr.isEmpty() || downLinkUnit.isEmpty() || upLinkValueStr.isEmpty() || upLinkUnit.isEmpty()) {
            LogTool.info("无法解析网速信息: " + message);
            return;
        }

        // The views are updated on the activity's UI thread. MyApplication.getActivity() is
        // assumed non-null here, and setTopTool must already have bound the speed views.
        BaseActivity activity = MyApplication.getActivity();
        activity.runOnUiThread(
                () -> {
                    // With no network, only the arrows and numbers are hidden; the container keeps
                    // whatever visibility it had.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        netTextContainer.setVisibility(View.VISIBLE);
                        mImgNetUp.setVisibility(View.VISIBLE);
                        mImgNetDown.setVisibility(View.VISIBLE);
                        mTextNetDownLink.setVisibility(View.VISIBLE);
                        mTextNetUpLink.setVisibility(View.VISIBLE);
                        mTextNetDownLink.setText(String.format(Locale.US, "%s%s", downLinkValueStr, downLinkUnit));
                        mTextNetUpLink.setText(String.format(Locale.US, "%s%s", upLinkValueStr, upLinkUnit));
                    } else {
                        mImgNetUp.setVisibility(View.GONE);
                        mImgNetDown.setVisibility(View.GONE);
                        mTextNetDownLink.setVisibility(View.GONE);
                        mTextNetUpLink.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Scales a speed by a one-letter unit. For example, 1.5 with "M" gives (long) (1.5 * 1048576)
     * = 1572864. The cast drops any fraction, and any other unit, including lower case or a
     * multi-letter unit, yields 0.
     */
    private static long convertToBytes(double speed, String unit) {
        switch (unit) {
            case "K":
                return (long) (speed * KB_IN_BYTES); // 转换为字节
            case "M":
                return (long) (speed * MB_IN_BYTES); // 转换为字节
            case "G":
                return (long) (speed * GB_IN_BYTES); // 转换为字节
            case "B":
                return (long) speed;
            default:
                return 0; // 默认情况，避免未知单位的崩溃
        }
    }

    /**
     * Picks the largest unit the value reaches: 512 gives "512 B", 1536 gives "1.50 KB" and
     * 5242880 gives "5.0000 MB". Locale.US keeps the decimal separator a dot on every device.
     */
    public static String formatBytes(long bytes) {
        if (bytes < KB_IN_BYTES) {
            return bytes + " B";
        } else if (bytes < MB_IN_BYTES) {
            return String.format(Locale.US, "%.2f KB", bytes / (double) KB_IN_BYTES);
        } else if (bytes < GB_IN_BYTES) {
            return String.format(Locale.US, "%.4f MB", bytes / (double) MB_IN_BYTES);
        } else {
            return String.format(Locale.US, "%.4f GB", bytes / (double) GB_IN_BYTES);
        }
    }

    /**
     * Running byte totals that totalDownSpeedBytes logs; AtomicLong lets them be read and reset
     * from any thread.
     */
    private static final AtomicLong totalDownSpeedBytes = new AtomicLong(0);
    private static final AtomicLong totalUpSpeedBytes = new AtomicLong(0);
    private static boolean isStart = true;

    /**
     * Logs both running totals in readable units and clears isStart.
     */
    public static void totalDownSpeedBytes() {
        isStart = false;
        LogTool.info("累计下行流量 = " + formatBytes(totalDownSpeedBytes.get()));
        LogTool.info("累计上行流量 = " + formatBytes(totalUpSpeedBytes.get()));
    }


    /**
     * Clears only the downlink total; the uplink total keeps its value.
     */
    public static void resetCounter() {
        totalDownSpeedBytes.set(0);
    }

    /**
     * Main-looper handler used for UI posts and for the charging and countdown loops, so all of
     * those runnables run on the main thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static boolean isFirstTimeNetworkConnected = true;

    /**
     * Takes a '#'-separated battery report and updates the battery icon on the UI thread. Field 2
     * equal to "0" selects the charging path and field 3 equal to "0" the full path; otherwise
     * field 1 is parsed as a reading. Readings are smoothed as the integer mean of the last 30,
     * and the shown level may only rise once that mean beats the stored value by at least 2. Any
     * parsing failure is caught and logged.
     */
    public static void setPowerIco(final String level) {
        MyApplication.getActivity().runOnUiThread(() -> {
            try {

                // Reveals the battery box on the first report.
                if (mImageViewPowerLinear.getVisibility() == View.GONE) {
                    mImageViewPowerLinear.setVisibility(View.VISIBLE);
                }
                String[] split = level.split("#");
                // A report with fewer than four fields throws here and lands in the catch below.
                boolean isCharging = "0".equals(split[2]);
                boolean isFull = "0".equals(split[3]);
                if (isCharging) {
                    // Charging and full: the cycling animation stops and its start level resets,
                    // any blinking stops, and CHARGE_LEVEL_4's icon is shown.
                    if (isFull) {
                        // 如果充电中且已满，清除电量显示逻辑
                        if (mPowerRunnable != null) {
                            mHandler.removeCallbacks(mPowerRunnable);
                            currentBatteryLevelG = BatteryLevelG.CHARGE_LEVEL_1;
                            mPowerRunnable = null;
                        }
                        stopBlinking();
                        updateBatteryIcon(BatteryLevelG.CHARGE_LEVEL_4.getIcon());
                    } else {
                        // 如果充电中且未满，启动电量显示逻辑
                        if (mPowerRunnable == null) {
                            // Charging but not full: the cycling animation starts only if it is
                            // not already running, so repeated reports never stack loops. Each
                            // tick shows currentBatteryLevelG's icon, advances it with
                            // getNextLevel and reschedules itself 2 s later on mHandler.
                            mPowerRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    stopBlinking();
                                    updateBatteryIcon(currentBatteryLevelG.getIcon());
                                    currentBatteryLevelG = BatteryLevelG.getNextLevel(currentBatteryLevelG); // 移动到下一个等级
                                    mHandler.postDelayed(this, 2000); // 每2秒执行一次
                                }
                            };
                            mHandler.post(mPowerRunnable);
                        }
                    }
                } else {
                    // On battery: a running charging animation is cancelled and its start level
                    // reset, so the next charge begins again from CHARGE_LEVEL_1.
                    if (mPowerRunnable != null) {
                        mHandler.removeCallbacks(mPowerRunnable);
                        mPowerRunnable = null;
                        currentBatteryLevelG = BatteryLevelG.CHARGE_LEVEL_1;
                    }
                    // Keeps a sliding window of at most 30 readings by dropping the oldest before
                    // adding a new one.
                    if (batteryList.size() == 30) {
                        batteryList.remove(0);
                    }
                    // A non-numeric reading throws here, before it is added, so the window holds
                    // only parsed readings.
                    int i = Integer.parseInt(split[1]);
                    batteryList.add(i);
                    // Integer mean: readings 20, 21 and 22 give 21, while 20 and 21 give 20
                    // because the division truncates.
                    int average = calculateAverage();
                    BatteryLevelG batteryLevel = BatteryLevelG.getBatteryLevel(average);

                    // When the shown level reports 5, the averaged level is taken as it is,
                    // whether higher or lower.
                    if (mCurrentBatteryLevelG.getLevel() == 5) {
                        mCurrentBatteryLevelG = batteryLevel;
                    } else {
                        // 仅当电量降低或与当前等级相同时更新
                        if (batteryLevel.getLevel() > mCurrentBatteryLevelG.getLevel()) {
                            // A higher level is accepted only when the mean is at least 2 above
                            // the last stored value. For example, stored 18 with mean 19 returns
                            // early, while mean 20 updates. The early return also skips storing
                            // the new mean, so the next comparison is still made against the older
                            // value.
                            int current = isH200 ? currentH200Battery : currentBattery;
                            if (current + 2 <= average) {
                                mCurrentBatteryLevelG = batteryLevel;
                            } else {
                                return;
                            }
                        } else {
                            // A lower or equal level is taken at once.
                            mCurrentBatteryLevelG = batteryLevel;
                        }
                    }

                    // The stored value is kept per board type, and currentH200Battery is used on
                    // H200 boards.
                    if (isH200) {
                        currentH200Battery = average;
                    } else {
                        currentBattery = average;
                    }
                    // At or below BatteryLevelG.minFlashNum, and only when BatteryLevelG.isFlash
                    // is set, the icon blinks; otherwise any blinking stops and the icon is shown
                    // steady.
                    if ((isH200 ? currentH200Battery : currentBattery) <= BatteryLevelG.minFlashNum && BatteryLevelG.isFlash) {
                        updateBatteryIcon(mCurrentBatteryLevelG.getIcon());
                        updateBatteryWarning(true);
                    } else {
                        stopBlinking();
                        updateBatteryIcon(mCurrentBatteryLevelG.getIcon());
                    }

                }
            } catch (Exception e) {
                LogTool.info("处理电量显示出错==" + e.getMessage());
            }
        });
    }

    /**
     * Skips setImageResource when the icon has not changed. mLastBatteryIconResId starts at -1, so
     * the first call always sets the icon.
     */
    private static void updateBatteryIcon(int iconResId) {
        if (iconResId != mLastBatteryIconResId) {
            mImageViewPowerIco.setImageResource(iconResId);
            mLastBatteryIconResId = iconResId;
        }
    }

    /**
     * Returns at once while mUpdateHandler exists, so the blink loop starts at most once until
     * stopBlinking clears the handler. When it does start, it creates a main-looper handler and
     * posts mBlinkRunnable, with isBlinking guarding against a second post.
     */
    private static void updateBatteryWarning(boolean showWarning) {
        if (mUpdateHandler != null) {
            return;
        }
        if (mUpdateHandler == null) {
            mUpdateHandler = new Handler(Looper.getMainLooper());
        }
        if (showWarning) {
            if (!isBlinking) {
                isBlinking = true;
                mUpdateHandler.post(mBlinkRunnable);
            }
        } else {
            stopBlinking();
        }
    }
    /**
     * Checked by mBlinkRunnable on every tick; clearing it ends the loop at its next run.
     */
    private static boolean isBlinking = false;

    /**
     * Alternates the battery icon's alpha between 0.3 and 1.0 every 500 ms on mUpdateHandler. This
     * is one shared instance, so its isVisible flag carries over from one blink loop to the next.
     */
    private static Runnable mBlinkRunnable = new Runnable() {
        private boolean isVisible = true;

        @Override
        public void run() {
            if (!isBlinking) {
                return; // 如果闪烁已经关闭，则不再更新
            }

            mImageViewPowerIco.setAlpha(isVisible ? 0.3f : 1.0f); // 切换透明度
            isVisible = !isVisible; // 切换状态
            mUpdateHandler.postDelayed(this, 500); // 每隔 500 毫秒闪烁
        }
    };

    /**
     * Removes the pending blink tick, drops the handler so updateBatteryWarning can start again,
     * and restores full opacity. It does nothing when no blink handler exists.
     */
    public static void stopBlinking() {
        if (mUpdateHandler == null) {
            return;
        }
        if (mUpdateHandler != null) {
            mUpdateHandler.removeCallbacks(mBlinkRunnable);
            mUpdateHandler = null;
        }
        isBlinking = false;
        if (mImageViewPowerIco != null) {
            mImageViewPowerIco.setAlpha(1.0f);
        }
    }

    /**
     * Last icon resource shown, compared against in updateBatteryIcon.
     */
    private static int mLastBatteryIconResId = -1;
    /**
     * Next level the charging animation will show; it is reset to CHARGE_LEVEL_1 whenever the
     * animation stops.
     */
    private static BatteryLevelG currentBatteryLevelG = BatteryLevelG.CHARGE_LEVEL_1;
    /**
     * Level shown while on battery. It starts at CHARGE_LEVEL_1 and is then replaced under
     * setPowerIco's smoothing rules.
     */
    private static BatteryLevelG mCurrentBatteryLevelG = BatteryLevelG.CHARGE_LEVEL_1;
    /**
     * Sliding window of up to 30 raw readings that calculateAverage averages.
     */
    private static ArrayList<Integer> batteryList = new ArrayList<>();
    /**
     * Last accepted means, one per board type; setPowerIco compares each new mean against them
     * before letting the level rise.
     */
    private static int currentBattery = 18;
    private static int currentH200Battery = 11;
    /**
     * Returns the truncated mean of batteryList. When the list is empty it returns a fixed
     * fallback of 11 on H200 boards and 22 otherwise.
     */
    private static int calculateAverage() {
        if (batteryList == null || batteryList.isEmpty()) {
            if (JniLibs.isH200Board()) {
                return 11;
            } else {
                return 22;
            }
        }
        int sum = 0;
        for (int batteryLevel : batteryList) {
            sum += batteryLevel;
        }
        return sum / batteryList.size();
    }

    /**
     * Board type, read once when the class loads; it picks between currentBattery and
     * currentH200Battery.
     */
    private static boolean isH200 = false;
    static {
        if (JniLibs.isH200Board()) {
            isH200 = true;
        }
    }


    /**
     * Applies a network state code. States 1, 2 and 4 mean connected and pick the wired, wifi or
     * arrows icon; 3 shows the no-network icon and hides the speed text; any other value changes
     * nothing. The work runs on PlayMedia.mThreadHandler, and the call is dropped when that
     * handler is null. In a connected state it also runs checkUpdate first, unless SPUtils still
     * reports a first launch.
     */
    public static void setNetImg(final int state) {

        if (PlayMedia.mThreadHandler != null) {
            PlayMedia.mThreadHandler.post(() -> {
                // PlayMedia.initCode runs before every state change, connected or not.
                PlayMedia.initCode();
                if (mImageViewNetwrokIco != null) {
                    if (state == 1 || state == 2 || state == 4) {
                        isNet = true;
                        boolean isFirst = SPUtils.getInstance(mImageViewNetwrokIco.getContext()).isFirstLaunch();
                        if (!isFirst) {
                            // checkUpdate fetches synchronously, so the icon post below waits
                            // until the check returns.
                            checkUpdate(mImageViewNetwrokIco.getContext());
                        }
                        // View changes are posted to mHandler, which runs on the main looper.
                        mHandler.post(() -> {
                            netTextContainer.setVisibility(View.VISIBLE);
                            if (state == 1) {
                                mImageViewNetwrokIco.setBackgroundResource(R.drawable.youxianwangluo);
                            } else if (state == 2) {
                                mImageViewNetwrokIco.setBackgroundResource(R.drawable.wifi);
                            } else {
                                mImageViewNetwrokIco.setBackgroundResource(R.drawable.arrows);
                            }
                        });

                    } else if (state == 3) {
                        mHandler.post(() -> {
                            netTextContainer.setVisibility(View.INVISIBLE);
                            mImageViewNetwrokIco.setBackgroundResource(R.drawable.wuwangluo);
                        });

                    }
                }
            });

        }
    }

    /**
     * Shows or hides the scrolling title view despite the method's name, starting or stopping its
     * scroll to match.
     */
    public static void showImageLoadingView(boolean isVisible) {
        if (mScrollTextViewTwo != null) {
            if (isVisible) {
                mScrollTextViewTwo.setVisibility(View.VISIBLE);
                mScrollTextViewTwo.start();
            } else {
                mScrollTextViewTwo.stop();
                mScrollTextViewTwo.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Puts the fixed "公播" title into both title views and into PlayMedia's song info on the UI
     * thread. It does nothing when no activity is registered.
     */
    public static void setScrollText() {

        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> {
                if (mStrokeTextViewOne != null) {
                    mStrokeTextViewOne.setText("公播");
                }
                if (mScrollTextViewTwo != null) {
                    mScrollTextViewTwo.setText("公播");
                }
                PlayMedia.setSongInfo("公播");
            });
        }
    }

    /**
     * Optional extra title view that receives only the song-name part of the title; every write to
     * it is null-checked.
     */
    private static TextView generalStrokeTextView = null;

    public static void setGeneralStrokeTextView(TextView textView) {
        generalStrokeTextView = textView;
    }

    /**
     * Rebuilds the now-playing text from songName and PlayMedia's queue on the UI thread.
     * "noAvailable" always shows the request-a-song prompt. With an empty or one-song queue, only
     * "networkAvailable" shows real text and any other value shows the prompt. With two or more
     * songs the current and next songs are shown whatever songName is. Errors are caught and
     * logged.
     */
    public static void setScrollTextView(String songName) {

        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> {
                try {
                    // A null songName throws here and is caught and logged like any other error.
                    if (songName.equals("noAvailable")) {
                        if (mStrokeTextViewOne != null) {
                            mStrokeTextViewOne.setText("请点播歌曲");
                        }

                        if (mScrollTextViewTwo != null) {
                            mScrollTextViewTwo.setText("请点播歌曲");
                        }

                        PlayMedia.setSongInfo("请点播歌曲");
                        if (generalStrokeTextView != null) {
                            generalStrokeTextView.setText("请点播歌曲");
                        }
                    } else {
                        // Empty queue: "networkAvailable" shows publicPlayStatusText, and any
                        // other value shows the prompt.
                        if (PlayMedia.selectedSongList.isEmpty()) {
                            if (songName.equals("networkAvailable")) {
                                if (mStrokeTextViewOne != null) {
                                    mStrokeTextViewOne.setText(PlayMedia.publicPlayStatusText);
                                }

                                if (mScrollTextViewTwo != null) {
                                    mScrollTextViewTwo.setText(PlayMedia.publicPlayStatusText);
                                }

                                PlayMedia.setSongInfo("当前播放: " + PlayMedia.publicPlayStatusText);

                                if (generalStrokeTextView != null) {
                                    // The extra view gets the text before the first " - ", so
                                    // "Song - Singer" gives "Song"; without that separator it gets
                                    // the whole text.
                                    String[] splitInfo = PlayMedia.publicPlayStatusText.split(" - ");
                                    if (splitInfo.length > 0) {
                                        generalStrokeTextView.setText(splitInfo[0]);
                                    }
                                }
                            } else {
                                if (mStrokeTextViewOne != null) {
                                    mStrokeTextViewOne.setText("请点播歌曲");
                                }

                                if (mScrollTextViewTwo != null) {
                                    mScrollTextViewTwo.setText("请点播歌曲");
                                }

                                PlayMedia.setSongInfo("请点播歌曲");
                                if (generalStrokeTextView != null) {
                                    generalStrokeTextView.setText("请点播歌曲");
                                }

                            }
                        } else {
                            if (PlayMedia.selectedSongList.size() == 1) {
                                if (songName.equals("networkAvailable")) {

                                    // With a public-play cache and ordering mode off, the queued
                                    // song is spliced into the status text in place of the
                                    // "已无点播歌曲" phrase. If the phrase is absent, the status text is
                                    // shown unchanged.
                                    if (PlayMedia.hasPublicPlayCache && !PlayMedia.isOrderingMode.get()) {
                                        String publicPlayInfo = PlayMedia.selectedSongList.get(0).getSong_name()
                                                + "-"
                                                + PlayMedia.selectedSongList.get(0).getSinger_name();
                                        // String.replace swaps every occurrence of the phrase, not
                                        // only the first.
                                        publicPlayInfo = PlayMedia.publicPlayStatusText.replace("已无点播歌曲", publicPlayInfo);
                                        if (mStrokeTextViewOne != null) {
                                            mStrokeTextViewOne.setText(publicPlayInfo);
                                        }

                                        if (mScrollTextViewTwo != null) {
                                            mScrollTextViewTwo.setText(publicPlayInfo);
                                        }

                                        PlayMedia.setSongInfo("当前播放：" + publicPlayInfo);

                                        if (generalStrokeTextView != null) {
                                            String[] splitInfo = publicPlayInfo.split(" - ");
                                            if (splitInfo.length > 0) {
                                                generalStrokeTextView.setText(splitInfo[0]);
                                            }
                                        }
                                    } else {
                                        // For example, song "A" by singer "B" gives "A-B
                                        // 下一首：已无点播歌曲".
                                        String str = PlayMedia.selectedSongList.get(0).getSong_name() + "-" + PlayMedia.selectedSongList.get(0).getSinger_name() + " 下一首：已无点播歌曲";
                                        if (mStrokeTextViewOne != null) {
                                            mStrokeTextViewOne.setText(str);
                                        }

                                        if (mScrollTextViewTwo != null) {
                                            mScrollTextViewTwo.setText(str);
                                        }

                                        PlayMedia.setSongInfo("当前播放：" + str);

                                        if (generalStrokeTextView != null) {
                                            generalStrokeTextView.setText(PlayMedia.selectedSongList.get(0).getSong_name());
                                        }
                                    }
                                } else {
                                    if (mStrokeTextViewOne != null) {
                                        mStrokeTextViewOne.setText("请点播歌曲");
                                    }

                                    if (mScrollTextViewTwo != null) {
                                        mScrollTextViewTwo.setText("请点播歌曲");
                                    }

                                    PlayMedia.setSongInfo("请点播歌曲");
                                    if (generalStrokeTextView != null) {
                                        generalStrokeTextView.setText("请点播歌曲");
                                    }

                                }
                            } else {

                                // Two or more queued songs: songName is not checked here, so every
                                // value other than "noAvailable" reaches this branch.
                                if (PlayMedia.hasPublicPlayCache && !PlayMedia.isOrderingMode.get()) {
                                    String publicPlayInfo = PlayMedia.selectedSongList.get(0).getSong_name()
                                            + "-"
                                            + PlayMedia.selectedSongList.get(0).getSinger_name();
                                    publicPlayInfo = PlayMedia.publicPlayStatusText.replace("已无点播歌曲", publicPlayInfo);
                                    if (mStrokeTextViewOne != null) {
                                        mStrokeTextViewOne.setText(publicPlayInfo);
                                    }

                                    if (mScrollTextViewTwo != null) {
                                        mScrollTextViewTwo.setText(publicPlayInfo);
                                    }

                                    PlayMedia.setSongInfo("当前播放：" + publicPlayInfo);
                                } else {
                                    // For example, queue [A by B, C by D] gives "A-B 下一首：C-D".
                                    // Index 1 exists because this branch needs at least two songs.
                                    String str = PlayMedia.selectedSongList.get(0).getSong_name() + "-" + PlayMedia.selectedSongList.get(0).getSinger_name() + " 下一首：" + PlayMedia.selectedSongList.get(1).getSong_name() + "-"
                                            + PlayMedia.selectedSongList.get(1).getSinger_name();
                                    if (mStrokeTextViewOne != null) {
                                        mStrokeTextViewOne.setText(str);
                                    }

                                    if (mScrollTextViewTwo != null) {
                                        mScrollTextViewTwo.setText(str);
                                    }

                                    PlayMedia.setSongInfo("当前播放：" + str);
                                }

                                // In both sub-branches the extra view shows only the first song's
                                // name.
                                if (generalStrokeTextView != null) {
                                    generalStrokeTextView.setText(PlayMedia.selectedSongList.get(0).getSong_name());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the branches above, such as a null songName or an
                    // out-of-range index, ends here and leaves the title as it was.
                    LogTool.info("设置歌曲名称出错==" + e.getMessage());
                }
            });
        }
    }


    /**
     * Popup instances that double as open flags: non-null means open, and the methods below toggle
     * on them.
     */
    private static UserLoginPopView mUserLoginPopView = null;
    private static UserCenterPopView mUserCenterPopView = null;
    private static WifiPopView mWifiPopView = null;
    private static NetErrorPopView mNetErrorPopView = null;
    private static DialogSettings mDialogSettings = null;

    /**
     * Toggles the settings dialog: it opens one when none is held, otherwise it dismisses and
     * forgets the one it has. The callback clears the field when the dialog closes itself, so the
     * next call opens again instead of dismissing.
     */
    public static void enterSettings(final Context context) {
        if (mDialogSettings == null) {
            mDialogSettings = new DialogSettings(context);
            mDialogSettings.setOnCallBack(mOnCallBack1);
            mDialogSettings.getWindow().setWindowAnimations(0);
            mDialogSettings.setCancelable(true);
            mDialogSettings.setCanceledOnTouchOutside(true);
            mDialogSettings.show();
        } else {
            mDialogSettings.dismiss();
            mDialogSettings = null;
        }
    }

    /**
     * Clears mDialogSettings when the dialog exits on its own.
     */
    private static DialogSettings.OnCallBack mOnCallBack1 = new DialogSettings.OnCallBack() {
        @Override
        public void ExitDialogBack() {
            mDialogSettings = null;
        }
    };

    /**
     * Toggles the user-center popup in the same way. No show call is made here; the popup is only
     * created and given its callback.
     */
    public static void showUserCenterPop(final Context context) {
        if (mUserCenterPopView == null) {
            mUserCenterPopView = new UserCenterPopView(context);
            mUserCenterPopView.setOnCallBack(mOnCallBackCenter);
        } else {
            mUserCenterPopView.dismiss();
            mUserCenterPopView = null;
        }
    }

    private static UserCenterPopView.OnCallBack mOnCallBackCenter = new UserCenterPopView.OnCallBack() {
        @Override
        public void exitBack() {
            mUserCenterPopView = null;
        }
    };

    /**
     * Toggles the login popup the same way; its callback clears the field when the popup exits on
     * its own.
     */
    public static void showUserLoginPop(final Context context) {
        if (mUserLoginPopView == null) {
            mUserLoginPopView = new UserLoginPopView(context);
            mUserLoginPopView.setOnCallBack(mOnCallBackLogin);
        } else {
            mUserLoginPopView.dismiss();
            mUserLoginPopView = null;
        }
    }

    private static UserLoginPopView.OnCallBack mOnCallBackLogin = new UserLoginPopView.OnCallBack() {
        @Override
        public void exitBack() {

            mUserLoginPopView = null;
        }
    };

    /**
     * Opens the wifi popup centred over the network icon and hides the navigation bar in it. While
     * it is up, the activity's setting layout has removeFullScree called, and the dismiss listener
     * calls resetFullScree. A new popup is created on every call.
     */
    private static void showWifiViewPop(final Context context) {
        ToolsHelp.isFlat();
        mWifiPopView = new WifiPopView(context, mImageViewNetwrokIco);
        mWifiPopView.setAnimationStyle(0);
        mWifiPopView.showAtLocation(mImageViewNetwrokIco, Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(mWifiPopView.getContentView());
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }

        mWifiPopView.setOnDismissListener(() -> {
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });
    }

    /**
     * Shows the network-error popup for a song on the UI thread. A new one is created only when
     * none is showing, so repeated errors never stack popups. It anchors to the network icon,
     * which setTopTool must have bound.
     */
    public static void showNetErrorPop(SongInfoObject songInfoObject) {
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> {
                if (mNetErrorPopView == null || !mNetErrorPopView.isShowing()) {
                    mNetErrorPopView = new NetErrorPopView(MyApplication.getContext());
                    mNetErrorPopView.setAnimationStyle(0);
                    mNetErrorPopView.setSongInfoObject(songInfoObject);
                    mNetErrorPopView.showAtLocation(mImageViewNetwrokIco, Gravity.CENTER, 0, 0);
                }
            });
        }
    }


    /**
     * Builds the update prompt from the parsed manifest fields, so a manifest parse must have run
     * first and mUpdateForceUpdate must be non-null. Values other than "true" or "false", such as
     * "auto", add no UPDATE_FORCE extra.
     */
    public static void showUpdateDialog() {
        final Intent i = new Intent();
        // The message joins the version, the version code in brackets, a newline and the
        // description.
        i.putExtra("EXTRA_STRING_MESSAGE", "新版本：" + mUpdateVersion + "(" + mUpdateVersionCode + ")" + "\n" + mUpdateDescription);
        if (mUpdateForceUpdate.equals("true")) {
            i.putExtra("UPDATE_FORCE", true);
        } else if (mUpdateForceUpdate.equals("false")) {
            i.putExtra("UPDATE_FORCE", false);
        }
        MyApplication.getActivity().runOnUiThread(() -> {
            showUpdateViewPop(i);
        });
    }

    /**
     * Opens the download panel straight away for an UpgradeVer received from elsewhere, with the
     * forced and auto flags set. Failures while building the intent are logged.
     */
    public static void showUpdateDialog2(UpgradeVer data) {
        try {
            final Intent i = new Intent();
            i.putExtra("EXTRA_STRING_URL", data.getUrl());
            // The local path comes from FileHelper using the URL and the fixed code "9999" in
            // place of a manifest version code.
            i.putExtra("EXTRA_STRING_PATH", FileHelper.Companion.getApkFilePath(data.getUrl(), "9999"));
            i.putExtra("EXTRA_BOOL_FORCE", true);
            i.putExtra("auto", true);
            //带进度条面板
            MyApplication.getActivity().runOnUiThread(() -> showDownloadViewPop(i));
        } catch (Exception e) {
            LogTool.info("主动升级失败==" + e.getMessage());
        }
    }

    /**
     * Open-state fields for the update prompt, the app download panel and the voice download
     * panel.
     */
    private static UpdateDialogView mUpdateDialogView = null;
    private static DownLoadDialogView mDownLoadDialogView = null;
    private static DownLoadYuyinDialogView mDownLoadYuyinDialogView = null;

    /**
     * Shows the update prompt only when neither it nor the download panel is open. Confirming
     * builds a download intent from mUpdateFileServerPath and mUpdateVersionCode, opens the
     * download panel, then dismisses and clears the prompt. Cancelling dismisses and clears it.
     */
    private static void showUpdateViewPop(Intent intent) {
        if (mUpdateDialogView == null && mDownLoadDialogView == null) {
            mUpdateDialogView = new UpdateDialogView(MyApplication.getContext());
            mUpdateDialogView.setAnimationStyle(0);
            mUpdateDialogView.setOnCallBack(new UpdateDialogView.OnCallBack() {
                @Override
                public void sure() {
                    final Intent i = new Intent();
                    i.putExtra("EXTRA_STRING_URL", mUpdateFileServerPath);
                    // The target file path is derived from the server path and the manifest's
                    // version code, so each version gets its own file.
                    i.putExtra("EXTRA_STRING_PATH", FileHelper.Companion.getApkFilePath(mUpdateFileServerPath, mUpdateVersionCode));
                    i.putExtra("EXTRA_BOOL_FORCE", true);
                    //带进度条面板
                    showDownloadViewPop(i);
                    if (mUpdateDialogView != null) {
                        mUpdateDialogView.dismiss();
                        mUpdateDialogView = null;
                    }
                }

                @Override
                public void cancel() {
                    if (mUpdateDialogView != null) {
                        mUpdateDialogView.dismiss();
                    }
                    mUpdateDialogView = null;
                }
            });
            mUpdateDialogView.initView(intent);
            mUpdateDialogView.showAtLocation(mStrokeTextViewOne, Gravity.CENTER, 0, 0);
            mUpdateDialogView.setFocus();
        }
    }

    /**
     * Opens the download panel once. Only its cancel callback clears the field, so the panel
     * remains the single download until it is cancelled.
     */
    private static void showDownloadViewPop(Intent intent) {
        if (mDownLoadDialogView == null) {
            mDownLoadDialogView = new DownLoadDialogView(MyApplication.getContext());
            mDownLoadDialogView.setAnimationStyle(0);
            mDownLoadDialogView.setOnCallBack(new DownLoadDialogView.OnCallBack() {
                @Override
                public void sure() {
                }

                @Override
                public void cancel() {
                    mDownLoadDialogView = null;
                }
            });
            mDownLoadDialogView.initView(intent);
            mDownLoadDialogView.showAtLocation(mStrokeTextViewOne, Gravity.CENTER, 0, 0);

            mDownLoadDialogView.setFocus();
        }
    }

    /**
     * Unlike the app download panel, a new voice panel is created whenever the last one is no
     * longer showing, so its field never needs clearing.
     */
    private static void showDownloadYyViewPop(Intent intent) {
        if (mDownLoadYuyinDialogView == null || !mDownLoadYuyinDialogView.isShowing()) {
            mDownLoadYuyinDialogView = new DownLoadYuyinDialogView(MyApplication.getContext());
            mDownLoadYuyinDialogView.setAnimationStyle(0);
            mDownLoadYuyinDialogView.setOnCallBack(() -> {
            });
            mDownLoadYuyinDialogView.initView(intent);
            mDownLoadYuyinDialogView.showAtLocation(mStrokeTextViewOne, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Result of the last manifest check. It is static and assigned only after a successful parse,
     * so a failed fetch or parse leaves the previous result in place.
     */
    private static boolean isUpdate = false;
    /**
     * Set by checkUpdate when the installed voice package is older than the manifest's
     * voice_vercode; cleared once its panel is opened.
     */
    private static boolean isYUpdate = false;

    /**
     * Fetches and parses the update manifest and returns whether an app update applies. Every key
     * is read with getString, so one absent key throws, gets logged, and the method returns the
     * previous isUpdate. If the voice package is installed and older than voice_vercode, its
     * download panel opens here directly. "disable" turns the update off; otherwise an update
     * applies only when vercode is greater than 1191, whatever force_upgrade says.
     */
    public static boolean getAppVersionName(Context context) {
        try {
            String updateUrl = getUpdateUrl();
            LogTool.info("更新地址==" + updateUrl);
            String updateJsonString = ImageDownloader2.getInstance(context).getResult(updateUrl);
            // A null or empty response is logged as a failed request, and isUpdate keeps its
            // previous value.
            if (updateJsonString != null && !TextUtils.isEmpty(updateJsonString)) {
                JSONObject root = new JSONObject(updateJsonString);
                mUpdateMsgType = root.getString("msg_type");
                mUpdateVersionCode = root.getString("vercode");
                mUpdateVersion = root.getString("version");
                mUpdateDescription = root.getString("description");
                mUpdateForceUpdate = root.getString("force_upgrade");
                mUpdateFileSize = root.getString("file_size");
                mUpdateFileServerPath = root.getString("file_path");
                mUpdateYuyinFileServerPath = root.getString("voice_file_path");
                mUpdateYuyinVersionCode = root.getString("voice_vercode");
                PackageManager pkManager = context.getPackageManager();
                try {
                    // NameNotFoundException means the package is not installed, and that case is
                    // passed over silently.
                    PackageInfo packageInfo = pkManager.getPackageInfo("com.iflytek.IntelliTalking", 0);
                    int yuyinVersionCode = packageInfo.versionCode;
                    int updateYuyinVersionCode = Integer.parseInt(mUpdateYuyinVersionCode);
                    if (updateYuyinVersionCode > yuyinVersionCode) {
                        showYuyinUpdateDialog();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // 语音包未安装，不做处理
                }
                if (mUpdateForceUpdate.equals("disable")) {
                    isUpdate = false;
                } else if (Integer.parseInt(mUpdateVersionCode) > 1191) {
                    if (mUpdateForceUpdate.equals("auto")) {
                        isUpdate = true;
                    } else {
                        isUpdate = true;
                    }
                } else {
                    isUpdate = false;
                }
            } else {
                LogTool.info("getAppVersionName -> requestFailed");
            }
        } catch (Exception e2) {
            LogTool.info("请求更新出错" + e2.getMessage());
        }
        return isUpdate;
    }


    /**
     * Same manifest parse and decision as getAppVersionName, but without the voice package check.
     */
    public static boolean getAppVersionName2(Context context) {
        try {
            String updateUrl = getUpdateUrl();
            LogTool.info("更新地址==" + updateUrl);
            String updateJsonString = ImageDownloader2.getInstance(context).getResult(updateUrl);
            if (updateJsonString != null && !TextUtils.isEmpty(updateJsonString)) {
                JSONObject root = new JSONObject(updateJsonString);
                mUpdateMsgType = root.getString("msg_type");
                mUpdateVersionCode = root.getString("vercode");
                mUpdateVersion = root.getString("version");
                mUpdateDescription = root.getString("description");
                mUpdateForceUpdate = root.getString("force_upgrade");
                mUpdateFileSize = root.getString("file_size");
                mUpdateFileServerPath = root.getString("file_path");
                mUpdateYuyinFileServerPath = root.getString("voice_file_path");
                mUpdateYuyinVersionCode = root.getString("voice_vercode");

                if (mUpdateForceUpdate.equals("disable")) {
                    isUpdate = false;
                } else if (Integer.parseInt(mUpdateVersionCode) > 1191) {
                    if (mUpdateForceUpdate.equals("auto")) {
                        isUpdate = true;
                    } else {
                        isUpdate = true;
                    }
                } else {
                    isUpdate = false;
                }
            } else {
                LogTool.info("getAppVersionName -> requestFailed");
            }
        } catch (Exception e2) {
            LogTool.info("请求更新出错" + e2.getMessage());
        }
        return isUpdate;
    }


    /**
     * Picks the test or release manifest address according to JniLibs.isTestMode and passes it
     * through Constants.redirect.
     */
    public static String getUpdateUrl() {
        StringBuilder path = new StringBuilder();
        if (JniLibs.isTestMode()) {
            path.append(Constants.redirect("http://firmware.update-server.example/app/AlteVia/JH/H200/update_test.json"));
        } else {
            path.append(Constants.redirect("http://firmware.update-server.example/app/AlteVia/JH/H200/update.json"));
        }
        return path.toString();
    }


    /**
     * Fetches the manifest, records whether the app and the voice package need updating, then acts
     * on it. With force_upgrade "auto" the download panel opens at once with the forced and auto
     * flags; otherwise the update prompt is shown. A voice_vercode newer than the installed
     * package opens the voice download panel, and the flag is cleared first so the next check
     * starts clean. The fetch is synchronous, and the panels are posted to the activity's UI
     * thread.
     */
    public static void checkUpdate(Context context) {
        // autoDown is local, so only this check's own "auto" value can trigger the direct
        // download.
        boolean autoDown = false;
        try {
            String updateUrl = getUpdateUrl();
            String updateJsonString = ImageDownloader2.getInstance(context).getResult(updateUrl);
            if (updateJsonString != null && !TextUtils.isEmpty(updateJsonString)) {
                JSONObject root = new JSONObject(updateJsonString);
                mUpdateMsgType = root.getString("msg_type");
                mUpdateVersion = root.getString("version");
                mUpdateDescription = root.getString("description");
                mUpdateForceUpdate = root.getString("force_upgrade");
                mUpdateFileSize = root.getString("file_size");
                mUpdateFileServerPath = root.getString("file_path");
                mUpdateVersionCode = root.getString("vercode");
                mUpdateYuyinVersionCode = root.getString("voice_vercode");
                mUpdateYuyinFileServerPath = root.getString("voice_file_path");

                PackageManager pkManager = context.getPackageManager();

                try {
                    PackageInfo packageInfo = pkManager.getPackageInfo("com.iflytek.IntelliTalking", 0);
                    int yuyinVersionCode = packageInfo.versionCode;
                    LogTool.info("yuyinVersionCode -> " + yuyinVersionCode);
                    // A non-numeric voice_vercode throws here and ends the whole parse, leaving
                    // the app fields set but isUpdate unchanged.
                    int updateYuyinVersionCode = Integer.parseInt(mUpdateYuyinVersionCode);
                    if (updateYuyinVersionCode > yuyinVersionCode) {
                        isYUpdate = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // An absent voice package clears the flag; an installed but current one leaves
                    // it as it was.
                    isYUpdate = false;
                }
                LogTool.info("mUpdateForceUpdate -> " + mUpdateForceUpdate);
                if (mUpdateForceUpdate.equals("disable")) {
                    isUpdate = false;
                } else {
                    if (Integer.parseInt(mUpdateVersionCode) > 1191) {
                        if (mUpdateForceUpdate.equals("auto")) {
                            autoDown = true;
                            isUpdate = true;
                        } else {
                            isUpdate = true;
                        }
                    } else {
                        isUpdate = false;
                    }
                }
            } else {
                LogTool.info("getAppVersionName -> requestFailed");
            }
        } catch (Exception e2) {
            LogTool.info("请求更新出错" + e2.getMessage());
        }
        // If the fetch or parse failed above, isUpdate still holds the last successful result and
        // the fields hold the last manifest, so those earlier values drive the panels.
        if (isUpdate) {
            if (autoDown) {
                final Intent i = new Intent();
                i.putExtra("EXTRA_STRING_URL", mUpdateFileServerPath);
                i.putExtra("EXTRA_STRING_PATH", FileHelper.Companion.getApkFilePath(mUpdateFileServerPath, mUpdateVersionCode));
                i.putExtra("EXTRA_BOOL_FORCE", true);
                i.putExtra("auto", true);
                //带进度条的弹窗
                MyApplication.getActivity().runOnUiThread(() -> {
                    showDownloadViewPop(i);
                });
            } else {
                showUpdateDialog();
            }
        }

        if (isYUpdate) {
            isYUpdate = false;
            showYuyinUpdateDialog();
        }
    }


    /**
     * Builds the voice download intent from the manifest's voice path and voice version code, and
     * opens its panel on the UI thread.
     */
    private static void showYuyinUpdateDialog() {
        final Intent i = new Intent();
        i.putExtra("EXTRA_STRING_YUYIN_URL", mUpdateYuyinFileServerPath);
        i.putExtra("EXTRA_STRING_YUYIN_PATH", FileHelper.Companion.getApkFilePath(mUpdateYuyinFileServerPath, mUpdateYuyinVersionCode));
        //带进度条面板
        MyApplication.getActivity().runOnUiThread(() -> {
            showDownloadYyViewPop(i);
        });
    }

    /**
     * Redeems a CDK code. It signs the local time as MD5 of SYS_KEY, timestamp and SYS_SECRET
     * joined by '&', posts cdk, deviceId, mac, sign and timestamp as JSON, and shows the answer in
     * a toast. A body code of 200 toasts success, another code toasts its msg, and an unsuccessful
     * HTTP status toasts a generic error; transport failures produce no message.
     */
    private static void exchangeCDK(Context context, String cdk) {
        String sdkImei = KtvSdk.INSTANCE.getSdkImei(); // 获取设备唯一标识符
        String macAddress = getMac(context); // 获取设备的 MAC 地址

        String macParam = "";
        if (macAddress != null) {
            try {
                macParam = getMac(context);
            } catch (Exception e) {
                LogTool.info("getMac-error: ", e);
            }
        }
        long timestamp = System.currentTimeMillis(); // 获取当前时间戳
        // For example, a timestamp of 1000 signs the string SYS_KEY + "&1000&" + SYS_SECRET.
        String baseSign = Constants.SYS_KEY + "&" + timestamp + "&" + Constants.SYS_SECRET;
        String sign = ToolsHelp.generateMD5(baseSign); // 生成 MD5 签名
        // 构造请求参数的 Map
        Map<String, Object> params = new HashMap<>();
        params.put("cdk", cdk); // CDK 参数
        params.put("deviceId", sdkImei); // 设备唯一标识
        params.put("mac", macParam); // MAC 地址
        params.put("sign", sign); // 签名
        params.put("timestamp", timestamp); // 时间戳

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
        // 创建 API 服务实例
        Call<ExchangeCDK> call = RetrofitManager
                .createServiceWithSign(ApiService.class)
                .postExchangeCDK(body);

        call.enqueue(new Callback<ExchangeCDK>() {
            @Override
            public void onResponse(Call<ExchangeCDK> call, retrofit2.Response<ExchangeCDK> response) {
                if (response.isSuccessful()) {
                    ExchangeCDK exchangeCDKResponse = response.body();
                    // The body is assumed non-null whenever the HTTP status is successful.
                    if (exchangeCDKResponse.getCode() == 200) {
                        ToastUtils.show(context, "兑换成功");

                    } else {
                        ToastUtils.show(context, exchangeCDKResponse.getMsg());
                    }

                } else {
                    ToastUtils.show(context, "兑换会员请求失败!");
                }
            }

            @Override
            public void onFailure(Call<ExchangeCDK> call, Throwable t) {

            }
        });
    }

    /**
     * 获取设备的 MAC 地址
     *
     * @param context 上下文
     * @return MAC 地址
     */
    public static String getMac(Context context) {
        // Strips colons and upper-cases, so "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". A null
        // address becomes "", so callers never receive null.
        String macAddress = ToolsHelp.getDeviceMacAddress(context);
        if (macAddress != null && !macAddress.isEmpty()) {
            macAddress = macAddress.replace(":", "");
            macAddress = macAddress.toUpperCase();
        }
        return macAddress == null ? "" : macAddress;
    }
    /**
     * Last chosen video quality: 480, 720 or 1080. -1 means nothing has been chosen yet and makes
     * videoDefinitionConfirm do nothing.
     */
    private static long mSelectedVideoDefinition = -1; // 使用long存储分辨率
    /**
     * Chosen auto full-screen delay in milliseconds, with 0 meaning off. -1 means nothing has been
     * chosen and makes handleConfirmButtonClick do nothing.
     */
    private static long mSelectedDuration = -1;
    /**
     * Setting labels updated after a choice. Nothing here assigns them, so the update methods skip
     * them while they are null.
     */
    private static TextView mTextFullScreenType;
    private static TextView mTextVideoType;

    /**
     * Only 0, 10000, 30000 and 60000 have labels; any other duration leaves the text unchanged.
     */
    private static void updateFullScreenTypeText(long duration) {
        if (mTextFullScreenType != null) {
            if (duration == 0L) {
                mTextFullScreenType.setText("自动全屏时间:[关闭]");
            } else if (duration == 10000L) {
                mTextFullScreenType.setText("自动全屏时间:[10秒]");
            } else if (duration == 30000L) {
                mTextFullScreenType.setText("自动全屏时间:[30秒]");
            } else if (duration == 60000L) {
                mTextFullScreenType.setText("自动全屏时间:[1分钟]");
            }
        }
    }

    /**
     * Only 480, 720 and 1080 have labels; other values leave the text unchanged.
     */
    private static void updateVideoQualityText(long quality) {
        if (mTextVideoType != null) {
            if (quality == 480) {
                mTextVideoType.setText("3.视频清晰度:[480P]");
            } else if (quality == 720) {
                mTextVideoType.setText("3.视频清晰度:[720P]");
            } else if (quality == 1080) {
                mTextVideoType.setText("3.视频清晰度:[1080P]");
            }
        }
    }

    private static PopupWindow mVideoDefinitionWindow;

    /**
     * Toggles the video quality popup. Tapping an option clears all three highlights, highlights
     * the one tapped, stores its height as the choice and applies it at once through
     * videoDefinitionConfirm. Tapping the background layout closes the popup without changing
     * anything.
     */
    private static void showVideoDefinition(final Context context) {
        if (mVideoDefinitionWindow != null) {
            mVideoDefinitionWindow.dismiss();
            mVideoDefinitionWindow = null;
        } else {
            View pop = LayoutInflater.from(context).inflate(R.layout.pop_video_definition, null);
            // The popup fills the screen with a transparent background, so the background layout
            // receives taps that land outside the options.
            mVideoDefinitionWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mVideoDefinitionWindow.setBackgroundDrawable(new ColorDrawable(0));
            mVideoDefinitionWindow.showAtLocation(pop, Gravity.CENTER, 0, 0);
            mVideoDefinitionWindow.setOutsideTouchable(false);
            mVideoDefinitionWindow.setTouchable(true);
            LinearLayout popLayout = pop.findViewById(R.id.pop_video_definition_layout);

            final TextView tvVideoDefinition480 = pop.findViewById(R.id.pop_video_definition_text_480);
            final TextView tvVideoDefinition720 = pop.findViewById(R.id.pop_video_definition_text_720);
            final TextView tvVideoDefinition1080 = pop.findViewById(R.id.pop_video_definition_text_1080);

            View.OnClickListener clickListener = v -> {

                // Context.getColor exists from API 23 (M); older releases use the Resources
                // overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvVideoDefinition480.setBackgroundColor(context.getColor(android.R.color.transparent));
                    tvVideoDefinition720.setBackgroundColor(context.getColor(android.R.color.transparent));
                    tvVideoDefinition1080.setBackgroundColor(context.getColor(android.R.color.transparent));
                } else {
                    tvVideoDefinition480.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                    tvVideoDefinition720.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                    tvVideoDefinition1080.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                }

                // Stays 0 only when the view is none of the three options, and that 0 is then
                // passed on as the choice.
                long selectedDefinition = 0;
                if (v.getId() == R.id.pop_video_definition_text_480) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tvVideoDefinition480.setBackgroundColor(context.getColor(R.color.colorFFF302));
                    } else {
                        tvVideoDefinition480.setBackgroundColor(context.getResources().getColor(R.color.colorFFF302));
                    }
                    selectedDefinition = 480L;
                } else if (v.getId() == R.id.pop_video_definition_text_720) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tvVideoDefinition720.setBackgroundColor(context.getColor(R.color.colorFFF302));
                    } else {
                        tvVideoDefinition720.setBackgroundColor(context.getResources().getColor(R.color.colorFFF302));
                    }
                    selectedDefinition = 720L;
                } else if (v.getId() == R.id.pop_video_definition_text_1080) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tvVideoDefinition1080.setBackgroundColor(context.getColor(R.color.colorFFF302));
                    } else {
                        tvVideoDefinition1080.setBackgroundColor(context.getResources().getColor(R.color.colorFFF302));
                    }
                    selectedDefinition = 1080L;
                }

                mSelectedVideoDefinition = selectedDefinition;
                videoDefinitionConfirm();
            };

            tvVideoDefinition480.setOnClickListener(clickListener);
            tvVideoDefinition720.setOnClickListener(clickListener);
            tvVideoDefinition1080.setOnClickListener(clickListener);

            // Closes without applying a choice.
            popLayout.setOnClickListener(v -> {
                if (mVideoDefinitionWindow.isShowing()) {
                    mVideoDefinitionWindow.dismiss();
                    mVideoDefinitionWindow = null;
                }
            });
        }
    }

    /**
     * Applies the stored choice with the audio quality fixed at 3, closes the popup and refreshes
     * the label.
     */
    private static void videoDefinitionConfirm() {
        if (mSelectedVideoDefinition != -1) {

            customConfig(3, (int) mSelectedVideoDefinition);

            if (mVideoDefinitionWindow != null) {
                mVideoDefinitionWindow.dismiss();
                mVideoDefinitionWindow = null;
            }

            updateVideoQualityText(mSelectedVideoDefinition);
        }
    }

    /**
     * 自定义配置
     *
     * @param audioQuality 音质
     * @param videoQuality 视频
     */
    public static void customConfig(int audioQuality, int videoQuality) {
        // Every change rewrites the shared player config with three download retries and the given
        // qualities; it takes effect on commit.
        KtvPlayerConfig.getInstance()
                .downloadRetryCount(3)
                .setAudioQuality(audioQuality)
                .setVideoQuality(videoQuality)
                .commit();
    }

    /**
     * 设置下载限速
     */
    public static void setDownloadspeedLimit(long limit) {
        // Constants.defaultInternetSpeed also serves as the last applied limit, so calling again
        // with the same value skips the commit.
        if(Constants.defaultInternetSpeed != limit){
            Constants.defaultInternetSpeed = limit;
            KtvPlayerConfig.getInstance().setDownloadSpeedLimit(limit).commit();
        }

    }



    private static PopupWindow mFullScreenWindow;

    /**
     * Toggles the auto full-screen popup, first loading the saved delay into mSelectedDuration
     * when it is one of the four known values. The 10 s, 30 s and 1 min options store their delay
     * and go through handleConfirmButtonClick, which closes the popup. The close option only saves
     * 0 and leaves both the popup and the label as they are.
     */
    public static void showFullScreen(final Context context) {
        if (mFullScreenWindow != null) {
            mFullScreenWindow.dismiss();
            mFullScreenWindow = null;
        } else {
            View pop = LayoutInflater.from(context).inflate(R.layout.pop_automatic_full_screen, null);
            mFullScreenWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFullScreenWindow.setBackgroundDrawable(new ColorDrawable(0));
            mFullScreenWindow.showAtLocation(pop, Gravity.CENTER, 0, 0);
            mFullScreenWindow.setOutsideTouchable(false);
            mFullScreenWindow.setTouchable(true);
            LinearLayout popLayout = pop.findViewById(R.id.pop_full_screen_layout);

            final TextView tvClose = pop.findViewById(R.id.pop_full_screen_text_close);
            final TextView tv10s = pop.findViewById(R.id.pop_full_screen_text_10second);
            final TextView tv30s = pop.findViewById(R.id.pop_full_screen_text_30second);
            final TextView tv1m = pop.findViewById(R.id.pop_full_screen_text_1minute);

            // 初始化选中状态
            long savedDuration = SPUtils.getInstance(context).getTimerDuration();
            // An unknown saved value leaves mSelectedDuration as an earlier popup set it.
            if (savedDuration == 0L) {
                mSelectedDuration = 0L;
            } else if (savedDuration == 10000L) {
                mSelectedDuration = 10000L;
            } else if (savedDuration == 30000L) {
                mSelectedDuration = 30000L;
            } else if (savedDuration == 60000L) {
                mSelectedDuration = 60000L;
            }

            View.OnClickListener clickListener = v -> {
                long selectedDuration = 0;
                if (v.getId() == R.id.pop_full_screen_text_10second) {
                    selectedDuration = 10000L;
                } else if (v.getId() == R.id.pop_full_screen_text_30second) {
                    selectedDuration = 30000L;
                } else if (v.getId() == R.id.pop_full_screen_text_1minute) {
                    selectedDuration = 60000L;
                } else if (v.getId() == R.id.pop_full_screen_text_close) {
                    handleCloseButtonClick(tvClose);
                    return;
                }

                // Reached only for the three timed options, or with 0 for a view that matches none
                // of them.
                mSelectedDuration = selectedDuration;
                handleConfirmButtonClick();
            };

            tvClose.setOnClickListener(clickListener);
            tv10s.setOnClickListener(clickListener);
            tv30s.setOnClickListener(clickListener);
            tv1m.setOnClickListener(clickListener);

            popLayout.setOnClickListener(v -> {
                if (mFullScreenWindow.isShowing()) {
                    mFullScreenWindow.dismiss();
                    mFullScreenWindow = null;
                }
            });
        }
    }

    /**
     * A non-zero delay is saved and restarts the countdown; then the popup closes and the label
     * refreshes. A delay of 0 is neither saved nor timed here.
     */
    private static void handleConfirmButtonClick() {
        if (mSelectedDuration != -1) {
            // 保存选中的时间到 SPUtils
            if (mSelectedDuration != 0) {
                // Only the timed delays are persisted here.
                SPUtils.getInstance(MyApplication.getContext()).saveTimerDuration(mSelectedDuration);
                startCountDownTimer(mSelectedDuration); // 启动计时
            }

            if (mFullScreenWindow != null) {
                mFullScreenWindow.dismiss();
                mFullScreenWindow = null; // 确保PopupWindow被关闭
            }

            updateFullScreenTypeText(mSelectedDuration);
        }
    }

    /**
     * Saves 0 directly, since handleConfirmButtonClick never saves a zero delay; tvClose is not
     * read.
     */
    private static void handleCloseButtonClick(TextView tvClose) {
        // 更新选中状态
        mSelectedDuration = 0;

        SPUtils.getInstance(MyApplication.getContext()).saveTimerDuration(mSelectedDuration);
    }

    /**
     * Counts the delay down in 1 s ticks on mHandler, cancelling any countdown already running.
     * For example, 10000 keeps rescheduling while 9000 down to 1000 remain, and the tenth tick
     * brings it to 0.
     */
    private static void startCountDownTimer(long duration) {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        remainingTime = duration;

        mRunnable = new Runnable() {
            @Override
            public void run() {
                // 计算剩余时间
                remainingTime -= 1000; // 每秒减少1000毫秒

                // Rescheduling stops once remainingTime reaches 0 or below.
                if (remainingTime > 0) {
                    // 每隔1秒再次执行
                    mHandler.postDelayed(this, 1000);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        };
        // 启动倒计时
        mHandler.postDelayed(mRunnable, 1000); // 初始延迟1秒开始计时
    }


    private static PopupWindow mThemeWallpaperWindow;

    /**
     * Toggles the theme popup. The saved theme from SPUtils gets the white outline and the others
     * the transparent one, and each of the six images is wired to its background frame and theme
     * id. A saved theme outside 1 to 6 leaves all six with their layout backgrounds.
     */
    public static void showThemeWallpaper(final Context context) {
        if (mThemeWallpaperWindow != null) {
            mThemeWallpaperWindow.dismiss();
            mThemeWallpaperWindow = null;
        } else {
            View pop = LayoutInflater.from(context).inflate(R.layout.pop_theme_wallpaper, null);
            mThemeWallpaperWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mThemeWallpaperWindow.setBackgroundDrawable(new ColorDrawable(0));
            mThemeWallpaperWindow.showAtLocation(pop, Gravity.CENTER, 0, 0);
            mThemeWallpaperWindow.setOutsideTouchable(false);
            mThemeWallpaperWindow.setTouchable(true);
            LinearLayout popLayout = pop.findViewById(R.id.pop_theme_wallpaper_layout);

            ImageView imgTheme1 = pop.findViewById(R.id.pop_img_theme1);
            ImageView imgTheme2 = pop.findViewById(R.id.pop_img_theme2);
            ImageView imgTheme3 = pop.findViewById(R.id.pop_img_theme3);
            ImageView imgTheme4 = pop.findViewById(R.id.pop_img_theme4);
            ImageView imgTheme5 = pop.findViewById(R.id.pop_img_theme5);
            ImageView imgTheme6 = pop.findViewById(R.id.pop_img_theme6);

            int selectedTheme = SPUtils.getInstance(context).getSelectedTheme();
            switch (selectedTheme) {
                case 1:
                    imgTheme1.setBackgroundResource(R.drawable.shape_theme_white);
                    imgTheme2.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme3.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme4.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme5.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme6.setBackgroundResource(R.drawable.shape_theme_transparent);
                    break;
                case 2:
                    imgTheme1.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme2.setBackgroundResource(R.drawable.shape_theme_white);
                    imgTheme3.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme4.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme5.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme6.setBackgroundResource(R.drawable.shape_theme_transparent);
                    break;
                case 3:
                    imgTheme1.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme2.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme3.setBackgroundResource(R.drawable.shape_theme_white);
                    imgTheme4.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme5.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme6.setBackgroundResource(R.drawable.shape_theme_transparent);
                    break;
                case 4:
                    imgTheme1.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme2.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme3.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme4.setBackgroundResource(R.drawable.shape_theme_white);
                    imgTheme5.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme6.setBackgroundResource(R.drawable.shape_theme_transparent);
                    break;
                case 5:
                    imgTheme1.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme2.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme3.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme4.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme5.setBackgroundResource(R.drawable.shape_theme_white);
                    imgTheme6.setBackgroundResource(R.drawable.shape_theme_transparent);
                    break;
                case 6:
                    imgTheme1.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme2.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme3.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme4.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme5.setBackgroundResource(R.drawable.shape_theme_transparent);
                    imgTheme6.setBackgroundResource(R.drawable.shape_theme_white);
                    break;
            }

            setThemeWallpaperTouchListener(imgTheme1, imgTheme1, imgTheme2, imgTheme3, imgTheme4, imgTheme5, imgTheme6, R.drawable.bg_frame1, 1);
            setThemeWallpaperTouchListener(imgTheme2, imgTheme1, imgTheme2, imgTheme3, imgTheme4, imgTheme5, imgTheme6, R.drawable.bg_frame2, 2);
            setThemeWallpaperTouchListener(imgTheme3, imgTheme1, imgTheme2, imgTheme3, imgTheme4, imgTheme5, imgTheme6, R.drawable.bg_frame3, 3);
            setThemeWallpaperTouchListener(imgTheme4, imgTheme1, imgTheme2, imgTheme3, imgTheme4, imgTheme5, imgTheme6, R.drawable.bg_frame4, 4);
            setThemeWallpaperTouchListener(imgTheme5, imgTheme1, imgTheme2, imgTheme3, imgTheme4, imgTheme5, imgTheme6, R.drawable.bg_frame5, 5);
            setThemeWallpaperTouchListener(imgTheme6, imgTheme1, imgTheme2, imgTheme3, imgTheme4, imgTheme5, imgTheme6, R.drawable.bg_frame6, 6);

            popLayout.setOnClickListener(v -> {
                if (mThemeWallpaperWindow.isShowing()) {
                    mThemeWallpaperWindow.dismiss();
                    mThemeWallpaperWindow = null;
                }
            });
        }
    }

    /**
     * Wires one theme image. It shrinks to 90% on press and springs back on release or cancel.
     * Only a release applies the theme: it clears the other outlines, outlines this image, paints
     * mLayoutBg with bgResId and saves themeId. Returning true consumes every event, so no click
     * listener on the image would fire.
     */
    private static void setThemeWallpaperTouchListener(final ImageView targetImageView, final ImageView img1, final ImageView img2, final ImageView img3,
                                                       final ImageView img4, final ImageView img5, final ImageView img6, final int bgResId, final int themeId) {
        targetImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            resetAllImageBackground(img1, img2, img3, img4, img5, img6);
                            targetImageView.setBackgroundResource(R.drawable.shape_theme_white);
                            // mLayoutBg must have been set through setLayoutBg, otherwise this
                            // release throws.
                            PlayMedia.fillRect(mLayoutBg, bgResId);
                            SPUtils.getInstance(mLayoutBg.getContext()).setSelectedTheme(themeId);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Applies a theme without the popup, and also passes the frame to GeneralMainActivity when
     * that is the current activity; mLayoutBg must already be set.
     */
    public static void setTopicBg(int bgResId, int themeId) {
        PlayMedia.fillRect(mLayoutBg, bgResId);
        SPUtils.getInstance(mLayoutBg.getContext()).setSelectedTheme(themeId);
        if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof GeneralMainActivity) {
            GeneralMainActivity mainActivity = (GeneralMainActivity) MyApplication.getActivity();
            mainActivity.changeSelectViewBg(bgResId);
        }
    }


    private static void resetAllImageBackground(ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5, ImageView img6) {
        img1.setBackgroundResource(R.drawable.shape_theme_transparent);
        img2.setBackgroundResource(R.drawable.shape_theme_transparent);
        img3.setBackgroundResource(R.drawable.shape_theme_transparent);
        img4.setBackgroundResource(R.drawable.shape_theme_transparent);
        img5.setBackgroundResource(R.drawable.shape_theme_transparent);
        img6.setBackgroundResource(R.drawable.shape_theme_transparent);
    }

    private static PopupWindow mWebViewWindow;

    /**
     * Toggles a full-screen agreement popup with the given title. url works as a selector rather
     * than an address: "1" renders user_service.md and "2" renders privacy_policy.md from assets
     * through Markwon, and any other value leaves the body as the layout has it. Only the exit
     * button closes the popup, on release.
     */
    public static void showWebViewPopup(Context context, String title, String url) {
        if (mWebViewWindow != null) {
            mWebViewWindow.dismiss();
            mWebViewWindow = null;
        } else {
            View pop = LayoutInflater.from(context).inflate(R.layout.about_dialog, null);
            mWebViewWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWebViewWindow.setBackgroundDrawable(new ColorDrawable(0));
            mWebViewWindow.showAtLocation(pop, Gravity.CENTER, 0, 0);
            mWebViewWindow.setOutsideTouchable(false);
            mWebViewWindow.setTouchable(true);
            LinearLayout popLayout = pop.findViewById(R.id.about_pop);
            // 显示标题
            TextView mTextTitle = pop.findViewById(R.id.dialog_about_text_title);
            TextView mTextAgreement = pop.findViewById(R.id.dialog_about_text_agreement);

            Markwon markwon = Markwon.create(context);

            // url is compared with equals, so a null url throws.
            if (url.equals("1")) {
                markwon.setMarkdown(mTextAgreement, loadMarkdownFromAssets(context, "user_service.md"));
            } else if (url.equals("2")) {
                markwon.setMarkdown(mTextAgreement, loadMarkdownFromAssets(context, "privacy_policy.md"));
            }

            mTextTitle.setText(title);

            // 退出按钮
            TextView tvConfirm = pop.findViewById(R.id.dialog_about_text_exit);

            // The empty click listener makes the background clickable, so taps on it are consumed
            // without closing the popup.
            popLayout.setOnClickListener(v -> {
            });

            // 退出按钮
            tvConfirm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                if (mWebViewWindow.isShowing()) {
                                    mWebViewWindow.dismiss();
                                    mWebViewWindow = null;
                                }
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    // 从 assets 中读取 Markdown 文件内容
    public static String loadMarkdownFromAssets(Context context, String fileName) {
        // Reads the asset as UTF-8 line by line and adds '\n' after every line, so the result
        // always ends with a newline. Both readers close through try-with-resources. Returns null
        // when the asset cannot be opened or read.
        try (InputStream is = context.getAssets().open(fileName); BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            LogTool.info("Assets 文件不存在: " + fileName, e);
        } catch (IOException e) {
            LogTool.info("读取 Assets 文件失败: " + fileName, e);
        }
        return null;
    }

    // 从应用内部文件中读取 Markdown 文件内容
    public static String loadMarkdownFromFile(Context context, String fileName) {
        // 使用 FileInputStream 读取文件
        try (FileInputStream fis = context.openFileInput(fileName);
             InputStreamReader reader = new InputStreamReader(fis, StandardCharsets.UTF_8);
             BufferedReader br = new BufferedReader(reader)) {
            // Reads the same way as loadMarkdownFromAssets, but from the app's private files
            // directory through openFileInput; returns null on failure.
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            LogTool.info("文件不存在: " + fileName, e);
        } catch (IOException e) {
            LogTool.info("读取文件失败: " + fileName, e);
        }
        return null;
    }


    /**
     * Membership prompt popup; a new one is not opened while the previous one is still showing.
     */
    private static PopupWindow mDeviceVipWindow = null;

    /**
     * Shows the membership prompt, one at a time. "Not now" only dismisses it. "Activate now"
     * either opens the confirmation popup first, when Constants.isActivation is set, or activates
     * straight away with this popup as the window to close. A background tap dismisses and clears
     * it, and focus starts on, and is sent back to, the activate button.
     */
    public static void showDeviceVipPopup(Context context, String mac) {
        // 如果已经有活动的弹窗，不再显示新的弹窗
        if (mDeviceVipWindow != null && mDeviceVipWindow.isShowing()) {
            return; // 如果弹窗已经存在，直接返回
        }

        View pop = LayoutInflater.from(context).inflate(R.layout.pop_device_vip_activation, null);
        mDeviceVipWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDeviceVipWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 使用透明背景
        mDeviceVipWindow.setOutsideTouchable(true); // 外部点击可关闭
        mDeviceVipWindow.setFocusable(true); // 允许获取焦点

        mDeviceVipWindow.showAtLocation(pop, Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(pop);

        LinearLayout popLayout = pop.findViewById(R.id.pop_device_vip_layout);
        TextView mTextNoActivation = pop.findViewById(R.id.pop_device_vip_text_no_activation);
        TextView mTextInstantlyActivation = pop.findViewById(R.id.pop_device_vip_text_instantly_activation);

        // "暂不激活" 关闭弹窗
        mTextNoActivation.setOnClickListener(v -> {
            // The field stays set here. That does not block the next call, because only a popup
            // that is still showing stops it from reopening.
            mDeviceVipWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        // "立即激活"
        mTextInstantlyActivation.setOnClickListener(v -> {

            // With Constants.isActivation set, this popup is closed and cleared before the
            // confirmation popup opens.
            if (Constants.isActivation) {
                mDeviceVipWindow.dismiss();
                mDeviceVipWindow = null; // 再次确保清空弹窗引用
                ToastUtils.hideNavigationBar();
                showActivation(context, mac);
            } else {
                activationDevice(mac, mDeviceVipWindow);
            }

        });

        popLayout.setOnClickListener(v -> {
            if (mDeviceVipWindow.isShowing()) {
                mDeviceVipWindow.dismiss();
                mDeviceVipWindow = null;
                ToastUtils.hideNavigationBar();
            }
        });

        // 处理焦点变化
        popLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTextInstantlyActivation.requestFocus();
            }
        });

        // 初始焦点设为 "立即激活"
        mTextInstantlyActivation.requestFocus();
    }

    private static PopupWindow mCustomerWindow = null;

    /**
     * Shows the customer-service popup, one at a time; the close image and a background tap both
     * dismiss it and clear the field.
     */
    public static void showCustomer(Context context) {

        if (mCustomerWindow != null && mCustomerWindow.isShowing()) {
            return;
        }

        View pop = LayoutInflater.from(context).inflate(R.layout.customer_dialog, null);
        mCustomerWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCustomerWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCustomerWindow.setOutsideTouchable(true);
        mCustomerWindow.setFocusable(true);

        mCustomerWindow.showAtLocation(pop, Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(pop);

        LinearLayout popLayout = pop.findViewById(R.id.pop_cs_layout);
        ImageView mImgNo = pop.findViewById(R.id.cs_close_img);

        mImgNo.setOnClickListener(v -> {
            mCustomerWindow.dismiss();
            mCustomerWindow = null;
            ToastUtils.hideNavigationBar();
        });

        popLayout.setOnClickListener(v -> {
            if (mCustomerWindow.isShowing()) {
                mCustomerWindow.dismiss();
                mCustomerWindow = null;
                ToastUtils.hideNavigationBar();
            }
        });
    }

    private static PopupWindow mDeviceActivationWindow = null;

    /**
     * Shows the activation confirmation, one at a time. Confirm calls activationDevice with this
     * popup, so the request's result decides when it closes.
     */
    private static void showActivation(Context context, String mac) {

        if (mDeviceActivationWindow != null && mDeviceActivationWindow.isShowing()) {
            return;
        }

        View pop = LayoutInflater.from(context).inflate(R.layout.activation_dialog, null);
        mDeviceActivationWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDeviceActivationWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDeviceActivationWindow.setOutsideTouchable(true);
        mDeviceActivationWindow.setFocusable(true);

        mDeviceActivationWindow.showAtLocation(pop, Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(pop);

        LinearLayout popLayout = pop.findViewById(R.id.pop_ac_layout);
        TextView mTextCancel = pop.findViewById(R.id.pop_ac_text_cancel);
        TextView mTextConfirm = pop.findViewById(R.id.pop_ac_confirm);

        // 取消按钮
        mTextCancel.setOnClickListener(v -> {
            mDeviceActivationWindow.dismiss();
            mDeviceActivationWindow = null;
            ToastUtils.hideNavigationBar();
        });

        // 确认激活按钮
        mTextConfirm.setOnClickListener(v -> activationDevice(mac, mDeviceActivationWindow));

        // 点击外部关闭弹窗
        popLayout.setOnClickListener(v -> {
            if (mDeviceActivationWindow.isShowing()) {
                mDeviceActivationWindow.dismiss();
                mDeviceActivationWindow = null;
                ToastUtils.hideNavigationBar();
            }
        });

        // 处理焦点变化
        popLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTextConfirm.requestFocus();
            }
        });

        // 设置初始焦点在“确认激活”按钮上
        mTextConfirm.requestFocus();
    }

    /**
     * Gets the network time through TimeUtil. Only if KtvSdk is initialized does it post deviceId,
     * mac, an MD5 sign and the timestamp to activate membership. A body code of 200 shows the
     * success popup and then closes window; any other code is logged and also closes window. An
     * unsuccessful HTTP status keeps window open and shows a toast; transport and time failures
     * are only logged.
     */
    private static void activationDevice(String mac, PopupWindow window) {

        TimeUtil.INSTANCE.getBaiduTime(new TimeResultListener() {
            @Override
            public void onSuccess(Long value) {
                long result = value;

                // Without an initialized SDK the attempt stops after logging, and window stays
                // open.
                if (!KtvSdk.INSTANCE.isInited()) {
                    LogTool.info("激活设备时，全民初始化未完成");
                    return;
                }

                String deviceId = KtvSdk.INSTANCE.getSdkImei();
                // Signs the network time as SYS_KEY&time&SYS_SECRET, without the sub-second
                // adjustment that the status query and quota requests apply.
                String sign = ToolsHelp.generateMD5(Constants.SYS_KEY + "&" + result + "&" + Constants.SYS_SECRET);
                // 创建请求参数 Map
                Map<String, Object> params = new HashMap<>();
                params.put("deviceId", deviceId);
                params.put("mac", mac);
                params.put("sign", sign);
                params.put("timestamp", value);
                LogTool.info("激活设备params----> " + params);
                // 将请求参数转换为 JSON 并创建 RequestBody
                RequestBody body = RequestKgBody.createRequestBody(params);

                // 异步请求激活会员
                RetrofitManager.createServiceWithSign(ApiService.class)
                        .postCdkActivateMember(body)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    try {
                                        MyApplication.getActivity();
                                        JSONObject json = new JSONObject(response.body().string());
                                        int code = json.optInt("code");
                                        String msg = json.optString("msg");

                                        // showSuccess runs before window is dismissed, so the
                                        // success popup is already up when the prompt closes.
                                        if (code == 200) {
                                            showSuccess(MyApplication.getActivity(), window);
                                            window.dismiss();
                                            ToastUtils.hideNavigationBar();
                                        } else {
                                            LogTool.info("activationDevice-----> " + msg);
                                            window.dismiss();
                                            ToastUtils.hideNavigationBar();
                                        }

                                    } catch (JSONException e) {
                                        // A malformed or unreadable body leaves the callback as an
                                        // unchecked exception, and window stays open.
                                        throw new RuntimeException(e);
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
                                    }

                                } else {
                                    LogTool.info("activationDevice-----> " + response.code());
                                    Toast.makeText(MyApplication.getActivity(), "激活会员请求失败!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                LogTool.info("activationDevice-----> " + t.getMessage());
                            }
                        });
            }

            @Override
            public void onFailure(String message) {
                LogTool.info("activationDevice获取时间失败==" + message);
            }
        });

    }

    private static PopupWindow mActivationSuccessWindow = null;

    /**
     * Toggles the success popup, scaled by the app's scale factors. Confirm dismisses it and
     * restarts cached downloads when ordering mode is off. A background tap dismisses it, clears
     * the field and restarts them when ordering mode is on. Every dismissal hides the navigation
     * bar again through the dismiss listener.
     */
    private static void showSuccess(final Context context, PopupWindow window) {
        if (mActivationSuccessWindow != null) {
            mActivationSuccessWindow.dismiss();
            mActivationSuccessWindow = null;
        } else {
            View pop = LayoutInflater.from(context).inflate(R.layout.device_activation_success, null);
            mActivationSuccessWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mActivationSuccessWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 使用透明背景
            mActivationSuccessWindow.setOutsideTouchable(true); // 外部点击可关闭
            mActivationSuccessWindow.setFocusable(true); // 允许获取焦点

            mActivationSuccessWindow.showAtLocation(pop, Gravity.CENTER, 0, 0);
            ToastUtils.hideNavigationBar(pop);

            LinearLayout popLayout = pop.findViewById(R.id.device_success_layout);
            LinearLayout mLayout = pop.findViewById(R.id.device_success_content);
            TextView mTextConfirm = pop.findViewById(R.id.device_success_text_confirm);

            mLayout.setScaleX(MyApplication.getScaleX());
            mLayout.setScaleY(MyApplication.getScaleY());

            mActivationSuccessWindow.setOnDismissListener(() -> {
                ToastUtils.hideNavigationBar();
            });
            // 确认按钮监听
            mTextConfirm.setOnClickListener(v -> {
                mActivationSuccessWindow.dismiss();
                ToastUtils.hideNavigationBar();
                if (!PlayMedia.isOrderingMode.get()) {
                    // 如果有缓存下载。重新启动缓存下载
                    PlayMedia.startDownCacheList();
                }
            });

            popLayout.setOnClickListener(v -> {
                if (mActivationSuccessWindow.isShowing()) {
                    mActivationSuccessWindow.dismiss();
                    mActivationSuccessWindow = null;
                    ToastUtils.hideNavigationBar();
                    if (PlayMedia.isOrderingMode.get()) {
                        PlayMedia.startDownCacheList();
                    }
                }
            });

            popLayout.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    mTextConfirm.requestFocus();
                }
            });

            // 初始焦点在确认按钮上
            mTextConfirm.requestFocus();
        }
    }


    /**
     * Guard that allows one device-status query chain at a time. releaseLock frees it when a
     * response arrives, when the network or SDK is unavailable, when building the request throws,
     * or when retries run out.
     */
    public static final AtomicBoolean mQueryDevice = new AtomicBoolean(false);

    /**
     * Starts the query chain with up to 3 attempts unless one is already running; compareAndSet
     * makes the check and the claim one atomic step.
     */
    public static void queryDeviceVip(Context context) {
        // 尝试获取锁，CAS原子性操作保证不阻塞
        if (!mQueryDevice.compareAndSet(false, true)) {
            return; // 如果未能获取锁，则退出
        }
        LogTool.info("即将查询设备权益，设备MAC地址：" + getMac(context));
        doNextQueryDeviceVip(context, 3);
    }

    /**
     * Main-looper handler that schedules query retries.
     */
    private static Handler mDeviceHandler = new Handler(Looper.getMainLooper());

    /**
     * One attempt of the status query. Without network or an initialized KtvSdk it releases the
     * guard and stops; otherwise it fetches the network time, signs it and posts the query. Any
     * response releases the guard, even an unsuccessful one, and status "2" opens the membership
     * prompt unless Constants.isManLong is set. A transport failure or a failed time lookup goes
     * to retryOrRelease with the same maxCount.
     */
    private static void doNextQueryDeviceVip(Context context, int maxCount) {

        // Each early exit releases the guard, because no callback will come back to do it.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            releaseLock();
            return;
        }

        if (!KtvSdk.INSTANCE.isInited()) {
            releaseLock();
            return;
        }

        String mac = getMac(context);
        String macParam = "";
        if (mac != null) {
            try {
                macParam = getMac(context);
            } catch (Exception e) {
                LogTool.info("getMac-error: ", e);
            }
        }
        try {
            String finalMac = macParam;
            TimeUtil.INSTANCE.getBaiduTime(new TimeResultListener() {
                @Override
                public void onSuccess(Long value) {
                    try {

                        long result = value;
                        long nowTime = System.currentTimeMillis(); // 获取当前的毫秒时间戳
                        // Adds the local clock's millisecond part to the network time; for
                        // example, network time 5000 and local time 7123 give 5000 + 123 = 5123.
                        long remainingMillis = nowTime % 1000; // 获取当前时间的毫秒部分
                        result += remainingMillis; // 根据余数调整时间

                        String deviceId = KtvSdk.INSTANCE.getSdkImei();
                        String sign = ToolsHelp.generateMD5(Constants.SYS_KEY + "&" + result + "&" + Constants.SYS_SECRET);

                        // 创建请求参数 Map
                        Map<String, Object> params = new HashMap<>();
                        // deptId and isThirdPartyDevice are sent as fixed values.
                        params.put("deptId", 141);
                        params.put("deviceId", deviceId);
                        params.put("isThirdPartyDevice", false);
                        params.put("mac", finalMac);
                        params.put("sign", sign);
                        params.put("timestamp", result);
                        LogTool.info("查询设备权益信息params----> " + params);
                        // 将请求参数转换为 JSON 并创建 RequestBody
                        RequestBody body = RequestKgBody.createRequestBody(params);

                        // 异步查询设备信息
                        Call<DeviceInfo> call = RetrofitManager.createServiceWithSign(ApiService.class)
                                .postQueryDeviceInfo(body);
                        String deviceMac = finalMac;
                        call.enqueue(new Callback<DeviceInfo>() {
                            @Override
                            public void onResponse(@NonNull Call<DeviceInfo> call, @NonNull Response<DeviceInfo> response) {
                                // The guard is released before the body is read, so a new query
                                // may start while this response is still being handled.
                                releaseLock();
                                try {
                                    if (response.isSuccessful()) {
                                        Gson gson = new Gson();

                                        LogTool.info("queryDeviceInfo原始对象数据----> " + gson.toJson(response.body()));
                                        DeviceInfo r =   response.body();

                                        // A null body or absent data is passed over silently; the
                                        // guard is already free.
                                        if (r != null && r.getData() != null) {
                                            String status = r.getData().getMemberStatus();
                                            LogTool.info(getMac(context) + "，查询设备权益成功----> " + status);

                                            // 用 Map 处理不同的 status 状态
                                            Map<String, Runnable> actionMap = new HashMap<>();
                                            actionMap.put("1", () -> {
                                            });
                                            actionMap.put("2", () -> {
                                                // Constants.isManLong suppresses the prompt for
                                                // status "2"; statuses "1", "3" and "4" do nothing.
                                                if (!Constants.isManLong) {
                                                    showDeviceVipPopup(MyApplication.getActivity(), deviceMac);
                                                }
                                            });
                                            actionMap.put("3", () -> {
                                            });
                                            actionMap.put("4", () -> {
                                            });

                                            // 根据 status 执行对应的操作
                                            Runnable action = actionMap.get(status);
                                            if (action != null) {
                                                action.run();
                                            } else {
                                                LogTool.info("获取设备信息未知状态----> " + status);
                                            }
                                        }
                                    } else {
                                        LogTool.info("queryDeviceInfo获取设备信息失败----> " + response.message());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogTool.info("queryDeviceInfo解析数据异常----> " + e.getMessage(), e);
                                }

                            }

                            @Override
                            public void onFailure(@NonNull Call<DeviceInfo> call, @NonNull Throwable t) {
                                LogTool.info("queryDeviceInfo获取设备信息失败----> " + t.getMessage());
                                // Only transport failures retry; an unsuccessful HTTP status does
                                // not.
                                retryOrRelease(context, maxCount);
                            }
                        });

                    } catch (Exception e) {
                        LogTool.info("处理失败：" + e.getMessage());
                        releaseLock();
                    }
                }

                @Override
                public void onFailure(String message) {
                    LogTool.info("queryDeviceInfo获取时间失败----> " + message);
                    retryOrRelease(context, maxCount);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 释放锁
    private static void releaseLock() {
        mQueryDevice.set(false);
    }

    // 重试或者释放锁
    private static void retryOrRelease(Context context, int maxCount) {
        if (maxCount > 1) {
            int newMaxCount = maxCount - 1;
            mDeviceHandler.postDelayed(() -> doNextQueryDeviceVip(context, newMaxCount), 1500); // 延迟1500ms后重试
        } else {
            releaseLock();
        }
    }


    /**
     * Fetches the download quota for this device's MAC and keeps Constants.cacheNum and SPUtils in
     * step with it. A positive result updates both; zero or null saves 0 but leaves cacheNum as it
     * was. Without network, or on any failed response, resetCacheNum restores cacheNum from the
     * saved value. A failed time lookup is only logged and changes nothing.
     */
    public static void getDownNUm(Context context) {

        final SPUtils instance = SPUtils.getInstance(context);

        if (!NetworkUtils.isNetworkAvailable(context)) {
            resetCacheNum(instance);
            return;
        }

        TimeUtil.INSTANCE.getBaiduTime(new TimeResultListener() {
            @Override
            public void onSuccess(Long value) {
                long result = value;
                long nowTime = System.currentTimeMillis(); // 获取当前的毫秒时间戳
                long remainingMillis = nowTime % 1000; // 获取当前时间的毫秒部分
                result += remainingMillis; // 根据余数调整时间

                // 使用百度时间生成签名
                String baseSign = Constants.SYS_KEY + "&" + result + "&" + Constants.SYS_SECRET;
                String sign = ToolsHelp.generateMD5(baseSign);

                // 准备 API 请求
                ApiService apiService = RetrofitManager.createService(ApiService.class);
                String mac = getMac(context);
                // Unlike the other requests, this one uses createService rather than the signing
                // variant, and it sends mac, sign and timestamp as method arguments instead of a
                // JSON body.
                Call<ApiResponse<Integer>> call = apiService.getDownNum(mac, sign, String.valueOf(result));

                // 打印请求参数
                LogTool.info("获取下载数量参数: " + mac);

                call.enqueue(new Callback<ApiResponse<Integer>>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiResponse<Integer>> call, @NonNull Response<ApiResponse<Integer>> response) {
                        if (response.isSuccessful()) {
                            ApiResponse<Integer> apiResponse = response.body();
                            if (apiResponse != null) {
                                int code = apiResponse.getCode();
                                Integer data = apiResponse.getData();
                                if (code == 200) {
                                    LogTool.info("获取下载数量成功，结果：" + data);
                                    if (data != null) {
                                        // Only a positive quota is copied into Constants.cacheNum.
                                        if (data > 0) {
                                            Constants.cacheNum = data;
                                            instance.setDownNum(data);
                                        } else {
                                            instance.setDownNum(0);
                                        }
                                    } else {
                                        instance.setDownNum(0);
                                    }
                                } else {
                                    resetCacheNum(instance);
                                }
                            } else {
                                resetCacheNum(instance);
                            }
                        } else {
                            resetCacheNum(instance);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiResponse<Integer>> call, @NonNull Throwable t) {
                        resetCacheNum(instance);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                LogTool.info("getDownNUm==" + message);
            }
        });

    }

    /**
     * Copies the saved quota into Constants.cacheNum only when it is positive, so a saved 0 leaves
     * the current value alone.
     */
    private static void resetCacheNum(SPUtils instance) {
        int downNum = instance.getDownNum();
        if (downNum > 0) {
            Constants.cacheNum = downNum;
        }
    }

    private static PopupWindow mCollectWindow = null;
    private static PopupWindow mSettingsWindow = null;
    /**
     * Full collection list that the pages are cut from; mCurrentPage is zero-based.
     */
    private static List<SongCollect> mSongCollectList = new ArrayList<>();
    private static int mCurrentPage = 0; // 当前页码
    private static int mItemPage = 6; // 每页条目数量
    private static LinearLayout mLayoutNextPage;
    private static LinearLayout mLayoutPrePage;
    private static TextView mTextNextPage;
    private static TextView mTextPrePage;
    private static TextView mTextPageInfo;
    static RecyclerView mRvSongCollectList;
    static LinearLayout mLayoutListEmpty;
    private static SongCollectAdapter mAdapter;
    /**
     * Current page as a subList view of mSongCollectList, so it must be cut again through
     * updateCurrentPageData after that list changes size.
     */
    private static List<SongCollect> mCurrentPageList;

    // 更新当前页数据
    private static void updateCurrentPageData() {
        // Empty list: back to page 0, "0 / 0" and the empty view. Otherwise the page is cut from
        // the list; for example, 13 entries at 6 per page on page index 2 give entries 12 to 13,
        // one entry, shown as "3 / 3".
        if (mSongCollectList.isEmpty()) {
            mCurrentPage = 0;
            mCurrentPageList = new ArrayList<>();
            mTextPageInfo.setText("0 / 0");
            mAdapter.updateData(mCurrentPageList);
            mLayoutListEmpty.setVisibility(View.VISIBLE);
            mRvSongCollectList.setVisibility(View.GONE);
        } else {
            // startIndex is the first entry of the zero-based page, and endIndex is clamped to the
            // list size.
            int startIndex = mCurrentPage * mItemPage;
            int endIndex = Math.min(startIndex + mItemPage, mSongCollectList.size());
            if (startIndex < mSongCollectList.size()) {
                mCurrentPageList = mSongCollectList.subList(startIndex, endIndex);
            } else {
                mCurrentPageList = new ArrayList<>();
            }

            // If the page comes out empty, for instance after the only entry on the last page was
            // removed, it steps back one page and cuts again. This repeats until a page has
            // entries, which page 0 always has for a non-empty list.
            if (mCurrentPageList.isEmpty() && mCurrentPage > 0) {
                mCurrentPage--;
                updateCurrentPageData();
                return;
            }

            // Pages are shown one-based.
            mTextPageInfo.setText((mCurrentPage + 1) + " / " + getTotalPages());

            // 更新适配器数据
            mAdapter.updateData(mCurrentPageList);
            mLayoutListEmpty.setVisibility(View.GONE);
            mRvSongCollectList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rounds up: 13 entries give ceil(13 / 6) = 3 pages, 12 give 2, and an empty list gives 0.
     */
    private static int getTotalPages() {
        return (int) Math.ceil((double) mSongCollectList.size() / mItemPage);
    }

    /**
     * Moves back only from page index 1 or later.
     */
    private static void toPrePage() {
        if (mCurrentPage > 0) {
            mCurrentPage--;
            updateCurrentPageData();
        }
    }

    /**
     * Moves forward only while a later page exists.
     */
    private static void toNextPage() {
        if (mCurrentPage < getTotalPages() - 1) {
            mCurrentPage++;
            updateCurrentPageData();
        }
    }


    /**
     * Touch handler for the collection page buttons; it consumes every event by returning true.
     * The previous-page button switches to its pressed background and white text on down and back
     * on up or cancel before paging. The next-page button always shows its normal look and pages
     * forward.
     */
    private static class ButtonOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int id = v.getId();
            int action = event.getAction();

            if (id == R.id.song_collect_ll_pre_page) {
                if (action == MotionEvent.ACTION_DOWN) {
                    mLayoutPrePage.setBackgroundResource(R.drawable.page_button_bg_c);
                    mTextPrePage.setTextColor(MyApplication.getActivity().getResources().getColor(R.color.white));
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mLayoutPrePage.setBackgroundResource(R.drawable.page_button_bg);
                    mTextPrePage.setTextColor(MyApplication.getActivity().getResources().getColor(R.color.page_button));
                }
                toPrePage();
            } else if (id == R.id.song_collect_ll_next_page) {

                mLayoutNextPage.setBackgroundResource(R.drawable.page_button_bg);
                mTextNextPage.setTextColor(MyApplication.getActivity().getResources().getColor(R.color.page_button));
                toNextPage();
            }
            return true;
        }
    }

    /**
     * Dispatches every toolbar button by its String tag; an untagged view does nothing and an
     * unknown tag is ignored. Most views open through the activity's UI thread, exit and shutdown
     * go to ProcBottomTool.exitApp with modes 1 and 2, and tuning and bluetooth are handed off as
     * broadcasts.
     */
    private static final View.OnClickListener bottom_onclick = new View.OnClickListener() {

        @Override
        public void onClick(View btn_view) {
            LogTool.info("点击了 = " + btn_view.getTag());
            // The tag is cast to String, so buttons are told apart by tag rather than by view id.
            String clickedTag = (String) btn_view.getTag();
            if (clickedTag == null) {
                return;
            }

            if (clickedTag.equals("top_user")) {

                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().popupViewChange("top_user", 0));
                }

            } else if (clickedTag.equals("top_exit")) {

                // Exit and shutdown call exitApp directly, without the UI-thread post the other
                // buttons use.
                ProcBottomTool.exitApp(MyApplication.getActivity(), 1);

            } else if (clickedTag.equals("top_shutdown")) {

                ProcBottomTool.exitApp(MyApplication.getActivity(), 2);

            } else if (clickedTag.equals("top_set")) {

                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().runOnUiThread(() -> {
                        MyApplication.getActivity().showSettingView();
                        // Focus moves to the settings button once the settings view is open;
                        // setTopTool must have bound it.
                        tab_img_settings.requestFocus();
                    });
                }

            } else if (clickedTag.equals("top_tuning")) {

                try {
                    // G300 boards stop PlayMedia's animation and send "action.view.open"; other
                    // boards send "action.ktv.tuning". Any failure is printed and ignored.
                    if (JniLibs.isG300()) {
                        PlayMedia.animaStopDown();
                        Intent intent = new Intent();
                        intent.setAction("action.view.open");
                        btn_view.getContext().sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("action.ktv.tuning");
                        btn_view.getContext().sendBroadcast(intent);
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }

            } else if (clickedTag.equals("top_bluetooth")) {
                Intent intent = new Intent();
                // Bluetooth is handed off as a broadcast to whatever receiver listens for this
                // action.
                intent.setAction("com.wesing.ktvlauncher.BluetoothBroadcastH200");
                btn_view.getContext().sendBroadcast(intent);
            } else if (clickedTag.equals("top_phone")) {

                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().popupViewChange("top_phone", 0));
                }

            } else if (clickedTag.equals("top_collect")) {

                MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().showCollectionView());

            } else if (clickedTag.equals("top_network")) {

                // The wifi button opens the in-app popup, not the system settings screen.
                MyApplication.getActivity().runOnUiThread(() -> showWifiViewPop(MyApplication.getActivity()));

            } else if (clickedTag.equals("select")) {

                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().runOnUiThread(() ->
                            MyApplication.getActivity().popupViewChange("select", 0));
                }
            }
        }

        private void openWifiSettingsAction() {
            openWifiSettings();
        }
    };

    //跳转到移动wifi设置
    private static void openWifiSettings() {
        // Tries the system wifi settings screen and falls back to the general settings screen when
        // no activity handles the first intent; nothing happens without an application context.
        if (MyApplication.getContext() != null) {
            //打开wifi设置界面
            try {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                MyApplication.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                MyApplication.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Toolbar views cached by setTopTool. The update methods above dereference most of them, so
     * they stay null until that call.
     */
    private static ImageView mImageLoadingView = null;
    private static ImageView mImageViewNetwrokIco = null;
    private static RelativeLayout netTextContainer = null;
    private static ImageView mImageViewPowerIco = null;
    private static LinearLayout mImageViewPowerLinear = null;
    private static LinearLayout mLayoutWifi = null;
    public static ImageView mImgNetUp = null;
    public static ImageView mImgNetDown = null;
    public static TextView mTextNetDownLink = null;
    public static TextView mTextNetUpLink = null;
    public static ImageView mImgExit = null;

    private static ScrollTextView mScrollTextView = null;
    private static ScrollTextViewTwo mScrollTextViewTwo = null;
    private static StrokeTextViewTwo mStrokeTextViewOne = null;
    public static RelativeLayout mLayoutBg;

    /**
     * View ids and the scroll switch read by setTopTool; with isOpenScroll false, the static title
     * stays in place.
     */
    static int top_nav_image = R.id.top_nav_image;
    static int srcoll_text = R.id.srcoll_text;
    static int song_information_view = R.id.song_information_view;
    static boolean isOpenScroll = false;

    /**
     * Buttons that setTopTool wires to bottom_onclick and bottom_ontouch; ids the layout does not
     * contain are skipped.
     */
    private static int[] id_2 = {R.id.tab_img_search, R.id.tab_img_phone, R.id.tab_img_wifi, R.id.tab_img_tuning, R.id.tab_img_settings,
            R.id.tab_img_user, R.id.tab_img_exit, R.id.tab_img_collect, R.id.tab_img_bluetooth, R.id.tab_img_shutdown, R.id.tab_rl_selected,
            R.id.membership_status_view};

    /**
     * Paired icon tables: entry i here matches entry i in resoure_id2, a plain icon and its "_d"
     * variant.
     */
    private static int[] resoure_id1 =
            {
                    R.drawable.search,
                    R.drawable.phone,
                    R.drawable.wifi,
                    R.drawable.set,
                    R.drawable.user,
                    R.drawable.ext
            };

    private static int[] resoure_id2 =
            {
                    R.drawable.search_d,
                    R.drawable.phone_d,
                    R.drawable.wifi_d,
                    R.drawable.set_d,
                    R.drawable.user_d,
                    R.drawable.ext_d
            };
}
