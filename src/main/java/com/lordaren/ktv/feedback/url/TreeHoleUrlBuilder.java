/*
 * Adds feedback page query parameters to a base URL: a fixed app id, an RSA-encrypted device
 * signature as data, pid and usetreehole flags, and a custom JSON with app id and device id.
 * Encryption uses an embedded X.509 public key with PKCS#1 padding. Failures end up as empty
 * values rather than exceptions, so a URL is still produced.
 */
package com.lordaren.ktv.feedback.url;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.lordaren.ktv.common.util.SignatureUtil;
import com.lordaren.ktv.feedback.business.device.FeedbackDeviceInfo;
import com.lordaren.ktv.log.KtvLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class TreeHoleUrlBuilder {

    public static Uri.Builder buildUrl(String url) {

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();

        // If a put throws, custom keeps only the keys added before the failure and the URL is
        // still built.
        try {
            jsonObject.put("appid", FeedbackDeviceInfo.getAppId());
            jsonObject.put("device_id", FeedbackDeviceInfo.getDeviceId());
        } catch (Exception e) {
            Log.d("jsonObject", "exception: " + e.getMessage());
        }

        // appendQueryParameter percent-encodes each value, so the JSON text and the Base64 data
        // are escaped in the final URL.
        return uri.buildUpon()
                .appendQueryParameter("appId", "YOUR_APP_ID")
                .appendQueryParameter("data", encryptParams())
                .appendQueryParameter("pid", "1")
                .appendQueryParameter("usetreehole", "1")
                .appendQueryParameter("custom", jsonObject.toString());
    }

    // RSA-encrypts the URL-encoded signature and returns it Base64-encoded without line breaks
    private static String encryptParams() {
        // toQueryString's output is URL-encoded before encryption. If encoding fails, the
        // encrypted plaintext is the empty string.
        String signature = new SignatureUtil.DeviceReport(FeedbackDeviceInfo.getUserId(), FeedbackDeviceInfo.getDeviceId()).toQueryString();
        String signatureEncoded = "";
        try {
            signatureEncoded = URLEncoder.encode(signature, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String data = "";
        try {
            final byte[] publicBytes = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvfBjWklR82bxUXYQKJZ7MOGfqm0yKHpFDlRO+s+XlEkCs0lqoOD29j7IjuLyVeI4+GE7V/DmVyyhllmoA1tKdwdcUY24cVoYK2DSlh/a0X+z/80nzrNO7aouO6sEUHoF38N+UTqrW5YKnDmQz3wDVgrjd969acpSeliPLEM9EjjRRo+zl7RavuDUPnpWbgAgjebFIC9o9DHEGnhVVmwuIxKu69NvYRhbjOlSF9noJRLBgYB7s5dleHrjPndym8UxucfDs03b+El9loR1iFPlDs8oY0SxBbgz3G5BpUwBEut4YGUafjjskEWKbpdhyTYx3ab2D77Jjkpc+rsQOHlLywIDAQAB",
                    Base64.DEFAULT);
            // getBytes() uses the platform charset. URL-encoded text is pure ASCII, so the bytes
            // are the same under any ASCII-compatible charset.
            final byte[] logBytes = rsaEncrypt(signatureEncoded.getBytes(), publicBytes);
            // Base64.DEFAULT wraps output every 76 characters and ends with a newline, which the
            // next line strips.
            data = Base64.encodeToString(logBytes, Base64.DEFAULT);
            data = data.replaceAll("\r|\n", "");
        } catch (Exception e) {
            KtvLog.logDebugWithCause("TreeHoleUrlGenerator", "encode exception", e);
        }
        return data;
    }

    /**
     * With PKCS#1 v1.5 padding the input may be at most the key length in bytes minus 11. Longer
     * input makes doFinal throw, and encryptParams then returns "".
     */
    private static byte[] rsaEncrypt(final byte[] data, final byte[] publicKey) throws Exception {
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey rsaPublicKey = keyFactory.generatePublic(x509EncodedKeySpec);
        final Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
        return cipher.doFinal(data);
    }

}
