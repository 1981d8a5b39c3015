/*
 * Reusable byte buffer for audio samples, with its own static pool of at most 15 idle instances
 * guarded by a lock on that list. obtain picks the first idle buffer whose capacity is no more
 * than 64 KiB above the request, or else allocates one of exactly the requested size. release
 * marks the buffer recycled under its own lock and then returns it to the pool; buffers of 128
 * bytes or less lose their array instead. Writers fill data from index 0 and set effectiveSize.
 */
package privinix.support.buffer;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public class PooledSampleBuffer {
    private byte[] data;
    private int requestedSize;
    private int effectiveSize = 0;

    private final int capacity;

    /**
     * In the code here this field is only ever reset to 0.
     */
    private int readPos = 0;

    private boolean inUse = false;
    private volatile boolean recycled = false;

    /**
     * Static, so every caller in the process shares this one pool.
     */
    private static final LinkedList<PooledSampleBuffer> buffers = new LinkedList<>();

    public PooledSampleBuffer(int capacity) {
        this.capacity = capacity;
        data = new byte[capacity];
        this.requestedSize = capacity;
    }

    @Override
    public String toString() {
        return "[ByteBuffer]:{effectiveSize = " + effectiveSize + "}";
    }

    public void putShorts(short[] shorts, int size) {
        // Packs each short in little-endian order, so 0x1234 becomes the bytes 0x34 then 0x12; 100
        // shorts give an effectiveSize of 200. The array must hold at least twice size bytes.
        this.effectiveSize = size << 1;

        int pos = 0;
        byte[] d = this.data;
        for(int i = 0; i < size; i++){
            short val = shorts[i];
            d[pos++] = (byte)(val);
            d[pos++] = (byte)(val >> 8);
        }
    }

    public void copyFrom(PooledSampleBuffer other) {
        this.effectiveSize = other.effectiveSize;
        // Copies of more than 32 bytes use arraycopy and shorter ones use a plain loop; the
        // source's effectiveSize must not exceed this array's length.
        if(effectiveSize > 32) {
            System.arraycopy(other.data, 0, this.data, 0, this.effectiveSize);
            return;
        }
        for (int i = 0; i < effectiveSize; i++) {
            this.data[i] = other.data[i];
        }
    }

    public void putBytes(byte[] data, int size) {
        // Uses the same 32-byte threshold; size must fit both arrays, or an index exception is
        // thrown.
        if (size > 32) {
            System.arraycopy(data, 0, this.data, 0, size);
        } else {
            for (int i = 0; i < size; i++) {
                this.data[i] = data[i];
            }
        }
        this.effectiveSize = size;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * effectiveSize is always zeroed, but readPos is reset only together with clearing the bytes;
     * with clearInternal false it keeps its value.
     */
    public void reset(boolean clearInternal) {
        this.effectiveSize = 0;
        if(!clearInternal) {
            return;
        }
        clearData();
        this.readPos = 0;
    }

    public void clearData() {
        Arrays.fill(data, (byte) 0);
    }

    /**
     * 获取真实的数据大小
     */
    public final int getRequestedSize() {
        return requestedSize;
    }

    /**
     * 获取有效数据的大小
     */
    public final int getEffectiveSize() {
        return effectiveSize;
    }

    /**
     * 设置有效数据的大小
     */
    public final void setEffectiveSize(int effectiveSize) {
        if (effectiveSize < 0) {
            effectiveSize = 0;
        }
        this.effectiveSize = effectiveSize > capacity ? capacity : effectiveSize;
    }

    public static PooledSampleBuffer obtain(int size, boolean clear) {
        synchronized (buffers){
            Iterator<PooledSampleBuffer> iterator = buffers.iterator();
            while(iterator.hasNext()){
                PooledSampleBuffer next = iterator.next();
                if(next.inUse){
                    iterator.remove();
                    continue;
                }

                int capacity = next.capacity;
                // Accepts capacities from size up to size plus 65536; for a 4096-byte request,
                // capacities 4096 through 69632 qualify and larger buffers stay queued.
                if ((capacity >= size) && (capacity <= size + 65536)) {
                    iterator.remove();
                    next.requestedSize = size;
                    next.inUse = true;
                    next.reset(clear);
                    // recycled is reset under the buffer's own lock, the same lock that release
                    // uses to set it.
                    synchronized (next) {
                        next.recycled = false;
                    }
                    return next;
                }
            }
        }
        // A new buffer's capacity equals the requested size exactly.
        PooledSampleBuffer result = new PooledSampleBuffer(size);
        result.inUse = true;
        return result;
    }

    public static PooledSampleBuffer obtainCleared(int size) {
        return obtain(size, true);
    }

    public void release() {
        synchronized (this) {
            // A second release before the next obtain returns here, so the buffer is queued only
            // once.
            if(recycled) return;
            recycled = true;
        }
        recycle(this);
    }

    private static void recycle(PooledSampleBuffer buffer) {
       if(buffer.capacity <= 128){
           buffer.freeData();
           return;
       }
        synchronized (buffers) {
            buffer.inUse = false;
            buffer.requestedSize = buffer.capacity;
            buffer.effectiveSize = 0;
            buffer.readPos = 0;
            // Drops the oldest entries until fewer than 15 remain, making room for the append.
            while (buffers.size() >= 15) {
                buffers.pollFirst();
                if (buffers.isEmpty()) break;
            }
            // The duplicate check runs after eviction, so eviction can still shrink the list even
            // when the buffer is already queued.
            if(buffers.contains(buffer)) return;
            buffers.addLast(buffer);
        }
    }

    private void freeData(){
        this.data = null;
    }

}
