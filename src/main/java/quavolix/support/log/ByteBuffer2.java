/*
 * Holds a byte array with separate read and write cursors. transferFrom copies bytes from one
 * buffer's read cursor to another buffer's write cursor and advances both, and the length queries
 * measure from each cursor to the end of the array.
 */
package quavolix.support.log;

/**
 * Simple byte buffer with separate read and write positions; unrelated to
 * {@link java.nio.ByteBuffer}.
 */
public class ByteBuffer2 {
    public byte[] data;
    private int readPos;
    private int writePos = 0;

    public ByteBuffer2(int bufferSize) {
        readPos = 0;
        data = new byte[bufferSize];
    }

    public ByteBuffer2(byte[] source) {
        data = source;
        readPos = 0;
    }

    int writableLength() {
        int l = (data.length - writePos);
        return l < 0 ? 0 : l;
    }

    int readableLength() {
        // Counts up to the end of the array, not up to writePos, so bytes that were never written
        // still count as readable.
        int l = data.length - readPos;
        return l < 0 ? 0 : l;
    }

    boolean isEmpty() {
        return data == null || data.length <= 0;
    }

    int getWritePos() {
        return writePos;
    }

    boolean isFull() {
        return data.length <= writePos;
    }

    public boolean isExhausted() {
        return readPos >= data.length;
    }

    public void reset() {
        readPos = 0;
        writePos = 0;
    }

    public void transferFrom(ByteBuffer2 src, int transferLen) {
        // If the copy range is out of bounds, System.arraycopy throws before either cursor moves.
        System.arraycopy(src.data, src.readPos, data, writePos, transferLen);
        src.readPos += transferLen;
        writePos += transferLen;
    }

}
