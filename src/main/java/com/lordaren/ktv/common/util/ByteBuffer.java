/*
 * Holds raw byte data, such as 16-bit samples, with a count of valid bytes. It converts 16-bit
 * values to and from little-endian bytes and keeps a small static pool of reusable instances.
 * Buffers from obtain are zeroed and marked in use. recycle returns them to the pool or drops the
 * storage of small ones. A buffer built with the public constructor is never pooled, because its
 * in-use flag is never set.
 */
package com.lordaren.ktv.common.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public class ByteBuffer {
    /**
     * Real capacity of the byte array; a pooled buffer may be larger than the size last requested.
     */
    private int size;
    /**
     * Size requested by the last obtain, which can be below the array capacity when a larger
     * pooled buffer was reused.
     */
    private int totalSize;

    public int extend;
    /**
     * Number of valid bytes at the start of the array, counted from index zero.
     */
    private int effectiveSize = 0;

    private byte[] buffer;
    private boolean markUsed = false;

    private final static LinkedList<ByteBuffer> sRecyclerBuffers = new LinkedList<>();

    /**
     * A pooled buffer is reused only if it exceeds the request by at most this many bytes.
     */
    private final static int MAX_OFFSET_BUFFER = 0x1000; //4KB
    private final static int MIN_RECYCLE_SIZE_THRESOLD = 0x100; //256B
    /**
     * Caps how many buffers the pool keeps, not a byte size.
     */
    private final static int MAX_BUFFER_SIZE = 15;


    public ByteBuffer(int size)
    {
        this.size = size;
        buffer = new byte[this.size];
        totalSize = size;
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("[ByteBuffer]:{");
        sb.append("effectiveSize").append(" = ").append(effectiveSize);
        sb.append("}");
        return sb.toString();
    }
    /**
     * Stores low byte first, so 0x1234 becomes 0x34 then 0x12; the array must hold at least 2 *
     * size bytes.
     */
    public void write(short []data, int size)
    {
        effectiveSize = size<<1;

        int pos = 0;
        for(int i=0; i<size; i++)
        {
            short value = data[i];
            this.buffer[pos++] = (byte)(value & 0x000000FF);
            this.buffer[pos++] = (byte)((value & 0x0000FF00) >> 8);
        }
    }

    public void write(ByteBuffer buf)
    {
        effectiveSize = buf.effectiveSize;

        for(int i=0; i<effectiveSize; i++)
        {
            this.buffer[i] = buf.buffer[i];
        }
    }

    public void write(byte[] data, int actualSize)
    {
        // A negative count skips the copy.
        if (actualSize >= 0) {
            System.arraycopy(data, 0, this.buffer, 0, actualSize);
        }
        this.effectiveSize = actualSize;
    }

    public ShortBuffer toShortBuffer()
    {
        // Whole 16-bit values only: an odd trailing byte is dropped, and fewer than two valid
        // bytes returns null.
        int size = effectiveSize >> 1;
        if (size <= 0) {
            return null;
        }
        ShortBuffer sb = new ShortBuffer(size);
        sb.setSize(size);
        short[] data = sb.getData();

        for(int i=0; i<sb.getSize(); i++)
        {
            // Without the mask a byte such as 0x80 would sign-extend to -128 and corrupt the high
            // byte when ORed.
            short s1 = (short)(buffer[i<<1] & 0x000000FF); // & 0x000000FF: make sure low byte never be 0xFFFF**** with short type.
            short s2 = (short)(buffer[(i<<1)+1] & 0x000000FF);
            s2 = (short)(s2<<8);
            data[i] = (short)(s1 | s2);
        }

        return sb;
    }

    public byte[] getBuffer()
    {
        return buffer;
    }

    public void reset()
    {
        effectiveSize = 0;
        clearBuffer();
    }

    public void clearBuffer()
    {
        Arrays.fill(buffer, (byte)0);
    }

    public final int getTotalSize(){
        return totalSize;
    }
    public final int getBytesSize() {
        return size;
    }
    public final int getEffectiveSize() {
        return effectiveSize;
    }

    public final void setEffectiveSize(int size){
        if(size < 0){
            size = 0;
        }
        // Clamped to the range zero to capacity; with a capacity of 1024, requesting 2000 stores
        // 1024 and requesting -5 stores 0.
        effectiveSize = (size <= this.size) ? size : this.size;
    }

    public static ByteBuffer obtain(int size) {
        ByteBuffer buffer = null;
        synchronized (sRecyclerBuffers) {
            Iterator<ByteBuffer> iterator = sRecyclerBuffers.iterator();
            while (iterator.hasNext()) {
                buffer = iterator.next();
                // For a request of 1000 bytes, any pooled buffer with capacity 1000 to 5096 is
                // taken, the first one found winning.
                if (buffer.size >= size && buffer.size <= size + MAX_OFFSET_BUFFER) {
                    buffer.totalSize = size;
                    iterator.remove();
                    break;
                }
                buffer = null;

            }
        }

        if (buffer == null) {
            buffer = new ByteBuffer(size);
        }
        buffer.markUsed = true;
        // Reuse also zeroes the whole array, so stale data from the previous owner never leaks
        // through.
        buffer.reset();
        return buffer;
    }

    public void recycle() {

        // The flag is tested and cleared under the instance lock, so only the first recycle after
        // obtain reaches the pool and repeated calls do nothing.
        synchronized (this) {
            if (!markUsed) {
                return;
            }

            markUsed = false;
        }

        recycle(this);
    }

    private static void recycle(ByteBuffer buffer) {
        synchronized (sRecyclerBuffers) {
            // Buffers of 256 bytes or less lose their array and are not pooled, so they must not
            // be used after recycle.
            if (buffer.size <= MIN_RECYCLE_SIZE_THRESOLD) {
                buffer.release();
                return;
            }
            sRecyclerBuffers.addLast(buffer);
            // release the buffers which exceeds the MAX_BUFFER_SIZE
            while (sRecyclerBuffers.size() >= MAX_BUFFER_SIZE) {
                // Evicts oldest entries until fewer than 15 remain, but never the buffer just
                // added; adding to a pool of 14 drops one, leaving 14.
                ByteBuffer releaseBuffer = sRecyclerBuffers.peekFirst();
                if (releaseBuffer != buffer) {
                    sRecyclerBuffers.pollFirst();
                } else {
                    break;
                }
            }
        }
    }

    private void release() {
        buffer = null;
    }

}
