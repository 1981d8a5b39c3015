/*
 * Writes each chunk to a RandomAccessFile at the byte position passed in as offset. It truncates
 * or extends the file so that a rewrite from an earlier position replaces what followed it. On
 * devices matched by detectRockchip it uses writeAt, which seeks backwards only for large jumps.
 * Elsewhere, sequential mode skips repositioning whenever the position is inside the file.
 */
package privinix.support.audio.io;

import android.os.Build;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicInteger;

import privinix.support.audio.utils.AudioUtils;

/**
 * 按起始位置写入文件；在 RK30SDK 的 rockchip 设备上使用宽松的 seek 策略
 */
final class RockchipFileWriter extends AudioFileSink.AbstractRandomAccessWriter{

    private boolean sequential = false;
    /**
     * -1 means not yet checked; after the first check, 1 or 0 caches the detectRockchip result so
     * the Build fields need not be read again.
     */
    private AtomicInteger rockchipState = new AtomicInteger(-1);
    /**
     * Position of the last write or seek; writeAt compares against it to tell forward jumps from
     * backward ones.
     */
    private int preStartPosition = 0;

    public RockchipFileWriter(RandomAccessFile file, boolean sequential) {
        super(file);
        this.sequential = sequential;
    }

    @Override
    public void write(byte[] data, int offset, int len) throws IOException {
        final int position = offset;
        if (isRockchip()) {
            writeAt(data, position, len);
        } else {
            // A position past the end extends the file up to it before writing. For example,
            // position 5000 on a 4000-byte file sets the length to 5000 and writes there.
            if (position > file.length()) {
                file.setLength(position);
                file.seek(position);
            } else if (!sequential && position != -32768) {
                //-32768 表示不调整写入位置
                long filePointer = position;
                if (filePointer != file.getFilePointer()) {
                    //将这块永久删除
                    file.setLength(position);
                    file.seek(position);
                }
            }
            file.write(data, 0, len);
        }
        preStartPosition = position;
    }

    private boolean isRockchip() {
        if (rockchipState.get() == 1) {
            return true;
        }
        if (rockchipState.get() == 0) {
            return false;
        }

        boolean detected = detectRockchip();
        rockchipState.set(detected ? 1 : 0);
        return detected;
    }

    private static boolean detectRockchip() {
        return Build.MANUFACTURER != null &&
                AudioUtils.checkContain(Build.MANUFACTURER.toUpperCase(), "ROCKCHIP") &&
                Build.BRAND != null &&
                AudioUtils.checkContain(Build.BRAND.toUpperCase(), "ANDROID") &&
                Build.BOARD != null &&
                AudioUtils.checkContain(Build.BOARD.toUpperCase(), "RK30SDK");
    }


    public void writeAt(byte[] data, int offset, int len) throws IOException {
        long length = file.length();
        // An offset of 0 or below never moves the pointer, so the chunk goes at the current file
        // pointer.
        if (offset > 0) {
            if (offset >= preStartPosition) {
                if (offset > length) {
                    file.setLength(offset);
                    file.seek(offset);
                }
            } else if (offset < length && Math.abs(length - offset) > 44100) {
                //仅在回退距离较大时才 seek
                file.seek(offset);
            }
        }
        file.write(data, 0, len);
    }

    @Override
    public void seek(int skipLength) throws IOException {
        if (skipLength == -32768) {
            return;
        }
        long filePointer = skipLength;
        if (filePointer > file.length()) {
            file.setLength(filePointer);
            file.seek(filePointer);
        } else if (filePointer != file.getFilePointer()) {
            //将这块永久删除
            file.setLength(filePointer);
            file.seek(filePointer);
        }
        preStartPosition = skipLength;
    }

    @Override
    public String toString() {
        return "{" +
                "isRockChip30Sdk=" + rockchipState +
                ", " + "preStartPosition=" + preStartPosition +
                '}';
    }

}
