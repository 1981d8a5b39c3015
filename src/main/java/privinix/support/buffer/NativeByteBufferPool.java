/*
 * Bounded first-in-first-out pool of NativeByteBuffer objects, guarded by a lock on the list.
 * obtain returns the first idle buffer with enough capacity, with its limit set to the requested
 * size, or else allocates a new one. recycle marks the buffer idle, clears it and appends it,
 * dropping the oldest entries when the count reaches the maximum. The inUse flag ties the two
 * together: obtain sets it, and recycle requires it and then clears it.
 */
package privinix.support.buffer;

import java.util.Iterator;
import java.util.LinkedList;

public class NativeByteBufferPool {
    private final LinkedList<NativeByteBuffer> buffers = new LinkedList<>();
    private final int MAX_BUFFER_COUNT;
    private boolean isDirtyMode;

    private final String tagName;

    public NativeByteBufferPool(String tagName, int maxBufferCount, boolean isDirty) {
        this.MAX_BUFFER_COUNT = maxBufferCount;
        this.tagName = tagName;
        this.isDirtyMode = isDirty;
    }

    public NativeByteBuffer obtain(int size) {
        synchronized (buffers) {
            Iterator<NativeByteBuffer> iterator = buffers.iterator();
            while (iterator.hasNext()) {
                NativeByteBuffer buffer = iterator.next();
                // Entries still flagged in use are removed from the list and never handed out.
                if (buffer.inUse) {
                    iterator.remove();
                    continue;
                }

                // First fit, not best fit: a 1024-byte request can receive a 65536-byte buffer if
                // that buffer is queued earlier.
                if (buffer.getCapacity() >= size) {
                    iterator.remove();
                    buffer.inUse = true;
                    // In dirty mode position is left as it was; otherwise clear resets it to 0.
                    // The limit is set after it, as clear restores limit to full capacity.
                    buffer.clear(!isDirtyMode);
                    buffer.setLimit(size);
                    return buffer;
                }
            }
        }
        NativeByteBuffer result = NativeByteBuffer.allocate(size);
        result.inUse = true;
        return result;
    }

    public void recycle(NativeByteBuffer buffer) {
        // Buffers of 64 bytes or less are cleared and left out of the pool.
        if (buffer.getCapacity() <= 64) {
            buffer.reset();
            return;
        }
        synchronized (buffers) {
            // A buffer that is not marked in use is ignored, so recycling it twice queues it only
            // once.
            if (!buffer.inUse) return;
            buffer.inUse = false;
            buffer.clear(true);
            // Oldest-first eviction keeps the list at no more than MAX_BUFFER_COUNT entries after
            // the append, as long as the maximum is positive.
            while (buffers.size() >= MAX_BUFFER_COUNT) {
                buffers.pollFirst();
                if (buffers.isEmpty()) break;
            }
            buffers.addLast(buffer);
        }
    }

    @Override
    public String toString() {
        return "NativeByteBufferPool{" +
                "MAX_BUFFER_COUNT=" + MAX_BUFFER_COUNT +
                ", tagName='" + tagName + '\'' +
                ", isDirtyMode=" + isDirtyMode +
                '}';
    }
}
