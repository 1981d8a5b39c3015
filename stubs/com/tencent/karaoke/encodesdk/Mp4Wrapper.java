// Stand-in for the vendor's native m4a muxer. It writes the AAC frames it receives (ADTS-framed, as
// the platform encoder path hands them over) to the file unchanged, as an ADTS stream.
package com.tencent.karaoke.encodesdk;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Mp4Wrapper {
    private OutputStream out;

    public int init(String path, int channelCount, int sampleRate, int samplesPerFrame) {
        try {
            out = new FileOutputStream(path);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public int writeAudio(byte[] data, int size) {
        if (out == null) return -1;
        try {
            out.write(data, 0, size);
            return size;
        } catch (IOException e) {
            return -1;
        }
    }

    public int optimize() {
        return release();
    }

    public int release() {
        if (out == null) return 0;
        try {
            out.close();
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            out = null;
        }
    }
}
