/*
 * A process-wide singleton handler thread that keeps a queue of byte cursors and drains the queue,
 * head first, into pooled sample buffers. Each readInto copies one 4-byte-aligned chunk from the
 * head cursor and drops that cursor once it is used up. disable empties the queue. Every queue
 * access goes through synchronized methods.
 */
package privinix.support.audio;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import quavolix.common.utils.FileUtils2;
import privinix.support.audio.utils.LogWriter;
import privinix.support.buffer.PooledSampleBuffer;

public final class AudioAdditionalThread extends HandlerThread {
    /**
     * Built eagerly when the class loads, so the thread starts then.
     */
    private static final AudioAdditionalThread INSTANCE = new AudioAdditionalThread();
    private static final LogWriter additionalPool = new LogWriter("AudioAdditionalPool");

    public static AudioAdditionalThread getInstance() {
        return INSTANCE;
    }

    private SparseArray<AudioBuffer> buffers=new SparseArray<>();
    private Handler handler=null;
    private boolean enabled=false;
    /**
     * FIFO of pending cursors; readInto drains the one at index 0.
     */
    private List<BufferCursor> cursors=new LinkedList<>();
    private File cacheDir;

    private AudioAdditionalThread() {
        super("audio_addition");
        // start must come before getLooper, which returns null for a thread that has not been
        // started.
        start();
        handler =new Handler(getLooper());
        cacheDir = FileUtils2.getDir2("audio_additionals");
        cacheDir.mkdirs();
    }

    public synchronized void enable() {
        enabled=true;
    }

    public synchronized void disable() {
        enabled=false;
        // Pending cursors are dropped, not kept for a later enable.
        cursors.clear();
    }

    public synchronized boolean hasPending() {
        return cursors.size()>0;
    }

    public synchronized int readInto(PooledSampleBuffer buffer) {
        if(cursors.size()<=0)return -1;
        BufferCursor cursor = cursors.get(0);
        int read = cursor.copyTo(buffer);
        // A cursor is removed when a copy fails or its data is used up, so the next call moves on
        // to the following cursor.
        if(read<=0 || !cursor.hasRemaining()){
            cursors.remove(0);
        }
        return read;
    }

    private static class AudioBuffer {
        public byte[] data;
    }

    private static class BufferCursor {
        // to hold reference
        private AudioBuffer buffer;

        private int offset = 0;

        public boolean hasRemaining() {
            return (buffer.data.length - offset) > 0;
        }

        public int copyTo(PooledSampleBuffer dst){
            // Cleared first so that a failed copy leaves dst marked empty.
            dst.setEffectiveSize(0);
            if(!hasRemaining())return -1;
            // 浅度复制，防止变化
            byte[] ref = buffer.data;
            int size = Math.min(dst.getRequestedSize(), ref.length - offset);
            // 必须4bytes对齐
            size = size & ~0x3;
            if(size <= 0){
                offset = ref.length;
                return -1;
            }
            System.arraycopy(ref, offset, dst.getData(), 0, size);
            dst.setEffectiveSize(size);
            offset += size;
            return size;
        }
    }
}
