/*
 * Reads an M4A file through M4aDecoder as an AudioSource. The constructor checks the file exists,
 * initialises the decoder, optionally in stream mode, and keeps its M4AInformation; fillConfig
 * copies that information into the inherited AudioConfig, doRead decodes into the pooled buffer,
 * and the position, time and seek hooks forward to the decoder. close releases the decoder and
 * drops the reference, after which doRead returns -1. Factory builds one source per non-empty
 * path.
 */
package privinix.support.audio.source;

import com.tencent.karaoke.decodesdk.M4AInformation;
import com.tencent.karaoke.decodesdk.M4aDecoder;
import com.lordaren.ktv.log.KtvLog;

import quavolix.common.utils.CharSequenceUtils;
import quavolix.common.utils.FileUtils2;

import privinix.support.buffer.PooledSampleBuffer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class M4aAudioSource extends AudioSource {

    private M4aDecoder decoder;
    private M4AInformation info;
    private File file;
    private float loudness;

    private volatile boolean closed = false;

    public M4aAudioSource(File file, float loudness, boolean useStreamDecode) {
        this.file = file;
        this.loudness = loudness;

        decoder = new M4aDecoder();

        // A missing file makes the constructor throw RuntimeException, which also ends
        // Factory.createSources at that path.
        if (!FileUtils2.exists(file)) {
            throw new RuntimeException("file not found " + file.toString());
        }

        decoder.init(file.toString(), useStreamDecode);
        info = decoder.getAudioInformation();
    }

    public M4aAudioSource(File file, boolean useStreamDecode) {
        this(file, 0, useStreamDecode);
    }

    @Override
    public final File getFile() {
        return file;
    }

    @Override
    protected void fillConfig(AudioConfig config) {
        // Without decoder information only stereo and 44100 Hz are filled in; duration, bit rate,
        // frame size and loudness keep whatever the config held.
        if (info == null) {
            config.channels = 2;
            config.sampleRate = 44100;
        } else {
			long rate = info.getSampleRate();
            while (rate > 48000) rate /= 2;
			KtvLog.logDebug("M4AAudioSource","M4AAudioSource sampleRate = " + rate);
			info.setSampleRate(rate);
            config.channels = info.getChannels();
            config.sampleRate = info.getSampleRate();
            config.duration = info.getDuration();
            config.bitRate = info.getBitrate();
            config.frameSize = info.getFrameSize();
            // Zero when the two-argument constructor was used.
            config.loudness = loudness;
        }
    }

    @Override
    protected int doRead(PooledSampleBuffer buffer) throws Throwable {

        // Reads the field once so the null check and the decode call use the same reference even
        // if close clears the field meanwhile.
        M4aDecoder decoder = this.decoder;
        if (decoder == null) {
            return -1;
        }
        int len = buffer.getRequestedSize();
        // Requests of 512 bytes or fewer are refused with -1 and an error log, without calling the
        // decoder.
        if (len <= 512) {
            KtvLog.logError("M4AAudioSource","Invalid buffer size: " + len);
            return -1;
        }
		int decoded;
		try {
			decoded = decoder.decode(len, buffer.getData());
		} catch (Throwable e) {
			KtvLog.logError("M4AAudioSource","Decode exception: " + e.getMessage());
			return -1;
		}

        // -22 is handed back unchanged; every other result of 0 or less becomes -1 below.
        if (decoded == -22) {
			KtvLog.logInfo("M4AAudioSource","EOF onRead = " + decoded);
            return decoded;
        }

        if (decoded == 0) {
            KtvLog.logInfo("M4AAudioSource","DecoderPosition: " +  getDecodePositionOrZero() + "," + getFileSize());
        }

        // 解码结束或者为空
        if (decoded <= 0) {
			KtvLog.logInfo("M4AAudioSource","EOF onRead = " + decoded);
            return -1;
        }

        return decoded;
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
        // The cast keeps only the low 32 bits, so positions beyond Integer.MAX_VALUE do not reach
        // the decoder intact.
        return decoder.seekTo((int) position);
    }

    @Override
    public String describe() {
        if (file == null) return "";

        StringBuilder sb = new StringBuilder();
        sb.append("file:");
        sb.append(file.getPath());
        sb.append(",exist:");
        sb.append(file.exists());
        sb.append(",fileSize:");
        sb.append(file.length());
        if (info != null) {
            sb.append(" decoder information:");
            sb.append(info.toString());
        } else {
            sb.append(" empty decoder information!");
        }

        return sb.toString();
    }

    @Override
    public void close() throws IOException {
        // Set before release, so isClosed reports true even if release throws.
        closed = true;
        decoder.release();
        decoder = null;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    public long getFileSize() {
        if (file == null || !file.exists()) {
            return 0;
        } else {
            return file.length();
        }
    }

    @Override
    public String toString() {
        boolean fileExist = file != null && file.exists();
        String fileName = fileExist ? file.getName() : "unknown";
        long size = fileExist ? file.length() : 0;
        return "M4AAudioSource{ length =" + size + ", sourceFile=" + fileName + "}";
    }

    public static class Factory implements SourceFactory {

        /**
         * Empty paths are skipped, so the result can be shorter than filePath and its positions
         * need not match the input indexes. A non-empty loudnessList is read with the same index
         * as filePath and needs at least as many entries; a null or empty list gives every source
         * loudness 0.
         */
        @Override
        public AudioSource[] createSources(String[] filePath, long[] endTimes, float[] loudnessList, boolean useStreamDecode) {
            List<AudioSource> list = new ArrayList<AudioSource>();
            for (int i = 0; i < filePath.length; i++) {
                if (CharSequenceUtils.isEmpty(filePath[i])) {
                    continue;
                }
                if (loudnessList != null && loudnessList.length != 0) {
                    float vol = loudnessList[i];
                    LOG.write("SetDataSource.loudness not null,loudness=" + vol);
                    list.add(new M4aAudioSource(new File(filePath[i]), vol, useStreamDecode));
                } else {
                    LOG.write("SetDataSource.loudness is null");
                    list.add(new M4aAudioSource(new File(filePath[i]), useStreamDecode));
                }
            }
            return list.toArray(new AudioSource[0]);
        }
    }
}
