package com.altevia.karaoke.utils;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Scanner;
import java.util.UUID;

/**
 * WeChat Pay API v3 request signing: the Authorization header
 * WECHATPAY2-SHA256-RSA2048 with the merchant key of assets/apiclient_key.pem.
 */
public class WXSignHelper {
    private static final String MCH_ID = "";
    private static final String SERIAL_NO = "";

    /**
     * The method, path, query and body must be exactly the ones sent, because the server checks
     * the signature against the same text.
     */
    public static String buildAuthorizationHeader(Context context, String method, String urlPath, String queryString, String body) {
        // The v3 timestamp is in seconds, not milliseconds.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // A fresh 32-character random nonce is made for each call.
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String url = queryString == null || queryString.isEmpty() ? urlPath : urlPath + "?" + queryString;
        // There are five lines, each ending in \n, and the body line is kept even when there is no
        // body.
        String message = method + "\n" + url + "\n" + timestamp + "\n" + nonce + "\n" + (body == null ? "" : body) + "\n";
        String sign = "";
        try (InputStream in = context.getAssets().open("apiclient_key.pem")) {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(AliPaySignUtils.privateKey(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            signature.update(message.getBytes(StandardCharsets.UTF_8));
            // If the key can't be read or signing throws, the signature field stays empty and the
            // header is still returned.
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception ignored) {
        }
        return "WECHATPAY2-SHA256-RSA2048 mchid=\"" + MCH_ID + "\",nonce_str=\"" + nonce + "\",timestamp=\"" + timestamp
                + "\",serial_no=\"" + SERIAL_NO + "\",signature=\"" + sign + "\"";
    }
}
