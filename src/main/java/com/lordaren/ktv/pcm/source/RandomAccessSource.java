/*
 * Adapts a RandomAccessFile to PcmSource by passing each call straight through; positions and
 * length are file byte offsets.
 */
package com.lordaren.ktv.pcm.source;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Description: 底层数据，支持从任意位置开始读取
 */
public class RandomAccessSource implements PcmSource {
    private RandomAccessFile file;

    public RandomAccessSource(RandomAccessFile file){
        this.file = file;
    }

    @Override
    public long length() throws IOException {
        return file.length();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // RandomAccessFile.read returns -1 at end of file, which matches the interface's
        // end-of-stream value.
        return file.read(buffer);
    }

    @Override
    public void seek(long bytePosition) throws IOException {
        file.seek(bytePosition);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }

    @Override
    public long getCurrentPointer() throws IOException {
        return file.getFilePointer();
    }
}
