/*
 * Encrypts bytes with an RSA public key that arrives as Base64 text, and converts between byte
 * arrays and Base64 strings. encryptWithPublicKey relies on decodeBase64 to turn the key text into
 * X.509 key bytes.
 */
package com.lordaren.ktv.common.util;

import android.text.TextUtils;
import android.util.Base64;

import quavolix.common.utils.Base64Utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static byte[] encryptWithPublicKey(byte[] content, String key) throws Exception {
        byte[] keyByteArray = decodeBase64(key);
        // A null or empty key string yields null rather than an exception, but key bytes that do
        // not form a valid key still throw from generatePublic.
        if (keyByteArray == null) {
            return null;
        }
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyByteArray);

        PublicKey rsaPublicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
        return cipher.doFinal(content);
    }

    public static String encodeBase64(byte[] input) {
        if (input == null || input.length == 0) {
            return null;
        }
        String result = Base64Utils.encodeToString(input, Base64.DEFAULT);
        // Removes spaces, tabs, line breaks and asterisks, so the encoded result is always a
        // single line.
        return result.replaceAll("[\\s*\t\n\r]", "");
    }

    public static byte[] decodeBase64(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        return Base64Utils.decode(input, Base64.DEFAULT);
    }
}
