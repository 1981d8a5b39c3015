package quavolix.common.download.io;

import java.util.LinkedList;
import java.util.List;

/**
 * Pool of buffer
 *
 */
public class BufferPool {
    /**
     * Initial buffer size
     */
    public static int bufferSize = 20 * 1024;
    /**
     * Maximum size of pool
     */
    private static int maxPoolSize = 10;
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final BufferPool INSTANCE = new BufferPool();

    /**
     * Buffers available for reuse
     */
    private List<PooledBuffer> pool = new LinkedList<>();

    private BufferPool() {
    }

    /**
     * Return the shared BufferPool instance
     *
     * @return the shared instance
     */
    public static BufferPool getInstance() {
        return INSTANCE;
    }

    /**
     * Obtain a buffer object, if no available buffer, creat a new one and return it
     *
     * @return Return a usable buffer object
     */
    public synchronized PooledBuffer obtain() {
        PooledBuffer buffer;
        // Reuses the oldest recycled buffer first; callers must not assume its contents are
        // cleared.
        if (pool.size() > 0) {
            buffer = pool.remove(0);
        } else {
            // pool is empty, create a new one
            buffer = new PooledBuffer(bufferSize);
        }
        return buffer;
    }

    /**
     * Recycle a buffer object to it's pool for using next time
     *
     * @param buffer Buffer in using before
     */
    public synchronized void recycle(PooledBuffer buffer) {
        // The contains check stops one buffer being pooled twice and then handed to two callers at
        // once.
        if (buffer == null || pool.contains(buffer)) {
            return;
        }
        // Once ten buffers are held, further returns are dropped and left to the garbage
        // collector.
        if (pool.size() < maxPoolSize) {
            pool.add(buffer);
        }
    }

    /**
     * Buffer object
     */
    public static class PooledBuffer {
        public byte[] data;
        public int length;

        /**
         * Each buffer is bufferSize bytes when made, 20 * 1024 = 20480 unless the static field is
         * changed.
         */
        public PooledBuffer(int length) {
            this.data = new byte[length];
            this.length = length;
        }
    }
}
