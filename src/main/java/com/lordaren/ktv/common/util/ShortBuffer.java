/*
 * Wraps a short array allocated once at the given capacity, plus a size count that callers set and
 * read independently of the array.
 */
package com.lordaren.ktv.common.util;

public class ShortBuffer {
    private short[] data;
    private int size = 0;
    private int capacity;

    public ShortBuffer(int capacity) {
        this.capacity = capacity;
        data = new short[capacity];
    }

    public int getSize() {
        return size;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public short[] getData() {
        return data;
    }
}
