/*
 * Keeps a bounded first-in-first-out list of idle PooledByteBuffer objects for reuse, and every
 * access takes a lock on that list. obtain hands out the first idle buffer whose capacity covers
 * the request, or else allocates a new buffer tied to this pool. recycle, usually reached through
 * PooledByteBuffer.release, resets the buffer and appends it, evicting the oldest entries once
 * maxCount is reached. Buffers of 64 bytes or less are never queued.
 */
package privinix.support.buffer;

import java.util.Iterator;
import java.util.LinkedList;

@Deprecated
public class ByteBufferPool {

    private final LinkedList<PooledByteBuffer> buffers = new LinkedList<>();
    private final int maxCount;
    private final String name;
    private boolean dirty;

    public ByteBufferPool(String name, int maxBufferCount, boolean isDirty) {
        this.maxCount = maxBufferCount;
        this.name = name;
        dirty = isDirty;
    }

    public PooledByteBuffer obtain(int size) {
        synchronized (buffers) {
            Iterator<PooledByteBuffer> iterator = buffers.iterator();
            while (iterator.hasNext()) {
                PooledByteBuffer buffer = iterator.next();
                // Entries still marked in use are dropped from the list instead of being handed
                // out a second time.
                if (buffer.inUse) {
                    iterator.remove();
                    continue;
                }

                if (buffer.capacity >= size) {
                    iterator.remove();
                    buffer.requestedSize = size;
                    buffer.inUse = true;
                    // In dirty mode the old bytes stay in the array; otherwise the whole array is
                    // zeroed, not just the requested size.
                    buffer.reset(!dirty);
                    buffer.recycled = false;
                    return buffer;
                }
            }
        }
        PooledByteBuffer result = new PooledByteBuffer(size, this);
        result.inUse = true;
        return result;
    }

    public void recycle(PooledByteBuffer buffer) {
        // Small buffers have their array dropped instead of being queued, so their data is null
        // afterwards.
        if(buffer.capacity <= 64){
            buffer.freeData();
            return;
        }
        synchronized (buffers) {
            // The recycled flag turns a second release of the same buffer into a no-op until
            // obtain hands it out again.
            if(buffer.recycled) return;
            buffer.recycled = true;
            buffer.inUse = false;
            buffer.requestedSize = buffer.capacity;
            buffer.effectiveSize = 0;
            // Evicts from the head, which holds the oldest entry; with maxCount 4 and four queued,
            // one is dropped before the append.
            while (buffers.size() >= maxCount) {
                buffers.pollFirst();
                if (buffers.isEmpty()) break;
            }
            buffers.addLast(buffer);
        }
    }
}
