/*
 * Reads an InputStream to its end in 1024-byte chunks and decodes the bytes with the platform
 * default charset, closing the stream on success and returning null on any exception.
 */
package com.lordaren.fireeye.lib.base.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * InputStream 相关工具类
 */
public class StreamUtil {

    public static String readStreamToString(InputStream content) {
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = content.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
                outStream.flush();
            }

            String ret = outStream.toString();
            outStream.close();
            content.close();
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
