/*
 * Downloads a file from a URL to a local path in a full-screen, half-transparent popup, shows the
 * percentage, and then installs the file as a package. initView reads the URL and path from an
 * Intent, creates the FileDownloader with this popup as its listener, and starts the download. The
 * listener callbacks only record state and post messages to a main-looper Handler. That handler
 * redraws the progress, installs at 100 percent, or shows a failure title and closes three seconds
 * later. A failed attempt restarts the download until the retry limit is passed, and the public
 * dismiss does nothing, so the popup closes only through closePop.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.databinding.ActivityYuyinDialogProgressBinding;
import com.altevia.karaoke.utils.SystemUtils;
import com.tools.JniLibs;

import java.io.File;

import org.schabi.newpipe.network.FileDownloader;

public class DownLoadYuyinDialogView extends PopupWindow implements FileDownloader.DownloaderListener {
    public static final String EXTRA_STRING_YUYIN_URL = "EXTRA_STRING_YUYIN_URL";
    public static final String EXTRA_STRING_YUYIN_PATH = "EXTRA_STRING_YUYIN_PATH";
    private ActivityYuyinDialogProgressBinding binding;
    private String updateMessage = "";
    private Context mContext;
    private boolean isUpdate;
    private FileDownloader mDownloader;
    private OnCallBack onCallBack;
    private String fileUrl = "";
    private String filePath = "";
    private static final int HANDLER_MESSAGE_INVALID = 10000;
    private static final int HANDLER_MESSAGE_SUCCESS = 10001;
    private static final int HANDLER_MESSAGE_FAILED = 10002;
    /**
     * Number of restarts allowed after the first attempt; setDownloadFailed gives up once
     * retryCount exceeds it, so at most four attempts run.
     */
    private static final int MAX_RETRY = 3;
    private boolean forceInstall = false;
    private boolean mCancelFlag = false;
    /**
     * Last percentage reported by the downloader; downloadProgress writes it and the handler reads
     * it when redrawing.
     */
    private int mProgress = 0;
    private int retryCount = 0;

    public DownLoadYuyinDialogView(Context context) {
        super(context);
        init(context, null);
    }

    public DownLoadYuyinDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        binding= ActivityYuyinDialogProgressBinding.inflate(LayoutInflater.from(context));
        mContext = context;

        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Half-transparent black backdrop behind the full-screen content.
        setBackgroundDrawable(new ColorDrawable(0x80000000));

        setFocusable(true);

        setOutsideTouchable(true);
        setAnimationStyle(R.style.DialogAnimation);

    }


    /**
     * Must run after construction and before any download event, because it sets fileUrl, filePath
     * and mDownloader, which startDownload and every listener callback rely on; a missing path
     * extra leaves filePath null and new File then throws.
     */
    public void initView(Intent intent) {
        binding.downLayout.setScaleX(MyApplication.getScaleX());
        binding.downLayout.setScaleY(MyApplication.getScaleY());
        // Empty listeners make these layouts clickable, so taps on them are consumed and do
        // nothing.
        binding.downLayout.setOnClickListener(view -> {

        });

        binding.mainDownLayout.setOnClickListener(view -> {

        });

        fileUrl=intent.getStringExtra(EXTRA_STRING_YUYIN_URL);
        filePath=intent.getStringExtra(EXTRA_STRING_YUYIN_PATH);

        mDownloader=new FileDownloader(this);
        binding.pbProgress.setProgress(0);
        startDownload();
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }



    /**
     * Deletes any file already at filePath so that every attempt, retries included, writes from
     * scratch, then queues and starts the single URL-to-path job.
     */
    private void startDownload() {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        mDownloader.enqueueDownload(fileUrl, filePath);
        mDownloader.startDownload(null);

    }

    /**
     * Runs on the main looper, and every view update happens here; the progress message redraws
     * from mProgress, so only the latest value is shown even if several messages are queued.
     */
    private Handler.Callback callback=new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_INVALID: {
                    binding.pbProgress.setProgress(mProgress);
                    binding.tvProgress.setText(mProgress + "%");
                }
                return true;
                case HANDLER_MESSAGE_SUCCESS: {
                    setCurrentProgress(100);
                }
                return true;
                case HANDLER_MESSAGE_FAILED: {
                    downloadFailed();
                }
                return true;
                default:
                    return false;
            }
        }
    };

    private Handler mHandler=new Handler(Looper.getMainLooper(),callback);

    /**
     * At 100 the file is handed off for installation: when JniLibs reports a V6 or V8 board it
     * calls SystemUtils.installApk directly, and otherwise it broadcasts a silent-install intent
     * carrying the path and an autostart flag; the popup closes in both cases.
     */
    private void setCurrentProgress(int progress) {
        binding.pbProgress.setProgress(progress);
        binding.tvProgress.setText(progress + "%");
        if (progress == 100) {
            if(JniLibs.isV6Board()
                ||JniLibs.isV8Board()) {
                File file = new File(filePath);
                SystemUtils.Companion.installApk(file);
            }else{
                Intent intent = new Intent("android.intent.action.SILENT_INSTALL_PACKAGE");
                intent.putExtra("apkFilePath", filePath);
                intent.putExtra("autostart", true);
                mContext.sendBroadcast(intent);
            }
            closePop();
        }
    }

    /**
     * Shows the failure title, then closes the popup three seconds later through the same handler.
     */
    private void downloadFailed() {

        binding.yyTitle.setText("下载数据失败");
        mHandler.postDelayed(() -> closePop(), 3000);
    }

    @Override
    public void updateDownloadStatus(Object tag, boolean fromPause) {

    }

    /**
     * Checks only that a file exists at filePath, not its size or content; a missing file counts
     * as a failed attempt and goes through the retry logic.
     */
    @Override
    public void downloadComplete(Object tag) {
        File downloadedFile = new File(filePath);
        if (downloadedFile.exists()) {
            setDownloadComplete();
        } else {
            setDownloadFailed();
        }


    }

    @Override
    public void downloadProgress(String url, String filePath, int progress) {

        // Skips repeated percentages so the handler gets one message per change; for example,
        // reports of 40, 40 and 41 post two messages.
        if (mProgress != progress) {
            mProgress = progress;
            mHandler.sendEmptyMessage(HANDLER_MESSAGE_INVALID);
        }
    }


    /**
     * Calls PopupWindow's own dismiss, bypassing the empty override below.
     */
    private void closePop() {
        super.dismiss();
    }

    private void setDownloadComplete() {
        mHandler.sendEmptyMessage(HANDLER_MESSAGE_SUCCESS);
    }



    private void setShowDownloadFailedMsg() {
        mHandler.sendEmptyMessage(HANDLER_MESSAGE_FAILED);
    }

    /**
     * With MAX_RETRY at 3, failures one to three raise retryCount to 1, 2 and 3 and restart the
     * download. The fourth failure makes it 4, which exceeds 3, so the failure message is shown. A
     * set mCancelFlag also ends retrying.
     */
    private void setDownloadFailed() {
        retryCount ++;
        if (retryCount > MAX_RETRY || mCancelFlag) {
            setShowDownloadFailedMsg();
        } else {
            startDownload();
        }
    }

    /**
     * Left empty so that outside touches, back presses and outside callers cannot close the popup
     * during a download; only closePop closes it.
     */
    @Override
    public void dismiss() {
    }

    public interface OnCallBack {
        void sure();
    }
}
