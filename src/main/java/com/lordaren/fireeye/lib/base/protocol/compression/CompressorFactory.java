/*
 * Maps a numeric type code to a compressor: 1 gives a ZipCompressor and 2 a GzipCompressor, with
 * each call building a new instance.
 */
package com.lordaren.fireeye.lib.base.protocol.compression;

public class CompressorFactory {
    private static ZipCompressor zipCompressor = null;
    private static GzipCompressor gzipCompressor = null;

    public static Compressor getCompressor(int type) {
        switch (type) {
            case 1:  {
                return newZipCompressor();
            }
            case 2:  {
                return newGzipCompressor();
            }
        }

        // Any other code, including 0 or a negative value, falls through to null, so callers must
        // check the result.
        return null;
    }


    public static Compressor newGzipCompressor() {
        return new GzipCompressor();
    }

    public static Compressor newZipCompressor() {
        return new ZipCompressor();
    }
}
