/*
 * Wraps a ByteBuffer, preferring direct memory and falling back to a heap buffer when direct
 * allocation throws. Each accessor returns 0 or does nothing when no buffer is set.
 * NativeByteBufferPool reads and writes the inUse flag to track who owns the buffer.
 */
package privinix.support.buffer;

import java.nio.ByteBuffer;

public class NativeByteBuffer {
    private ByteBuffer buffer;
    /**
     * Declared volatile so a change made by one thread is visible to pool checks running on
     * another.
     */
    public volatile boolean inUse;

    public static NativeByteBuffer allocate(int length) {
        return new NativeByteBuffer(length);
    }

    private NativeByteBuffer(int size) {
        try {
            this.buffer = ByteBuffer.allocateDirect(size);
        } catch (Throwable t) {
            t.printStackTrace();
            this.buffer = ByteBuffer.allocate(size);
        }
    }

    int getCapacity() {
        if (buffer == null) {
            return 0;
        }
        return buffer.capacity();
    }

    public void setLimit(int limit) {
        if (buffer == null) {
            return;
        }
        buffer.limit(limit);
    }

    public int getLimit() {
        if (buffer == null) {
            return 0;
        }
        return buffer.limit();
    }

    /**
     * With needClear false, position and limit are left as they are; with true, position goes to 0
     * and limit to capacity, while the bytes themselves are left untouched.
     */
    public void clear(boolean needClear) {
        if (buffer == null) {
            return;
        }
        if (!needClear) {
            return;
        }
        buffer.clear();
    }

    public void reset() {
        clear(true);
    }

    public void setPosition(int position) {
        if (buffer == null) {
            return;
        }
        buffer.position(position);
    }

    /**
     * Relative put: writes at the current position and advances it, and throws if size exceeds the
     * space remaining.
     */
    public void putBytes(byte[] bytes, int index, int size) {
        if (buffer == null) {
            return;
        }
        buffer.put(bytes,index,size);
    }

    /**
     * Absolute put: the position does not change.
     */
    public void putByte(int index, byte b) {
        if (buffer == null) {
            return;
        }
        buffer.put(index,b);
    }

    public void putBuffer(ByteBuffer buffer) {
        if (this.buffer == null) {
            return;
        }
        // Copies all remaining bytes of the source and advances the position of both buffers.
        this.buffer.put(buffer);
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public byte getByte(int position) {
        if (buffer == null) {
            return 0;
        }
        return this.buffer.get(position);
    }
}
