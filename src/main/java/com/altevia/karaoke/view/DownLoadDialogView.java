/*
 * Shows a full-screen popup that downloads a file from a URL to a local path, taken from Intent
 * extras, and then installs it as an APK. initView reads the extras, creates a FileDownloader with
 * this popup as its listener and starts the first attempt. The downloader's progress and
 * completion callbacks only post messages to a main-looper Handler, which updates the views and
 * enables or runs the install. A failed attempt is retried a limited number of times before the
 * cancel row is shown. The popup ignores ordinary dismiss calls and closes only through its cancel
 * controls, which also notify the OnCallBack.
 */
package com.altevia.karaoke.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.databinding.ActivityDialogProgressBinding;
import com.altevia.karaoke.utils.FileHelper;
import com.altevia.karaoke.utils.SystemUtils;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.io.File;

import org.schabi.newpipe.network.FileDownloader;

public class DownLoadDialogView extends PopupWindow implements FileDownloader.DownloaderListener {

    public static final String EXTRA_STRING_PATH = "EXTRA_STRING_PATH";
    public static final String EXTRA_STRING_URL = "EXTRA_STRING_URL";
    public static final String EXTRA_BOOL_FORCE = "EXTRA_BOOL_FORCE";
    public static final String AUTO = "auto";
    /**
     * Counts retries after the first attempt, so at most four attempts are made in all.
     */
    private static final int MAX_RETRY = 3;
    /**
     * These message codes are posted to mHandler; INVALID only redraws the bar from mProgress.
     */
    private static final int HANDLER_MESSAGE_INVALID = 10000;
    private static final int HANDLER_MESSAGE_SUCCESS = 10001;
    private static final int HANDLER_MESSAGE_FAILED = 10002;
    private Context mContext;
    private boolean isUpdate;
    private String updateMessage = "";
    private String fileUrl = "";
    private boolean auto = false;
    private String filePath = "";
    private boolean forceInstall = false;
    /**
     * The cancel controls set this so that a failure reported after cancelling does not start
     * another attempt.
     */
    private boolean mCancelFlag = false;
    private int mProgress = 0;
    private FileDownloader mDownloader;
    private int retryCount = 0;
    private RotateAnimation mRotateAnimation;

    private ActivityDialogProgressBinding binding;

    public DownLoadDialogView(Context context) {
        super(context);
        init(context, null);
    }

    public DownLoadDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public interface OnCallBack {
        void sure();

        void cancel();
    }

    private OnCallBack onCallBack;

    @Override
    public void downloadComplete(Object tag) {
        // Success is judged only by whether a file exists at filePath, and a missing file goes
        // down the retry path.
        File downloadFile = new File(filePath);
        if (downloadFile.exists()) {
            setDownloadComplete();
        } else {
            setDownloadFailed();
        }
    }

    @Override
    public void updateDownloadStatus(Object tag, boolean status) {

    }

    @Override
    public void downloadProgress(String fileName, String uriPath, int progress) {
        // Only changed percentages post a message, so repeated equal reports don't flood the main
        // thread. The handler reads mProgress when it runs, so it shows the latest value.
        if (mProgress != progress) { // 下载进度更新
            mProgress = progress;
            mHandler.sendEmptyMessage(HANDLER_MESSAGE_INVALID);
        }
    }

    public void setFocus() {
        binding.ibRightConfirm.requestFocus();
    }

    /**
     * Must be called after construction. It starts downloading at once. The empty click listeners
     * make both layouts consume taps so they don't fall through to the window beneath.
     */
    public void initView(Intent intent) {
        binding.downLayout.setScaleX(MyApplication.getScaleX());
        binding.downLayout.setScaleY(MyApplication.getScaleY());
        binding.downLayout.setOnClickListener(v -> {
        });
        binding.mainDownLayout.setOnClickListener(v -> {
        });
        fileUrl = intent.getStringExtra(EXTRA_STRING_URL);
        filePath = intent.getStringExtra(EXTRA_STRING_PATH);
        forceInstall = intent.getBooleanExtra(EXTRA_BOOL_FORCE, false);
        auto = intent.getBooleanExtra(AUTO, false);

        mDownloader = new FileDownloader(this);

        binding.tvRightConfirm.requestFocus();
        // Cancelling stops the downloads, deletes the partial file and closes through
        // super.dismiss, because this class's own dismiss does nothing.
        binding.ibLeftCancel.setOnClickListener(v -> {
            mCancelFlag = true;
            mDownloader.cancelAllDownloads();
            FileHelper.Companion.fileDelete(filePath);
            super.dismiss();
            onCallBack.cancel();
        });

        // With a forced install the cancel row stays hidden, and the failure message is the only
        // thing that shows it again.
        if (forceInstall) {
            binding.cancelLl.setVisibility(View.GONE);
        } else {
            binding.cancelLl.setOnClickListener(v -> {
                mCancelFlag = true;
                mDownloader.cancelAllDownloads();
                FileHelper.Companion.fileDelete(filePath);
                super.dismiss();
                onCallBack.cancel();
            });
        }

        binding.ibRightConfirm.setOnClickListener(v -> {
            install();
        });

        binding.pbProgress.setProgress(0);
        // The confirm button stays disabled and dimmed until the success message arrives.
        binding.ibRightConfirm.setEnabled(false);
        binding.tvRightConfirm.setTextColor(Color.parseColor("#33ffffff"));
        startDownload();
    }

    private void init(Context context, AttributeSet attrs) {
        binding = ActivityDialogProgressBinding.inflate(LayoutInflater.from(context));
        mContext = context;
        setContentView(binding.getRoot());//设置主布局
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置宽度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//也可以用WindowManager.LayoutParams.MATCH_PARENT
        // The semi-transparent black background covers the whole screen behind the dialog.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.DialogAnimation);
        initRotateAnimation();
    }

    /**
     * 初始化旋转动画
     */
    private void initRotateAnimation() {
        // Spins anticlockwise around the view's centre, one turn every two seconds without end,
        // and is shown as the spinner while installing.
        mRotateAnimation = new RotateAnimation(0, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setDuration(2000);
    }

    @SuppressLint("SetTextI18n")
    private void install() {
        LogTool.info("安装文件路径：" + filePath);
        // Boards that are neither V6 nor V8 get a silent-install broadcast, and the dialog
        // switches to a spinner with its buttons hidden. On the others SystemUtils installs the
        // file and confirm is enabled again so it can be retried.
        if (!JniLibs.isV6Board() && !JniLibs.isV8Board()) {
            binding.ibRightConfirm.setEnabled(false);
            binding.titleDown.setText("新版本安装中");
            binding.imgWifiLoading.setVisibility(View.VISIBLE);
            binding.imgWifiLoading.startAnimation(mRotateAnimation);
            binding.pbProgress.setVisibility(View.GONE);
            binding.tvProgress.setVisibility(View.GONE);
            binding.buttonLayout.setVisibility(View.INVISIBLE);
            binding.titleDown2.setVisibility(View.VISIBLE);
            Intent intent = new Intent("android.intent.action.SILENT_INSTALL_PACKAGE");
            intent.putExtra("apkFilePath", filePath);
            intent.putExtra("autostart", true);
            mContext.sendBroadcast(intent);
        } else {
            File apkFile = new File(filePath);
            SystemUtils.Companion.installApk(apkFile);
            binding.ibRightConfirm.setEnabled(true);
        }
    }

    public void setOnCallBack(OnCallBack l) {
        onCallBack = l;
    }

    /**
     * Runs on the main looper, so every view change caused by downloader callbacks happens here,
     * whatever thread the callback came from.
     */
    @SuppressLint("HandlerLeak")
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_INVALID: {
                    setCurrentProgress(mProgress);
                    return true;
                }
                case HANDLER_MESSAGE_SUCCESS: {
                    setCurrentProgress(100);
                    // When the auto extra is set, installing starts without waiting for the
                    // confirm button.
                    if (auto) {
                        install();
                    } else {
                        binding.ibRightConfirm.setEnabled(true);
                        binding.tvRightConfirm.setTextColor(Color.parseColor("#ffffffff"));
                    }
                    return true;
                }
                case HANDLER_MESSAGE_FAILED: {
                    binding.cancelLl.setVisibility(View.VISIBLE);
                    return true;
                }
            }
            // Unknown codes are reported as unhandled.
            return false;
        }
    };
    private Handler mHandler = new Handler(Looper.getMainLooper(), callback);

    private void startDownload() {
        File file = new File(filePath);
        // An old file is removed first because downloadComplete treats the file's existence as
        // success, so a stale copy would make a failed attempt look complete.
        if (file.exists()) {
            file.delete();
        }
        mDownloader.enqueueDownload(fileUrl, filePath);
        mDownloader.startDownload(null);
    }

    @SuppressLint("SetTextI18n")
    private void setCurrentProgress(int progress) {
        binding.pbProgress.setProgress(progress);
        binding.tvProgress.setText(progress + "%");
    }

    private void setDownloadComplete() {
        mHandler.sendEmptyMessage(HANDLER_MESSAGE_SUCCESS);
    }

    private void setShowDownloadFailedMsg() {
        mHandler.sendEmptyMessage(HANDLER_MESSAGE_FAILED);
    }

    private void setDownloadFailed() {
        // For example, the first failure sets retryCount to 1 and starts a second attempt. The
        // fourth failure sets it to 4, which is above MAX_RETRY, so the failure message shows
        // instead.
        retryCount++;
        if (retryCount <= MAX_RETRY && !mCancelFlag) {
            startDownload();
        } else {
            setShowDownloadFailedMsg();
        }
    }

    /**
     * Left empty so that back presses, outside touches and outside callers cannot close the
     * window, while the cancel paths call super.dismiss directly.
     */
    @Override
    public void dismiss() {
        // 屏蔽外部关闭，只通过取消按钮关闭
    }

}
