/*
 * Contract for compressing a byte array and turning it back; both methods may throw any Exception.
 */
package com.lordaren.fireeye.lib.base.protocol.compression;

public interface Compressor {

    byte[] compress(byte[] in) throws Exception;

    byte[] decompress(byte[] in) throws Exception;

}
