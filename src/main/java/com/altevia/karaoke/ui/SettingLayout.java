/*
 * A settings screen for the karaoke app with six panels. It restores each option's checked state
 * from saved preferences and fills in device info and Markdown pages. Its click, focus and touch
 * listeners save new values and pass them on to playback, the voice assistant, themes and storage.
 * Focus and click on the six nav buttons both go through viewChange, which hides the panel in
 * currentLayout and shows the chosen one from linearLayouts. mHandler, on the main looper,
 * delivers the delayed FULL_SCREEN message, while mThreadHandler runs version checks and log
 * upload on a private HandlerThread. visible() refreshes the dynamic fields and gone() returns to
 * the first panel.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.HostApp;
import com.altevia.karaoke.R;
import com.altevia.karaoke.SingleScreenMainActivity;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.ProcBottomTool;
import com.altevia.karaoke.bean.ProcTopTool;
import com.altevia.karaoke.databinding.LayoutSettingBinding;
import com.altevia.karaoke.manager.RemoteControlManagement;
import com.altevia.karaoke.service.NlpService;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.FileUtils;
import com.altevia.karaoke.utils.HandMsg;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.StorageUtils;
import com.altevia.karaoke.utils.ToastUtils;
import com.altevia.karaoke.utils.UsbUtils;
import com.altevia.karaoke.view.AsrManView;
import com.altevia.karaoke.view.CachePopView;
import com.altevia.karaoke.view.CleanPopView;
import com.altevia.karaoke.view.VoicePopView;
import com.tencent.karaoke.download.cache.DownloadCacheManager;
import com.lordaren.ktv.api.KtvSdk;
import com.tools.JniLibs;
import com.tools.LogTool;

import io.noties.markwon.Markwon;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

// 设置页面
public class SettingLayout extends BaseLineLayout {

    private static final String TAG = "SettingLayout";

    /**
     * The context handed to the constructor, used for preferences, file lookups, popups and
     * broadcasts.
     */
    private Context mContext;

    /**
     * Main-looper handler built with callback. It carries the delayed FULL_SCREEN message and runs
     * the posted work from updateExternalStorage, and it is nulled in onDetachedFromWindow.
     */
    private Handler mHandler;

    /**
     * One Markwon renderer shared by the four Markdown panels.
     */
    private Markwon mMarkwon;

    /**
     * Inflated with this view as parent and also handed to RemoteControlManagement, so both work
     * on the same view objects.
     */
    private LayoutSettingBinding mBinding;

    private LayoutInterface mInterface;

    /**
     * The only message code the callback handles; it triggers openFullScree.
     */
    private final int FULL_SCREEN = 111;

    /**
     * The six panels in tab order. Index i belongs to navSelect(i+1), and viewChange and resetData
     * depend on this order.
     */
    private ArrayList<LinearLayout> linearLayouts;

    /**
     * The panel shown now. viewChange compares against it to skip switching to the same panel and
     * to know which scroll view to reset.
     */
    private LinearLayout currentLayout;

    /**
     * Background thread for slow work. initView starts it and onDetachedFromWindow quits it.
     */
    private HandlerThread mThread = new HandlerThread("SettingLayout");

    /**
     * Handler on mThread's looper. Anything posted here runs off the UI thread, so UI changes from
     * it must be posted back to a view.
     */
    private Handler mThreadHandler;

    /**
     * Counts taps on settingLayoutSendBroadcast. It goes back to 0 on the fifth tap and has no
     * time limit, so the taps can be spread out.
     */
    private int mClickCount = 0;

    /**
     * Stores the callback that both return buttons call without a null check, so it must be set
     * before either button can be clicked.
     */
    @Override
    public void setLayoutInterface(LayoutInterface mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * Code-created instance; it shares the setup in init with the XML constructor.
     */
    public SettingLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor used when the view is inflated from XML; the setup is the same as the code path.
     */
    public SettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The binding must exist before RemoteControlManagement receives it and before initView
     * touches any child view.
     */
    private void init(Context mContext) {
        this.mContext = mContext;
        // attachToParent is true, so the inflated layout is added as a child of this view right
        // away.
        mBinding = LayoutSettingBinding.inflate(LayoutInflater.from(mContext), this, true);
        RemoteControlManagement.INSTANCE.setSettingView(mBinding);
        initView();
    }

    /**
     * Order matters here. mHandler and the started thread must exist before any listener that
     * posts to them is attached. Calling getLooper on a HandlerThread that was never started
     * returns null.
     */
    private void initView() {
        // The return row is shown only when Constants.isBackFlyAudio is false; otherwise the
        // layout's own visibility stays.
        if (!Constants.isBackFlyAudio){
            mBinding.returnLayout.setVisibility(VISIBLE);
        }
        // The order of this list sets the index of each panel: 0 general, 1 voice help, 2 device
        // info, 3 user service, 4 privacy, 5 payment.
        List<LinearLayout> list = Arrays.asList(mBinding.tatLayout1,
                mBinding.tatLayout2,
                mBinding.tatLayout3,
                mBinding.tatLayout4,
                mBinding.tatLayout5,
                mBinding.tatLayout6);
        linearLayouts = new ArrayList<>(list);
        mMarkwon = Markwon.create(mContext);
        mHandler = new Handler(Looper.getMainLooper(), callback);
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper());
        // The first nav button is checked so the nav state matches currentLayout, which is set to
        // panel 0 just below.
        mBinding.navSelect1.setChecked(true);
        if (currentLayout == null) {
            currentLayout = linearLayouts.get(0);
        }
        // Each updateLayoutN fills panel N-1 of linearLayouts. Saved states are restored before
        // initOnclick attaches the listeners.
        updateLayout1();
        updateLayout2();
        updateLayout3();
        updateLayout4();
        updateLayout5();
        updateLayout6();
        initOnclick();
        updateSensitivity();
        initFocusChange();

    }

    /**
     * Clears queued FULL_SCREEN messages and pending background runnables so none of them run
     * against a detached view. quitSafely then ends the thread's looper.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mThreadHandler != null) {
            mThreadHandler.removeCallbacksAndMessages(null);
            mThreadHandler = null;
        }
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Focus from remote or D-pad navigation switches panels just as a click does. Each button maps
     * to the same index as in initOnclick.
     */
    private void initFocusChange() {
        mBinding.navSelect1.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                viewChange(0);
                mBinding.navSelect1.setChecked(true);
                mBinding.navSelect1.requestFocus();
            }
        });
        mBinding.navSelect2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                viewChange(1);
                mBinding.navSelect2.setChecked(true);
                mBinding.navSelect2.requestFocus();
            }
        });
        mBinding.navSelect3.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                viewChange(2);
                mBinding.navSelect3.setChecked(true);
                mBinding.navSelect3.requestFocus();
            }
        });
        mBinding.navSelect4.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                viewChange(3);
                mBinding.navSelect4.setChecked(true);
                mBinding.navSelect4.requestFocus();
            }
        });
        mBinding.navSelect5.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                viewChange(4);
                mBinding.navSelect5.setChecked(true);
                mBinding.navSelect5.requestFocus();
            }
        });
        mBinding.navSelect6.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                viewChange(5);
                mBinding.navSelect6.setChecked(true);
                mBinding.navSelect6.requestFocus();
            }
        });
    }

    /**
     * The stored value is an int in tenths and is clamped to 10..50 for display only; the stored
     * value is not rewritten. For example, a stored 7 shows as "1.0" and a stored 35 shows as
     * "3.5".
     */
    private void updateSensitivity() {
        int sensitivity = SPUtils.getInstance(mContext).getSensitivity();
        // 确保灵敏度在范围 1.0 - 5.0 内
        if (sensitivity < 10) sensitivity = 10;
        if (sensitivity > 50) sensitivity = 50;
        LogTool.info("当前灵敏度值: " + sensitivity);
        // 更新UI文本，使用 US 格式防止本地化问题
        mBinding.sensitivityT.setText(String.format(Locale.US, "%.1f", (sensitivity + 0.0f) / 10));
    }

    /**
     * Fills the device-info panel: model and firmware, IP address, MAC or ID, and the fixed app
     * version label.
     */
    private void updateLayout3() {
        String socModel = JniLibs.getModel();
        String softwareVersion = JniLibs.getFirmwareVersion();
        // The firmware version is appended only when it is non-empty. Model "X" with an empty
        // version shows just "X".
        if (softwareVersion != null && softwareVersion.length() > 0) {
            mBinding.softwareModelT.setText(socModel + " " + softwareVersion);
        }else{
            mBinding.softwareModelT.setText(socModel );
        }

        updateIdAddress();

        // The value from ProcTopTool.getMac is always shown below; only the title next to it may
        // change.
        String mac = ProcTopTool.getMac(mContext);
        if ("FlavorA".equals("FlavorB")){
            mBinding.softwareMacTitle.setText("SN");
        }

        if ("FlavorA".equals("FlavorC")) {
            if (mac.length() != 12) {
                mBinding.softwareMacTitle.setText("SN");
            }
        } else {
            // A value that is not 12 characters long gets the title "ID". A null value keeps the
            // default title and is still passed to setText below.
            if (mac != null && mac.length() != 12) {
                mBinding.softwareMacTitle.setText("ID");
            }
        }
        mBinding.softwareMacT.setText(mac);

        // The label gets a "[TestSDK]" suffix when JniLibs reports a test SDK build.
        if (JniLibs.isTestSdk()) {
            mBinding.softwareVersionT.setText("KTV-ART7 V1.1.17.35R [TestSDK]");
        } else {
            mBinding.softwareVersionT.setText("KTV-ART7 V1.1.17.35R");
        }
    }

    public void updateIdAddress() {
        String ipAddress = NetworkUtils.getIPAddress();
        if (ipAddress == null || ipAddress.isEmpty()) {
            mBinding.softwareIpT.setText("0.0.0.0");
        } else {
            mBinding.softwareIpT.setText(ipAddress);
        }
    }

    /**
     * Writes the SDK identifier only after KtvSdk has been initialised; before that the field
     * keeps its previous text.
     */
    public void updateSdkId() {
        if (KtvSdk.INSTANCE.isInited()) {
            mBinding.softwareIdT.setText(KtvSdk.INSTANCE.getSdkImei());
        }
    }

    /**
     * Runs when FULL_SCREEN fires. Nothing happens when PlayMedia.mPipStatus is 1. Otherwise
     * playback goes full screen and HandMsg is sent FULL_CONTROL_BAR_HIDDEN with
     * ProcBottomTool.BAR_TIME.
     */
    private void openFullScree() {
        if (PlayMedia.mPipStatus != 1) {
            //需要全屏
            ProcBottomTool.pipFullControl();
            HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN, ProcBottomTool.BAR_TIME);
        }
    }

    /**
     * Restarts the idle countdown with the saved duration, so each call moves the deadline back.
     * With 30000 saved, FULL_SCREEN fires 30 seconds after the last call. A saved 0 schedules
     * nothing and leaves any pending message in place.
     */
    public void resetFullScree() {
        long duration = SPUtils.getInstance(mContext).getTimerDuration();
        if (duration != 0) {
            mHandler.removeMessages(FULL_SCREEN);
            mHandler.sendEmptyMessageDelayed(FULL_SCREEN, duration);
        }
    }

    /**
     * Cancels a pending countdown without changing the saved duration.
     */
    public void removeFullScree() {
        mHandler.removeMessages(FULL_SCREEN);
    }

    /**
     * Fills the general panel. It restores timer, clarity, WeChat code, background, voice, storage
     * and mode selections, and it attaches the song-library and cache-cleaning listeners.
     */
    private void updateLayout1() {
        updateTime();
        updateVideoQuality();
        updateWechatSongCode();
        updateBgSelect();
        updateVoiceSelect();

        updateStorage();
        // Shows the activity's hard-disk list only when both the activity and that layout are
        // non-null.
        mBinding.songLibraryManagement.setOnClickListener(v -> {
            if (MyApplication.getActivity() != null && MyApplication.getActivity().getMHardDiskListLayout() != null) {
                MyApplication.getActivity().getMHardDiskListLayout().setVisibility(VISIBLE);
                MyApplication.getActivity().getMHardDiskListLayout().visible();
            }
        });
        // A true cache_switch selects playMode1 (cached ordering); any other result selects
        // playMode2. Both buttons are set each time so the pair never shows two checked states.
        boolean switch_status = SharedPrefsHelper.readBooleanCacheFromPrefs(mContext, "sing_data_prefs_file", "cache_switch");
        if (switch_status) {
            mBinding.playMode1.setChecked(true);
            mBinding.playMode2.setChecked(false);
        } else {
            mBinding.playMode1.setChecked(false);
            mBinding.playMode2.setChecked(true);
        }
        if (SPUtils.getInstance(mContext).getShowSwitch()) {
            mBinding.showMode1.setChecked(true);
            mBinding.showMode2.setChecked(false);
        } else {
            mBinding.showMode1.setChecked(false);
            mBinding.showMode2.setChecked(true);
        }

        mBinding.returnSongSwitch.setChecked(SPUtils.getInstance(mContext).getReturnSwitch());
        // Asks for confirmation first. On "sure" it trims the download cache with trimSpace(true)
        // and clears all song lists through PlayMedia; cancelling does nothing.
        mBinding.cleanLayout.setOnClickListener(v -> {
            ProcBottomTool.cleanPop(mContext, new CleanPopView.OnCallBack() {
                @Override
                public void sure() {
                    //清除歌曲缓存
                    DownloadCacheManager.getInstance().trimSpace(true);
                    PlayMedia.cleanAllSongList();
                }

                @Override
                public void cacel() {

                }
            });
        });
    }

    /**
     * ColorStateList takes the first state set that matches. Checked buttons get the first color
     * and all others get the second, so the order of entries must stay paired with colors.
     */
    int[][] states = new int[][]{
            new int[]{android.R.attr.state_checked}, // 选中状态
            new int[]{-android.R.attr.state_checked}  // 未选中状态
    };

    int[] colors = new int[]{
            Color.parseColor("#18BEFF"), // 选中的颜色
            Color.parseColor("#D1D7DA")  // 未选中的颜色
    };

    ColorStateList colorStateList = new ColorStateList(states, colors);
    /**
     * The detailed external-storage label is built only when isSpecialFlavor is true and
     * isExcludedFlavor is false; otherwise it stays "外部存储".
     */
    boolean isSpecialFlavor = false;
    boolean isExcludedFlavor = false;

    /**
     * Hides the internal-storage option, shows the external one and computes its label. The saved
     * disk name is resolved by UsbUtils, mapped to its ext4 path and measured.
     */
    public void updateStorage() {
        mBinding.storageSelect2.setButtonTintList(colorStateList);
        mBinding.storageSelect1.setButtonTintList(colorStateList);

        int address = SPUtils.getInstance(mContext).getStorageAddress();

        mBinding.storageSelect1.setVisibility(GONE);
        mBinding.storageSelect2.setVisibility(VISIBLE);

        String panPath = "外部存储";
        if (isSpecialFlavor && !isExcludedFlavor) {
            String disk = SPUtils.getInstance(mContext).getStorageAddressName();
            // Inside this gate isSpecialFlavor is already true, so any non-empty disk name passes.
            // An empty name gives the "(不存在)" label.
            if ((address == 1 && !"".equals(disk)) || isSpecialFlavor && !"".equals(disk)) {
                File file = UsbUtils.getFile(mContext, disk);
                if (file != null) {
                    File ext4File = UsbUtils.changeExt4Path(file);
                    long totalSpace = StorageUtils.INSTANCE.calculateTotalSpace(ext4File);
                    long availableSpace = StorageUtils.INSTANCE.calculateAvailableSpace(ext4File);
                    // With PlayMedia.isMuteFlavor the label stays plain, without any sizes.
                    if (PlayMedia.isMuteFlavor) {
                        panPath = "外部存储";
                    } else {
                        if (isSpecialFlavor){
                            double totalGB = StorageUtils.INSTANCE.formatSizeG(totalSpace);
                            double usedGB = StorageUtils.INSTANCE.formatSizeG(totalSpace - availableSpace);

                            if (totalGB > 65){
                                totalGB = 987.0;
                            }
                            // The second figure is total minus used. For example, 32.0 GB total
                            // and 12.5 GB used gives "外部存储(已用12.5GB/19.5GB)".
                            panPath = "外部存储(已用" + usedGB + "GB/" + String.format(Locale.US, "%.1f", totalGB - usedGB) + "GB)";
                        }else{
                            panPath = "外部存储(可用" + StorageUtils.INSTANCE.formatSizeG(availableSpace) + "GB/" + StorageUtils.INSTANCE.formatSizeG(totalSpace) + "GB)";
                        }
                    }
                } else {
                    // The saved disk name did not resolve to a file, so the label marks the
                    // storage as missing.
                    panPath = "外部存储(不存在)";
                }
            } else {
                panPath = "外部存储(不存在)";
            }
        }
        mBinding.storageSelect2.setText(panPath);

        // A null storage address or "benchmark" from HostApp selects the internal option; any
        // other value selects the external one.
        if ((HostApp.Companion.getStorageAdd() != null && HostApp.Companion.getStorageAdd().equals("benchmark")) || (HostApp.Companion.getStorageAdd() == null)) {
            mBinding.storageSelect1.setChecked(true);
            mBinding.storageSelect2.setChecked(false);
        } else {
            mBinding.storageSelect2.setChecked(true);
            mBinding.storageSelect1.setChecked(false);
        }

        // These calls run last, so the external option ends up checked and the internal one
        // unchecked whichever branch ran above.
        mBinding.storageSelect2.setChecked(true);
        mBinding.storageSelect1.setChecked(false);
    }

    /**
     * Repeats the label logic from updateStorage, posted to the main looper. It leaves the checked
     * states alone, and in the special-flavor case it shows used over total instead of used over
     * remaining. For example, 12.5 used of 32.0 gives "已用12.5GB/32.0GB".
     */
    public void updateExternalStorage(){
        mHandler.post(() ->{
            mBinding.storageSelect2.setButtonTintList(colorStateList);
            mBinding.storageSelect1.setButtonTintList(colorStateList);

            int address = SPUtils.getInstance(mContext).getStorageAddress();

            mBinding.storageSelect1.setVisibility(GONE);
            mBinding.storageSelect2.setVisibility(VISIBLE);

            String panPath = "外部存储";
            if (isSpecialFlavor && !isExcludedFlavor) {
                String disk = SPUtils.getInstance(mContext).getStorageAddressName();
                if ((address == 1 && !"".equals(disk)) || isSpecialFlavor && !"".equals(disk)) {
                    File file = UsbUtils.getFile(mContext, disk);
                    if (file != null) {
                        File ext4File = UsbUtils.changeExt4Path(file);
                        long totalSpace = StorageUtils.INSTANCE.calculateTotalSpace(ext4File);
                        long availableSpace = StorageUtils.INSTANCE.calculateAvailableSpace(ext4File);
                        if (PlayMedia.isMuteFlavor) {
                            panPath = "外部存储";
                        } else {
                            if (isSpecialFlavor){
                                double totalGB = StorageUtils.INSTANCE.formatSizeG(totalSpace);
                                double usedGB = StorageUtils.INSTANCE.formatSizeG(totalSpace - availableSpace);

                                if (totalGB > 65){
                                    totalGB = 987.0;
                                }
                                panPath = "外部存储(已用" + usedGB + "GB/" + String.format(Locale.US, "%.1f", totalGB ) + "GB)";
                            }else{
                                panPath = "外部存储(可用" + StorageUtils.INSTANCE.formatSizeG(availableSpace) + "GB/" + StorageUtils.INSTANCE.formatSizeG(totalSpace) + "GB)";
                            }
                        }
                    } else {
                        panPath = "外部存储(不存在)";
                    }
                } else {
                    panPath = "外部存储(不存在)";
                }
            }
            mBinding.storageSelect2.setText(panPath);
        });

    }

    /**
     * Voice-help panel. A yuyin.md in the app's files directory wins. If that file is missing, or
     * its content is null or empty, the bundled asset of the same name is rendered instead.
     */
    private void updateLayout2() {
        File directionsMd = findFileInInternalStorage("yuyin.md");
        if (directionsMd != null && directionsMd.exists()) {
            String content = ProcTopTool.loadMarkdownFromFile(mContext, directionsMd.getName()); // Directly read content from the file
            if (content == null || content.isEmpty()) {
                content = ProcTopTool.loadMarkdownFromAssets(mContext, "yuyin.md");
            }
            mMarkwon.setMarkdown(mBinding.directionsUseT, content); // Use setMarkdown for markdown content
        } else {
            // Load from assets if the file does not exist
            String content = ProcTopTool.loadMarkdownFromAssets(mContext, "yuyin.md");
            mMarkwon.setMarkdown(mBinding.directionsUseT, content);
        }
    }

    /**
     * User-service panel, using the same file-then-asset fallback with user_service.md.
     */
    private void updateLayout4() {
        File userServiceMd = findFileInInternalStorage("user_service.md");
        if (userServiceMd != null && userServiceMd.exists()) {
            String content = ProcTopTool.loadMarkdownFromFile(mContext, userServiceMd.getName()); // Directly read content from the file
            if (content == null || content.isEmpty()) {
                content = ProcTopTool.loadMarkdownFromAssets(mContext, "user_service.md");
            }
            mMarkwon.setMarkdown(mBinding.userAgreementT, content); // Use setMarkdown for markdown content
        } else {
            // Load from assets if the file does not exist
            String content = ProcTopTool.loadMarkdownFromAssets(mContext, "user_service.md");
            mMarkwon.setMarkdown(mBinding.userAgreementT, content);
        }
    }

    /**
     * Privacy panel, using the same file-then-asset fallback with privacy_policy.md.
     */
    private void updateLayout5() {
        File privacyPolicyMd = findFileInInternalStorage("privacy_policy.md");
        if (privacyPolicyMd != null && privacyPolicyMd.exists()) {
            String content = ProcTopTool.loadMarkdownFromFile(mContext, privacyPolicyMd.getName()); // Directly read content from the file
            if (content == null || content.isEmpty()) {
                content = ProcTopTool.loadMarkdownFromAssets(mContext, "privacy_policy.md");
            }
            mMarkwon.setMarkdown(mBinding.privacyAgreementT, content); // Use setMarkdown for markdown content
        } else {
            // Load from assets if the file does not exist
            String content = ProcTopTool.loadMarkdownFromAssets(mContext, "privacy_policy.md");
            mMarkwon.setMarkdown(mBinding.privacyAgreementT, content);
        }
    }

    /**
     * Renders the four Markdown panels again, so files newly placed in the files directory show
     * without rebuilding this view.
     */
    public void updateMdFile() {
        updateLayout6();
        updateLayout5();
        updateLayout4();
        updateLayout2();
    }

    /**
     * Payment panel, using the same file-then-asset fallback with payment.md.
     */
    private void updateLayout6() {
        File paymentMd = findFileInInternalStorage("payment.md");
        if (paymentMd != null && paymentMd.exists()) {
            String content = ProcTopTool.loadMarkdownFromFile(mContext, paymentMd.getName()); // Directly read content from the file
            if (content == null || content.isEmpty()) {
                content = ProcTopTool.loadMarkdownFromAssets(mContext, "payment.md");
            }
            mMarkwon.setMarkdown(mBinding.paymentT, content); // Use setMarkdown for markdown content
        } else {
            // Load from assets if the file does not exist
            String content = ProcTopTool.loadMarkdownFromAssets(mContext, "payment.md");
            mMarkwon.setMarkdown(mBinding.paymentT, content);
        }
    }

    /**
     * Returns the named file from getFilesDir() only when it exists, and null otherwise, which
     * sends callers to the asset copy.
     */
    private File findFileInInternalStorage(String fileName) {
        File dir = mContext.getFilesDir();
        if (!dir.exists()) {
            return null;
        }
        File file = new File(dir, fileName);
        return file.exists() ? file : null;
    }

    /**
     * Nav clicks use the same index mapping as initFocusChange. Each handler checks the button,
     * switches the panel and keeps focus on that button.
     */
    private void initOnclick() {
        mBinding.navSelect1.setOnClickListener(v -> {
            mBinding.navSelect1.setChecked(true);
            viewChange(0);
            mBinding.navSelect1.requestFocus();
        });
        mBinding.navSelect2.setOnClickListener(v -> {
            mBinding.navSelect2.setChecked(true);
            viewChange(1);
            mBinding.navSelect2.requestFocus();
        });
        mBinding.navSelect3.setOnClickListener(v -> {
            mBinding.navSelect3.setChecked(true);
            viewChange(2);
            mBinding.navSelect3.requestFocus();
        });
        mBinding.navSelect4.setOnClickListener(v -> {
            mBinding.navSelect4.setChecked(true);
            viewChange(3);
            mBinding.navSelect4.requestFocus();
        });
        mBinding.navSelect5.setOnClickListener(v -> {
            mBinding.navSelect5.setChecked(true);
            viewChange(4);
            mBinding.navSelect5.requestFocus();
        });
        mBinding.navSelect6.setOnClickListener(v -> {
            mBinding.navSelect6.setChecked(true);
            viewChange(5);
            mBinding.navSelect6.requestFocus();
        });

        // Choosing "off" saves 0 and cancels any pending FULL_SCREEN. Nothing is rescheduled until
        // another interval is chosen.
        mBinding.timeSelect1.setOnClickListener(v -> {
            SPUtils.getInstance(mContext).saveTimerDuration(0L);
            mHandler.removeMessages(FULL_SCREEN);
        });

        // Each interval option saves its milliseconds and restarts the countdown at once, so the
        // new value counts from the click. The values 10000, 30000 and 60000 match the checks in
        // updateTime.
        mBinding.timeSelect2.setOnClickListener(v -> {
            SPUtils.getInstance(mContext).saveTimerDuration(10000L);
            mHandler.removeMessages(FULL_SCREEN);
            mHandler.sendEmptyMessageDelayed(FULL_SCREEN, 10000L);
        });

        mBinding.timeSelect3.setOnClickListener(v -> {
            SPUtils.getInstance(mContext).saveTimerDuration(30000L);
            mHandler.removeMessages(FULL_SCREEN);
            mHandler.sendEmptyMessageDelayed(FULL_SCREEN, 30000L);
        });

        mBinding.timeSelect4.setOnClickListener(v -> {
            SPUtils.getInstance(mContext).saveTimerDuration(60000L);
            mHandler.removeMessages(FULL_SCREEN);
            mHandler.sendEmptyMessageDelayed(FULL_SCREEN, 60000L);
        });

        // The new clarity is saved and applied when the saved value differs, or when
        // PlayMedia.clarity already equals it. PlayMedia.clarity is set to "-1" after every click
        // either way. Saved "720" then clicking 480 applies 480; saved "480" with
        // PlayMedia.clarity "-1" applies nothing.
        mBinding.videoSelect1.setOnClickListener(v -> {
            if (!"480".equals(SPUtils.getInstance(mContext).getVideoClarity()) || PlayMedia.clarity.equals("480")) {
                SPUtils.getInstance(mContext).saveVideoClarity("480");
                setDefinition(480);
            }
            PlayMedia.clarity = "-1";
        });
        mBinding.videoSelect2.setOnClickListener(v -> {
            if (!"720".equals(SPUtils.getInstance(mContext).getVideoClarity()) || PlayMedia.clarity.equals("720")) {
                SPUtils.getInstance(mContext).saveVideoClarity("720");
                setDefinition(720);
            }
            PlayMedia.clarity = "-1";
        });
        mBinding.videoSelect3.setOnClickListener(v -> {
            if (!"1080".equals(SPUtils.getInstance(mContext).getVideoClarity()) || PlayMedia.clarity.equals("1080")) {
                SPUtils.getInstance(mContext).saveVideoClarity("1080");
                setDefinition(1080);
            }
            PlayMedia.clarity = "-1";
        });

        // Flips the stored flag between 0 and 1, then has PlayMedia.isShowCode refresh the code
        // display from that new value.
        mBinding.wechatSongCode.setOnClickListener(v -> {
            if (SPUtils.getInstance(mContext).getWechatSongCode() == 0) {
                //开启微信扫码
                SPUtils.getInstance(mContext).saveWechatSongCode(1);
            } else {
                //关闭微信扫码
                SPUtils.getInstance(mContext).saveWechatSongCode(0);
            }
            PlayMedia.isShowCode(mContext);
        });

        // Reads the stored return switch, saves its negation and passes the new value to the
        // activity's isShowFloat when an activity exists.
        mBinding.returnSongSwitch.setOnClickListener(v -> {
            boolean returnSwitch = SPUtils.getInstance(mContext).getReturnSwitch();
            SPUtils.getInstance(mContext).saveReturnSwitch(!returnSwitch);
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().isShowFloat(!returnSwitch);
            }
        });
        // If ordering mode is already on, the click only sets the tint and returns with no popup.
        // Otherwise it asks for confirmation, and "sure" turns the mode on and saves cache_switch
        // as true.
        mBinding.playMode1.setOnClickListener(v -> {
            mBinding.playMode1.setButtonTintList(colorStateList);

            if (PlayMedia.isOrderingMode.get()) {
                return;
            }
            ProcBottomTool.cachePop(getContext(), 2, new CachePopView.OnCallBack() {
                @Override
                public void sure() {
                    //缓存点歌模式
                    PlayMedia.isOrderingMode.set(true);
                    //本地存储缓存点歌状态
                    boolean cacheSwitch = true;
                    SharedPrefsHelper.writeBooleanCacheFromPrefs(mContext, "sing_data_prefs_file", "cache_switch", cacheSwitch);
                    // The mode is already saved at this point; without a presentation there is
                    // simply no playback action.
                    if (PlayMedia.mProcPresentation == null) {
                        return;
                    }
                    // An invisible video surface calls replay2; a visible one skips to the next
                    // song.
                    if (PlayMedia.mProcPresentation.getVideoSurfaceView().getVisibility() == INVISIBLE) {
                        if (PlayMedia.mProcPresentation != null) {
                            PlayMedia.replay2();
                        }
                    } else {
                        PlayMedia.next();
                    }
                }

                @Override
                public void cacel() {
                    // Cancelling puts the radio pair back to playMode2, since the tapped button
                    // has already become checked.
                    mBinding.playMode1.setChecked(false);
                    mBinding.playMode2.setChecked(true);
                }
            });
        });
        // Mirror of playMode1: it acts only while ordering mode is on. "sure" turns the mode off,
        // saves false and calls PlayMedia.cacheModelDealwith, while cancel restores playMode1.
        mBinding.playMode2.setOnClickListener(v -> {
            mBinding.playMode1.setButtonTintList(colorStateList);

            if (!PlayMedia.isOrderingMode.get()) {
                return;
            }
            //关闭缓存二次确认
            ProcBottomTool.cachePop(getContext(), 1, new CachePopView.OnCallBack() {
                @Override
                public void sure() {
                    //实时点歌模式
                    PlayMedia.isOrderingMode.set(false);
                    //本地存储实时点歌状态
                    boolean cacheSwitch = false;
                    SharedPrefsHelper.writeBooleanCacheFromPrefs(mContext, "sing_data_prefs_file", "cache_switch", cacheSwitch);
                    PlayMedia.cacheModelDealwith();
                }

                @Override
                public void cacel() {
                    //关闭缓存二次确认取消
                    mBinding.playMode1.setChecked(true);
                    mBinding.playMode2.setChecked(false);
                }
            });
        });
        // The display mode is only saved here; the toast tells the user it applies after a
        // restart.
        mBinding.showMode1.setOnClickListener(v -> {
            ToastUtils.show(getContext(), "应用重启后生效");
            SPUtils.getInstance(mContext).saveShowSwitch(true);

        });
        mBinding.showMode2.setOnClickListener(v -> {
            ToastUtils.show(getContext(), "应用重启后生效");
            SPUtils.getInstance(mContext).saveShowSwitch(false);
        });

        // Returning true for ACTION_MOVE consumes drags, so they never reach the switch's own
        // touch handling. Down and up still pass through, so taps still click.
        mBinding.voiceAssistant.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);

        mBinding.wechatSongCode.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        // Toggles the stored voice flag. Turning it on clamps sensitivity to 10..50 as
        // updateSensitivity does and starts the service with it; turning it off stops the service.
        // The preference is saved even when the application context is null and the service call
        // is skipped.
        mBinding.voiceAssistant.setOnClickListener(v -> {
            if (SPUtils.getInstance(mContext).getVoiceSelect() == 0) {
                //开启语音助手
                SPUtils.getInstance(mContext).saveVoiceSelect(1);
                int sensitivity = SPUtils.getInstance(mContext).getSensitivity();
                if (sensitivity < 10) sensitivity = 10;
                if (sensitivity > 50) sensitivity = 50;
                if (MyApplication.getContext() != null) {
                    AsrManView.startService(MyApplication.getContext(), sensitivity);
                }
            } else {
                //关闭语音助手
                SPUtils.getInstance(mContext).saveVoiceSelect(0);
                if (MyApplication.getContext() != null) {
                    AsrManView.stopService(MyApplication.getContext());
                }
            }
        });
        // Saves the theme index and applies the matching drawable. Indices 0 to 3 match the cases
        // in updateBgSelect.
        mBinding.bgSelect1.setOnClickListener(v -> {
            SPUtils.getInstance(mContext).setSelectedTheme(0);
            ProcTopTool.setTopicBg(R.drawable.bg_frame1, 0);
        });
        mBinding.bgSelect2.setOnClickListener(v -> {
            SPUtils.getInstance(mContext).setSelectedTheme(1);
            ProcTopTool.setTopicBg(R.drawable.bg_frame2, 1);
        });
        mBinding.bgSelect3.setOnClickListener(v -> {
            SPUtils.getInstance(mContext).setSelectedTheme(2);
            ProcTopTool.setTopicBg(R.drawable.bg_frame3, 2);
        });
        mBinding.bgSelect4.setOnClickListener(v -> {
            SPUtils.getInstance(mContext).setSelectedTheme(3);
            ProcTopTool.setTopicBg(R.drawable.bg_frame4, 3);
        });

        // Sets PlayMedia.CLICK_INTERVAL to 1000 before asking antiReclicking whether to continue.
        // The version check runs on mThread, and the dialog is posted back through the view onto
        // the UI thread.
        mBinding.versionLayout.setOnClickListener(v -> {
            PlayMedia.CLICK_INTERVAL = 1000L;
            if (PlayMedia.antiReclicking()) {
                mThreadHandler.post(() -> {
                    boolean isAddVersion = ProcTopTool.getAppVersionName(mContext); // 调用版本检测方法
                    if (isAddVersion) {
                        mBinding.versionLayout.post(() -> ProcTopTool.showUpdateDialog());
                    }
                });
            }
        });

        //关闭设置界面
        mBinding.navSelectImgBack.setOnClickListener(v -> {
            // Hands the page back through mInterface. In screen mode it also asks a
            // SingleScreenMainActivity to set its small background.
            mInterface.onReturnPage(this);
            if (PlayMedia.isShowScreen) {
                BaseActivity activity = MyApplication.getActivity();
                if (activity != null && activity instanceof SingleScreenMainActivity) {
                    ((SingleScreenMainActivity) activity).setSmallBackground();
                }
            }
        });

        // Shrinks the icon to 90% on press and restores it on release or cancel. Returning false
        // lets the click listener still fire.
        mBinding.navSelectImgBack.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
            return false;
        });

        // One step is 1 in stored tenths, shown as 0.1, with a ceiling of 50. For example, 34
        // becomes 35, is saved, is sent to NlpService as 3.5f and is shown as "3.5". At 50 nothing
        // changes and nothing is called. With the assistant on, the service is restarted with the
        // new int first.
        mBinding.sensitivityPlus.setOnClickListener(v -> {
            int currentSensitivity = SPUtils.getInstance(mContext).getSensitivity();
            int newSensitivity = currentSensitivity;
            // 增加灵敏度，步长 0.1，最大限制为 5.0
            if (newSensitivity < 50) {
                newSensitivity++;
            }
            // 只有当数值实际发生变化时才更新
            if (newSensitivity != currentSensitivity) {
                if (SPUtils.getInstance(mContext).getVoiceSelect() == 1) {
                    if (MyApplication.getContext() != null) {
                        AsrManView.startService(MyApplication.getContext(), newSensitivity);
                    }
                }
                // 保存新的灵敏度值
                SPUtils.getInstance(mContext).saveSensitivity(newSensitivity);
                float floatSensitivity = (newSensitivity + 0.0f) / 10;
                // 设置新的灵敏度
                if (NlpService.getInstance() != null) {
                    NlpService.getInstance().setRecordSensitivity(floatSensitivity);
                }
                // 更新UI文本，使用 US 格式防止本地化问题
                mBinding.sensitivityT.setText(String.format(Locale.US, "%.1f", floatSensitivity));
            }
        });

        // Mirror of the plus button with a floor of 10. For example, 11 becomes 10 and shows
        // "1.0"; at 10 the click does nothing.
        mBinding.sensitivityReduced.setOnClickListener(v -> {
            int currentSensitivity = SPUtils.getInstance(mContext).getSensitivity();
            int newSensitivity = currentSensitivity;
            // 减少灵敏度，步长 0.1，最小限制为 1.0
            if (newSensitivity > 10) {
                newSensitivity--;
            }
            // 只有当数值实际发生变化时才更新
            if (newSensitivity != currentSensitivity) {
                if (SPUtils.getInstance(mContext).getVoiceSelect() == 1) {
                    if (MyApplication.getContext() != null) {
                        AsrManView.startService(MyApplication.getContext(), newSensitivity);
                    }
                }
                // 保存新的灵敏度值
                SPUtils.getInstance(mContext).saveSensitivity(newSensitivity);
                float floatSensitivity = (newSensitivity + 0.0f) / 10;

                // 设置新的灵敏度
                if (NlpService.getInstance() != null) {
                    NlpService.getInstance().setRecordSensitivity(floatSensitivity);
                }
                // 更新UI文本，使用 US 格式防止本地化问题
                mBinding.sensitivityT.setText(String.format(Locale.US, "%.1f", floatSensitivity));
            }
        });
        // 连续点击5次打开触摸画线
        mBinding.settingLayoutSendBroadcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the fifth tap it sends the action.ktv.point_location_open broadcast and
                // resets the counter, so every fifth tap sends it again.
                mClickCount++;
                if (mClickCount == 5) {
                    LogTool.info("触摸画线");
                    Intent intent = new Intent("action.ktv.point_location_open");
                    mContext.sendBroadcast(intent);
                    mClickCount = 0;
                }
            }
        });
        // Log upload runs on mThread so file work stays off the UI thread.
        mBinding.logButton.setOnClickListener(v -> mThreadHandler.post(() -> FileUtils.uploadFile(mContext, 0)));
        // The storage choice is saved as 0 (internal) or 1 (external) and takes effect only after
        // a restart. The label and checked state are not recomputed here.
        mBinding.storageSelect1.setOnClickListener(v -> {

            mBinding.storageSelect1.setButtonTintList(colorStateList);

            SPUtils.getInstance(mContext).saveStorageAddress(0);
            ToastUtils.show(getContext(), "应用重启后生效");
        });
        mBinding.storageSelect2.setOnClickListener(v -> {
            mBinding.storageSelect2.setButtonTintList(colorStateList);

            SPUtils.getInstance(mContext).saveStorageAddress(1);
            ToastUtils.show(getContext(), "应用重启后生效");
        });

        // 返回主界面
        mBinding.listReturnButton.setOnClickListener(v -> {
            // Same return path as navSelectImgBack, including the small-background step in screen
            // mode.
            mInterface.onReturnPage(this);
            if (PlayMedia.isShowScreen) {
                BaseActivity activity = MyApplication.getActivity();
                if (activity != null && activity instanceof SingleScreenMainActivity) {
                    ((SingleScreenMainActivity) activity).setSmallBackground();
                }
            }
        });
        mBinding.voiceTest.setOnClickListener(v -> {
            // The test popup opens only when PlayMedia.isRegister is true, and both of its
            // callbacks are empty.
            if (!PlayMedia.isRegister.get()) return;
            ProcBottomTool.voicePop(getContext(), new VoicePopView.OnCallBack() {
                @Override
                public void cacel() {
                }

                @Override
                public void sure() {
                }
            });
        });
    }

    /**
     * The index must be 0 to 5, or linearLayouts.get throws. Switching to the current panel does
     * nothing. Otherwise the old panel is hidden and, if it is a Markdown panel (1, 3, 4 or 5),
     * its scroll view goes back to the top, so leaving privacy (4) for 0 scrolls privacyAgreementS
     * up.
     */
    private void viewChange(int index) {
        LinearLayout targetLayout = linearLayouts.get(index);
        if (currentLayout != targetLayout) {
            currentLayout.setVisibility(INVISIBLE);
            if (currentLayout == linearLayouts.get(4)) {
                mBinding.privacyAgreementS.fullScroll(FOCUS_UP);
            } else if (currentLayout == linearLayouts.get(5)) {
                mBinding.paymentS.fullScroll(FOCUS_UP);
            } else if (currentLayout == linearLayouts.get(3)) {
                mBinding.userAgreementS.fullScroll(FOCUS_UP);
            } else if (currentLayout == linearLayouts.get(1)) {
                mBinding.directionsUseS.fullScroll(FOCUS_UP);
            }
            currentLayout = targetLayout;
            targetLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Checks the radio for the saved duration. Any value other than 0, 10000, 30000 or 60000
     * leaves all four as they are.
     */
    private void updateTime() {

        long duration = SPUtils.getInstance(mContext).getTimerDuration();
        if (duration == 0) {
            mBinding.timeSelect1.setChecked(true);
        } else if (duration == 10000) {
            mBinding.timeSelect2.setChecked(true);
        } else if (duration == 30000) {
            mBinding.timeSelect3.setChecked(true);
        } else if (duration == 60000) {
            mBinding.timeSelect4.setChecked(true);
        }
    }

    /**
     * An unknown or null saved clarity falls back to 720 and writes "720" back, so later reads and
     * the UI agree.
     */
    public void updateVideoQuality() {

        String clarity = SPUtils.getInstance(mContext).getVideoClarity();


        if (Objects.equals(clarity, "480")) {
            mBinding.videoSelect1.setChecked(true);
        } else if (Objects.equals(clarity, "720")) {
            mBinding.videoSelect2.setChecked(true);
        } else if (Objects.equals(clarity, "1080")) {
            mBinding.videoSelect3.setChecked(true);
        } else {
            mBinding.videoSelect2.setChecked(true);
            SPUtils.getInstance(mContext).saveVideoClarity("720");
        }
    }

    /**
     * Same mapping as updateVideoQuality but read from PlayMedia.clarity. After any clarity click
     * that value is "-1", so this selects 720 and saves "720".
     */
    public void updateVideoQuality2() {
        if (Objects.equals(PlayMedia.clarity, "480")) {
            mBinding.videoSelect1.setChecked(true);
        } else if (Objects.equals(PlayMedia.clarity, "720")) {
            mBinding.videoSelect2.setChecked(true);
        } else if (Objects.equals(PlayMedia.clarity, "1080")) {
            mBinding.videoSelect3.setChecked(true);
        } else {
            mBinding.videoSelect2.setChecked(true);
            SPUtils.getInstance(mContext).saveVideoClarity("720");
        }
    }

    /**
     * Forwards the chosen height to ProcTopTool.customConfig with the fixed first argument used
     * for clarity.
     */
    private void setDefinition(int definition) {
        ProcTopTool.customConfig(3, definition);
    }

    /**
     * A stored 0 leaves the switch off; any other value turns it on.
     */
    private void updateWechatSongCode() {
        if (SPUtils.getInstance(mContext).getWechatSongCode() == 0) {
            mBinding.wechatSongCode.setChecked(false);
        } else {
            mBinding.wechatSongCode.setChecked(true);
        }
    }

    /**
     * Theme indices outside 0 to 3 leave every background button as it is.
     */
    private void updateBgSelect() {
        int selectedTheme = SPUtils.getInstance(mContext).getSelectedTheme();
        switch (selectedTheme) {
            case 0:
                mBinding.bgSelect1.setChecked(true);
                break;
            case 1:
                mBinding.bgSelect2.setChecked(true);
                break;
            case 2:
                mBinding.bgSelect3.setChecked(true);
                break;
            case 3:
                mBinding.bgSelect4.setChecked(true);
                break;
        }
    }

    /**
     * A stored 0 leaves the assistant switch off; any other value turns it on.
     */
    private void updateVoiceSelect() {
        if (SPUtils.getInstance(mContext).getVoiceSelect() == 0) {
            mBinding.voiceAssistant.setChecked(false);
        } else {
            mBinding.voiceAssistant.setChecked(true);
        }
    }

    /**
     * Scrolls all four Markdown views to the top, checks the first nav button and makes panel 0
     * the only visible and current panel, so the next opening starts from the general panel.
     */
    public void resetData() {
        //重置设置页
        mBinding.privacyAgreementS.scrollTo(0, 0);
        mBinding.userAgreementS.scrollTo(0, 0);
        mBinding.directionsUseS.scrollTo(0, 0);
        mBinding.paymentS.scrollTo(0, 0);
        mBinding.navSelect1.setChecked(true);
        for (int i = 0; i < linearLayouts.size(); i++) {
            if (i == 0) {
                currentLayout = linearLayouts.get(i);
                linearLayouts.get(i).setVisibility(VISIBLE);
            } else {
                linearLayouts.get(i).setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Returning false lets Handler.handleMessage run after this callback; other message codes are
     * ignored here.
     */
    Handler.Callback callback = message -> {
        switch (message.what) {
            case FULL_SCREEN:
                openFullScree();
                break;
        }
        return false;
    };

    @Override
    public void gone() {
        resetData();
    }

    /**
     * Created once and reused so removeCallbacks in visible() can find an instance that is still
     * queued.
     */
    private Runnable myRunnable = null;

    @Override
    public void visible() {
        // Refreshes the SDK id, storage label and IP address each time the screen is shown.
        if (KtvSdk.INSTANCE.isInited()) {
            mBinding.softwareIdT.setText(KtvSdk.INSTANCE.getSdkImei());
        }
        updateStorage();
        updateIdAddress();

        if (myRunnable == null) {
            myRunnable = () -> {
                boolean isAddVersion = ProcTopTool.getAppVersionName2(mContext); // 调用版本检测方法
                mBinding.softwareVersionUpdateT.post(() -> {
                    if (isAddVersion) {
                        mBinding.softwareVersionUpdateT.setVisibility(VISIBLE);
                    } else {
                        mBinding.softwareVersionUpdateT.setVisibility(INVISIBLE);
                    }
                });
            };
        }

        // Removing before posting keeps at most one update check queued when visible() is called
        // repeatedly. The check runs on mThread and posts the badge visibility back through the
        // view.
        mThreadHandler.removeCallbacks(myRunnable);
        mThreadHandler.post(myRunnable);
    }
}
