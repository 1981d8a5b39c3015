/*
 * Shows a feedback QR code. onCreate stores the device, account, channel and QUA params in
 * FeedbackInfoHolder, fetches the feedback URL asynchronously and starts FeedbackIdPoller, which
 * onDestroy stops.
 */
package com.lordaren.ktv.feedback;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lordaren.ktv.api.KtvSdk;
import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.config2.SdkConfig;
import com.lordaren.ktv.feedback.business.FeedbackInfoHolder;
import com.lordaren.ktv.feedback.logcat.FeedbackQrCode;
import com.lordaren.ktv.feedback.phone.FeedbackParams;
import com.lordaren.ktv.feedback.poll.FeedbackIdPoller;
import com.lordaren.ktv.feedback.url.FeedbackUrl;
import com.lordaren.ktv.network.core.SDKToken;
import com.lordaren.ktv.qrcode.QRCodeView;

/**
 * 反馈界面
 */
public class FeedBackActivity extends AppCompatActivity {

    private QRCodeView qrCodeView;
    private String lastQrContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        FeedbackParams params = new FeedbackParams(
                KtvSdk.INSTANCE.getSdkImei(),
                SDKToken.INSTANCE.getSDKOpenId(),
                SdkConfig.getInstance().getReportChannelId(),
                SdkConfig.getInstance().getQua());

        FeedbackInfoHolder.INSTANCE.setCurrentInfo(params);

        qrCodeView = findViewById(R.id.feedbackQRCode);
        loadFeedbackQrCode();

        FeedbackIdPoller.INSTANCE.start();
    }

    private void loadFeedbackQrCode() {
        // The QR URL is resolved inside the fetch callback, and only the view update is posted to
        // the UI thread, where lastQrContent is both read and written.
        FeedbackUrl.fetchFeedbackUrl(qrContent -> {
            String qrUrl = FeedbackQrCode.resolveQrUrl(qrContent);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view redraws only when the URL differs from the last one handled; since
                    // TextUtils.equals treats two nulls as equal, a null URL arriving first is not
                    // shown.
                    if (!TextUtils.equals(qrUrl, lastQrContent)) {
                        qrCodeView.showUrl(qrUrl);
                    }
                    lastQrContent = qrUrl;
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poller started in onCreate so it does not keep running after this screen is
        // destroyed.
        FeedbackIdPoller.INSTANCE.stop();
    }
}
