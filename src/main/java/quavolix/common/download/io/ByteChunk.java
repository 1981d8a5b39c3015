/*
 * Plain holder pairing a byte array with a separate length count.
 */
package quavolix.common.download.io;

public class ByteChunk {
    public int length;
    /** byte array  */
    public byte[] bytes;
}
