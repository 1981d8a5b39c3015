/*
 * Collects feedback report details in FeedbackInfo and sends one custom feedback record over HTTP.
 * Callers fill a FeedbackInfo through its chainable setters. sendAiseeFeedback works on its own:
 * it RSA-encrypts a timestamp, user id and feedback id with an embedded public key and puts the
 * result in the URL. It then posts a JSON body holding the custom text and logs the outcome. The
 * call runs synchronously on the calling thread. A lazily built shared OkHttpClient is also
 * exposed through getClient, but sendAiseeFeedback builds a client of its own.
 */
package com.lordaren.ktv.feedback.business;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.lordaren.ktv.audio.model.SongInfoModel;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.common.util.RsaUtils;
import com.lordaren.ktv.feedback.phone.PhoneInfo;
import com.lordaren.ktv.log.KtvLog;

import java.io.File;
import java.io.Serializable;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class FeedbackBusiness {

    /**
     * Fields are package-private so code in this package can read them directly. mvHasLyric and
     * hasLyricFile start at -1 and keep that value until something sets them.
     */
    public static class FeedbackInfo implements Serializable {
        String mvId;
        String kgMvId;
        long originSongMask;
        int mvHasLyric = -1;
        String from;
        String mid;
        int hasLyricFile = -1;
        String searchTag;
        String phoneTitle;
        String partId = "1";
        String levelId = "1";
        boolean hasOriginAcc;
        boolean withLog = true;
        boolean withMicVoice = false;
        boolean isSilent = false;
        String filePath;
        /**
         * The list is final and only grows: addAttachment appends and nothing here removes
         * entries.
         */
        final List<File> attachments = new ArrayList<>();
        String report_scene;
        String videoPlayer;
        String surfaceType;
        String aiseeId;
        PhoneInfo phoneInfo;

        String songName;
        String songTypeName;
        boolean hasMv = false;
        boolean isOpenScore;
        boolean isOpenSave;
        String audioChannel;
        String ugcId;
        String videoQualityName;
        String exceptionMessage;

        /**
         * Only FeedbackBusiness can make instances, because both this constructor and create() are
         * private.
         */
        private FeedbackInfo() {

        }

        public FeedbackInfo setVideoException(String exceptionMessage) {
            this.exceptionMessage = exceptionMessage;
            return this;
        }


        /**
         * Unlike the other setters this returns void, so it cannot sit inside a setter chain.
         */
        public void setAiseeId(String aiseeId) {
            this.aiseeId = aiseeId;
        }

        public FeedbackInfo setSearchTag(String searchTag) {
            this.searchTag = searchTag;
            return this;
        }

        private static FeedbackInfo create() {
            return new FeedbackInfo();
        }


        public FeedbackInfo setPhoneTitle(String phoneTitle) {
            this.phoneTitle = phoneTitle;
            return this;
        }

        public FeedbackInfo setFrom(String from) {
            this.from = from;
            return this;
        }


        public FeedbackInfo setPartId(String partId) {
            this.partId = partId;
            return this;
        }

        public FeedbackInfo setLevelId(String levelId) {
            this.levelId = levelId;
            return this;
        }

        public FeedbackInfo setWithLog(boolean withLog) {
            this.withLog = withLog;
            return this;
        }

        /**
         * This also forces withLog to false, so order matters: withMicVoice(true,
         * p).setWithLog(true) ends with logs on, while the reverse order ends with them off.
         */
        public FeedbackInfo withMicVoice(boolean withMicVoice, String filePath) {
            this.withMicVoice = withMicVoice;
            this.withLog = false;
            this.filePath = filePath;
            return this;
        }

        public FeedbackInfo isSilent(boolean isSilent) {
            this.isSilent = isSilent;
            return this;
        }

        /**
         * Null or non-existent files are skipped without any signal to the caller. Adding the same
         * file twice stores it twice, since the list does no duplicate check.
         */
        public FeedbackInfo addAttachment(File file) {
            if (file != null && file.exists()) {
                attachments.add(file);
            }
            return this;
        }

        /**
         * A null model leaves every field unchanged. mid, ugcId and songName become "" when the
         * model returns null. hasMv is true only for a non-empty video URL, while hasOriginAcc is
         * true for any non-null accompaniment URL, even "". videoQualityName is copied as is and
         * may be null.
         */
        public FeedbackInfo setSongInfo(SongInfoModel songInfoModel) {
            if (songInfoModel == null) {
                return this;
            }
            this.mid = getNoNullString(songInfoModel.getMid(), "");
            this.ugcId = getNoNullString(songInfoModel.getUgcId(), "");
            this.hasLyricFile = FeedbackHelper.getLyricFileFlag(songInfoModel);
            this.songName = getNoNullString(songInfoModel.getSongName(), "");
            this.songTypeName = SongInfoModel.getSongTypeString(songInfoModel.getSongType());
            this.hasMv = !TextUtils.isEmpty(songInfoModel.getVideoUrl());
            this.videoQualityName = songInfoModel.getVideoQualityName();
            this.hasOriginAcc = songInfoModel.getAccUrl() != null;
            return this;
        }

        public FeedbackInfo setReportScene(String reportScene) {
            this.report_scene = reportScene;
            return this;
        }

        public FeedbackInfo setVideoPlayer(String play) {
            videoPlayer = play;
            return this;
        }

        public FeedbackInfo setVideoSurfaceType(String videoSurfaceType) {
            this.surfaceType = videoSurfaceType;
            return this;
        }

        public FeedbackInfo setIsOpenScore(boolean isOpenScore) {
            this.isOpenScore = isOpenScore;
            return this;
        }

        public FeedbackInfo setIsOpenSaveWork(boolean isOpenSaveWork) {
            this.isOpenSave = isOpenSaveWork;
            return this;
        }

        public FeedbackInfo setAudioChannel(String channel) {
            this.audioChannel = channel;
            return this;
        }

        /**
         * Returns s unless it is null, in which case it returns defaultValue; an empty s is
         * returned as is.
         */
        public String getNoNullString(String s, @SuppressWarnings("SameParameterValue") String defaultValue) {
            if (s != null) {
                return s;
            }
            return defaultValue;
        }
    }
    /**
     * volatile makes the double-checked locking in getClient work, so another thread never sees a
     * partly built client.
     */
    private static volatile OkHttpClient client;
    public static OkHttpClient getClient() {
        // The outer check skips locking once the client exists. The inner check stops two threads
        // that both saw null from each building a client.
        if (client == null) {
            synchronized (FeedbackBusiness.class) {
                if (client == null) {
                    client = createClient();
                }
            }
        }
        return client;
    }

    /**
     * Each call builds a new client. callTimeout caps the whole call at 60 s, even when connect,
     * write and read each stay inside their own limits. BODY-level logging writes full URLs,
     * headers and bodies to the log.
     */
    public static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.callTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BODY));

        return builder.build();
    }


    public static void sendAiseeFeedback(String fid, String userId, String custom) {
        try {
            // A fresh client per send, not the shared one from getClient.
            OkHttpClient client = createClient();
            // With userId "u1" and fid "f9" the plaintext is "t=<current
            // millis>&userid=u1&fid=f9". The values are not URL-encoded, so an id containing "&"
            // would add an extra pair. The bytes are UTF-8 encoded, encrypted with the embedded
            // public key, then Base64-encoded.
            final String encryptedParams = RsaUtils.encodeBase64(RsaUtils.encryptWithPublicKey(
                    ("t=" + System.currentTimeMillis() + "&userid=" + userId + "&fid=" + fid).getBytes("UTF-8"),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvfBjWklR82bxUXYQKJZ7MOGfqm0yKHpFDlRO+s+XlEkCs0lqoOD29j7IjuLyVeI4+GE7V/DmVyyhllmoA1tKdwdcUY24cVoYK2DSlh/a0X+z/80nzrNO7aouO6sEUHoF38N+UTqrW5YKnDmQz3wDVgrjd969acpSeliPLEM9EjjRRo+zl7RavuDUPnpWbgAgjebFIC9o9DHEGnhVVmwuIxKu69NvYRhbjOlSF9noJRLBgYB7s5dleHrjPndym8UxucfDs03b+El9loR1iFPlDs8oY0SxBbgz3G5BpUwBEut4YGUafjjskEWKbpdhyTYx3ab2D77Jjkpc+rsQOHlLywIDAQAB"));

            String aiseeBaseUrl = GlobalConfig.INSTANCE.getTreeHoleFeedBackCustomParamsUrl();
            // A null or empty configured base falls back to the full default URL. Otherwise the
            // path and query are appended directly, so the configured value must be the base
            // alone.
            if (TextUtils.isEmpty(aiseeBaseUrl)) {
                aiseeBaseUrl = "https://feedback.example/custom?appId=YOUR_APP_ID&pid=1";
            } else {
                aiseeBaseUrl += "/custom?appId=YOUR_APP_ID&pid=1";
            }

            String url = aiseeBaseUrl + "&data=" + encryptedParams;
            // With org.json, putting a null custom removes the key, so the body would be "{}".
            JSONObject json = new JSONObject();
            json.put("custom", custom);
            final RequestBody requestBody = FormBody.create(
                    MediaType.parse("application/json"),
                    json.toString()
            );

            Request request = new Request.Builder()
                    .url(url)
                    .method("POST", requestBody)
                    .build();

            // execute() blocks until the response arrives or the timeouts expire. The body is read
            // before the status check so that the server's text can be logged on failure.
            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            String resultMsg = FeedbackHelper.readBody(body);

            if (response.isSuccessful()) {
                KtvLog.logDebug("FeedbackBusiness", "aisee success: " + fid);
            } else {
                KtvLog.logDebug("FeedbackBusiness", "aisee failed: " + resultMsg);
            }
        } catch (Throwable t) {
            KtvLog.logDebug("FeedbackBusiness", "error: " + t.getMessage());
        }
    }

    private static SSLSocketFactory createTrustingSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception ignored) {
            return null;
        }
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        @SuppressLint("TrustAllX509TrustManager")
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        @SuppressLint("TrustAllX509TrustManager")
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private static class AcceptAllHostnameVerifier implements HostnameVerifier {
        @Override
        @SuppressLint("BadHostnameVerifier")
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

}
