/*
 * Compresses and decompresses whole byte arrays in the GZIP format, with everything buffered in
 * memory; decompress reverses compress, so decompress(compress(x)) returns the bytes of x.
 */
package com.lordaren.fireeye.lib.base.protocol.compression;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor implements Compressor {


    @Override
    public byte[] compress(byte[] in) throws Exception {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
        gzipOut.write(in);
        // finish writes the remaining deflated data and the GZIP trailer, so toByteArray has to
        // come after it or the output would be cut short.
        gzipOut.finish();
        gzipOut.close();
        byte[] out = byteOut.toByteArray();
        byteOut.close();
        return out;
    }

    @Override
    public byte[] decompress(byte[] in) throws Exception {
        ByteArrayInputStream byteIn = new ByteArrayInputStream(in);
        // An empty or non-GZIP input fails here, because the constructor reads the header at once.
        GZIPInputStream zipIn = new GZIPInputStream(byteIn);
        byte[] buffer = new byte[1024];
        int offset = -1;

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

        // offset holds the count from the last read, not a position, and read returns -1 at the
        // end of the stream; only that count is copied, so a short final read of 452 bytes adds
        // just 452.
        while ((offset = zipIn.read(buffer, 0, buffer.length)) != -1) {
            byteOut.write(buffer, 0, offset);
        }
        byte[] out = byteOut.toByteArray();
        byteOut.flush();
        byteOut.close();
        zipIn.close();
        byteIn.close();
        return out;
    }

}
