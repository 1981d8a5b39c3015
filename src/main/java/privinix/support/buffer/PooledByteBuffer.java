/*
 * Heap byte array handed out by ByteBufferPool, with a fixed capacity, a requested size and a
 * clamped count of valid bytes. It keeps only a weak reference to its pool, so release does
 * nothing once the pool has been garbage-collected. The pool sets the package-private inUse and
 * recycled flags to track ownership.
 */
package privinix.support.buffer;

import java.lang.ref.WeakReference;
import java.util.Arrays;

@Deprecated
public class PooledByteBuffer {
    byte[] data;
    final int capacity;
    int requestedSize;
    int effectiveSize = 0;
    private final WeakReference<ByteBufferPool> ownerPool;

    public int offset;
    boolean inUse = false;
    volatile boolean recycled = false;

    public PooledByteBuffer(int capacity, ByteBufferPool pool) {
        this.capacity = capacity;
        this.data = new byte[capacity];
        this.requestedSize = capacity;
        this.ownerPool = new WeakReference<>(pool);
    }

    @Override
    public String toString() {
        return "[ByteBuffer]:{effectiveSize = " + effectiveSize + "}";
    }

    /**
     * getData and getBytes return the same live array, which is null after freeData.
     */
    public byte[] getData() {
        return data;
    }

    public byte[] getBytes() {
        return data;
    }

    public void reset(boolean clearInternal) {
        this.effectiveSize = 0;
        if(!clearInternal) return;
        clearData();
    }

    public void clearData() {
        Arrays.fill(data, (byte) 0);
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
        // Clamps the value to the range 0 to capacity; with capacity 1024, -5 becomes 0 and 2000
        // becomes 1024.
        this.effectiveSize = effectiveSize > capacity ? capacity : effectiveSize;
    }

    /**
     * 安全地释放这个 Buffer
     * */
    public void release(){
        ByteBufferPool pool = this.ownerPool.get();
        if(pool == null) return;
        pool.recycle(this);
    }

    void freeData(){
        // The pool calls this for small buffers; any later access to the array finds null.
        this.data = null;
    }
}
