// Stand-in for the vendor's native m4a decoder. It reads the file's information from the mp4 boxes
// (mdhd time scale/duration, mp4a channels/sample rate) and decodes to silence of that length.
package com.tencent.karaoke.decodesdk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class M4aDecoder extends AbstractM4aDecoder {
    private M4AInformation info;
    private long positionBytes;

    @Override public int init(String filePath) { return init(filePath, null, false); }
    @Override public int init(String obbM4aFile, String oriM4aFile) { return init(obbM4aFile, oriM4aFile, false); }
    @Override public int init(String filePath, boolean isEncrypt) { return init(filePath, null, isEncrypt); }

    @Override
    public int init(String obbM4aFile, String oriM4aFile, boolean isEncrypt) {
        File file = new File(obbM4aFile == null ? "" : obbM4aFile);
        long[] found = new long[4]; // time scale, duration, channels, sample rate
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            parse(in, 0, in.length(), found);
        } catch (IOException e) {
            return -1;
        }
        if (found[0] == 0 || found[3] == 0) return -2;
        int durationMs = (int) (found[1] * 1000 / found[0]);
        int bitrate = durationMs > 0 ? (int) (file.length() * 8000 / durationMs) : 0;
        info = new M4AInformation(found[3], (int) Math.max(1, found[2]), durationMs, bitrate, 1024);
        positionBytes = 0;
        return 0;
    }

    private static void parse(RandomAccessFile in, long start, long end, long[] found) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
            int header = 8;
            if (size == 1) { size = in.readLong(); header = 16; } else if (size == 0) size = end - pos;
            if (size < header) return;
            switch (type) {
                case "moov": case "trak": case "mdia": case "minf": case "stbl":
                    parse(in, pos + header, pos + size, found);
                    break;
                case "stsd":
                    parse(in, pos + header + 8, pos + size, found);
                    break;
                case "mdhd":
                    if (found[0] == 0) {
                        boolean v1 = in.readByte() == 1;
                        in.skipBytes(v1 ? 19 : 11);
                        long scale = in.readInt() & 0xffffffffL;
                        long duration = v1 ? in.readLong() : in.readInt() & 0xffffffffL;
                        found[0] = scale;
                        found[1] = duration;
                    }
                    break;
                case "mp4a":
                    in.skipBytes(16);
                    found[2] = in.readUnsignedShort();
                    in.skipBytes(6);
                    found[3] = in.readUnsignedShort();
                    break;
                default:
                    break;
            }
            pos += size;
        }
    }

    private long bytesPerSecond() {
        return info.getSampleRate() * info.getChannels() * 2;
    }

    @Override public M4AInformation getAudioInformation() { return info; }

    @Override
    public int decode(int bufLen, byte[] buffer) {
        if (info == null) return -1;
        long total = bytesPerSecond() * info.getDuration() / 1000;
        int n = (int) Math.min(bufLen, total - positionBytes);
        if (n <= 0) return 0;
        java.util.Arrays.fill(buffer, 0, n, (byte) 0);
        positionBytes += n;
        return n;
    }

    @Override
    public int decode(int bufLen, byte[] buffer, int bufLen2, byte[] buffer2) {
        long before = positionBytes;
        int n = decode(bufLen, buffer);
        if (n > 0 && buffer2 != null) {
            positionBytes = before;
            decode(Math.min(n, bufLen2), buffer2);
        }
        return n;
    }

    @Override public int decodeSnapShot(int bufLen, byte[] buffer, int stepLength) { return decode(bufLen, buffer); }

    @Override
    public int seekTo(int time) {
        if (info == null) return -1;
        positionBytes = bytesPerSecond() * Math.max(0, Math.min(time, info.getDuration())) / 1000 / 2 * 2;
        return 0;
    }

    @Override public int getCurrentTime() { return info == null ? 0 : (int) (positionBytes * 1000 / bytesPerSecond()); }
    @Override public int getDecodePosition() { return (int) positionBytes; }
    @Override public int getDuration() { return info == null ? 0 : info.getDuration(); }
    @Override public int getFrameSize() { return info == null ? 1024 : info.getFrameSize(); }
    @Override public int release() { info = null; return 0; }
}
