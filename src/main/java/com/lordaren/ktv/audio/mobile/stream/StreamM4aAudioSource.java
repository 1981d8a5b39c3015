package com.lordaren.ktv.audio.mobile.stream;

import android.webkit.URLUtil;

import com.tencent.karaoke.decodesdk.M4AInformation;
import com.tencent.karaoke.decodesdk.M4aDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.source.AudioSource;
import privinix.support.buffer.PooledSampleBuffer;
import quavolix.common.utils.CharSequenceUtils;

/**
 * Decodes an m4a given by a network address or by a local path with M4aDecoder. Unlike
 * M4aAudioSource the path need not name an existing file when the source is built.
 */
public class StreamM4aAudioSource extends AudioSource {

    private M4aDecoder decoder;
    private final M4AInformation info;
    private final String path;
    private final float loudness;
    private volatile boolean closed = false;

    public StreamM4aAudioSource(String path, float loudness, boolean useStreamDecode) {
        this.path = path;
        this.loudness = loudness;
        decoder = new M4aDecoder();
        // The decoder is set up and its information read once, here. info may be null, and
        // fillConfig allows for that.
        decoder.init(path, useStreamDecode);
        info = decoder.getAudioInformation();
    }

    // False for a network address.
    public boolean isFileSource() {
        return !URLUtil.isNetworkUrl(path);
    }

    @Override
    public File getFile() {
        return isFileSource() ? new File(path) : null;
    }

    @Override
    protected void fillConfig(AudioConfig config) {
        // Without decoder information, falls back to stereo at 44100 Hz and leaves duration, bit
        // rate, frame size and loudness unset.
        if (info == null) {
            config.channels = 2;
            config.sampleRate = 44100;
            return;
        }
        config.channels = info.getChannels();
        config.sampleRate = info.getSampleRate();
        config.duration = info.getDuration();
        config.bitRate = info.getBitrate();
        config.frameSize = info.getFrameSize();
        config.loudness = loudness;
    }

    // -22 (end of stream) is passed through; other non-positive results become -1.
    @Override
    protected int doRead(PooledSampleBuffer buffer) throws Throwable {
        // Read into a local once, so the null check and the decode use the same reference even if
        // close clears the field.
        M4aDecoder decoder = this.decoder;
        if (decoder == null) {
            return -1;
        }
        int decoded = decoder.decode(buffer.getRequestedSize(), buffer.getData());
        return decoded == -22 || decoded > 0 ? decoded : -1;
    }

    @Override
    protected long getDecodePosition() throws Throwable {
        return decoder.getDecodePosition();
    }

    @Override
    protected long getCurrentTime() throws Throwable {
        return decoder.getCurrentTime();
    }

    @Override
    protected int doSeek(long position) throws Throwable {
        // seekTo takes an int, so the position is narrowed.
        return decoder.seekTo((int) position);
    }

    @Override
    public String describe() {
        return "stream:" + path + (info != null ? " decoder information:" + info : " empty decoder information!");
    }

    @Override
    public void close() {
        // closed is set first, so isClosed is true while release runs. The field is cleared before
        // release, so later reads return -1 and a second close releases nothing.
        closed = true;
        M4aDecoder decoder = this.decoder;
        this.decoder = null;
        if (decoder != null) {
            decoder.release();
        }
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    public static class Factory implements SourceFactory {

        @Override
        public AudioSource[] createSources(String[] filePath, long[] endTimes, float[] loudnessList, boolean useStreamDecode) {
            List<AudioSource> list = new ArrayList<>();
            for (int i = 0; i < filePath.length; i++) {
                // Empty paths are skipped, so the result may have fewer sources than filePath.
                if (CharSequenceUtils.isEmpty(filePath[i])) {
                    continue;
                }
                // A non-empty loudnessList is indexed by the same i as filePath, so it must be at
                // least as long. Null or empty gives loudness 0.
                float loudness = loudnessList != null && loudnessList.length != 0 ? loudnessList[i] : 0;
                list.add(new StreamM4aAudioSource(filePath[i], loudness, useStreamDecode));
            }
            return list.toArray(new AudioSource[0]);
        }
    }
}
