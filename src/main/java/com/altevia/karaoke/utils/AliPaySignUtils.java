package com.altevia.karaoke.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * Alipay open-API request signing (RSA2: SHA256withRSA over the sorted "key=value&..." content).
 */
public class AliPaySignUtils {

    /** "k1=v1&k2=v2…" in key order, leaving out "sign" and empty values. */
    public static String getSignContent(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        // TreeMap sorts keys by String order. {b=2, a=1, sign=x, c=""} gives "a=1&b=2".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            // Values are taken raw, not URL-encoded, so the content matches what the server signs.
            if ("sign".equals(e.getKey()) || e.getValue() == null || e.getValue().isEmpty()) continue;
            if (content.length() > 0) content.append('&');
            content.append(e.getKey()).append('=').append(e.getValue());
        }
        return content.toString();
    }

    /** Base64 SHA256withRSA signature with the PKCS#8 key (PEM or bare Base64); null when it can't sign. */
    public static String rsa256Sign(String content, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey(privateKey));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps line breaks out of the Base64 signature.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure (bad key, bad Base64) returns null, so callers must check for it.
            return null;
        }
    }

    static PrivateKey privateKey(String pem) throws Exception {
        // Strips the "-----BEGIN …-----" and "-----END …-----" lines and all whitespace, so PEM
        // and bare Base64 both decode.
        String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
    }
}
