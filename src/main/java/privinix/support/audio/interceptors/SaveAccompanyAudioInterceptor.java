/*
 * Writes every permanent audio frame to a PCM file through an AudioPcmFile sink, encrypting the
 * bytes with a MediaCipher. The sink is created on device preparation, set to write asynchronously
 * on the disk IO looper, enabled only when GlobalConfig's PCM log flag is on, and given this
 * interceptor as its encryptor. Release closes the sink and then the cipher.
 */
package privinix.support.audio.interceptors;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.lordaren.ktv.common.util.GlobalConfig;

import java.io.File;

import privinix.support.audio.AudioInterceptor;
import privinix.support.audio.AudioSpeaker;
import privinix.support.audio.io.AudioFileSink;
import privinix.support.audio.io.AudioPcmFile;
import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.source.AudioSource;
import privinix.support.audio.utils.LogWriter;
import privinix.support.buffer.MediaCipher;
import privinix.support.buffer.PooledSampleBuffer;

public class SaveAccompanyAudioInterceptor extends AudioInterceptor implements AudioFileSink.Encryptor {
    private final LogWriter LOG = new LogWriter("KtvPlayer", false);
    private final MediaCipher mCryptor = new MediaCipher();
    private AudioFileSink pcmFile;
    private File targetFile;

    public SaveAccompanyAudioInterceptor(File targetFile) {
        this.targetFile = targetFile;
    }

    @Override
    protected void onInterceptAudioDevicesPrepared(AudioSpeaker speaker, AudioConfig config, AudioConfig otherConfig, AudioOutput output) throws Throwable {
        pcmFile = new AudioPcmFile(targetFile, getDiskIoLooper());
        pcmFile.useAsync();
        boolean enabled = GlobalConfig.INSTANCE.getPcmLogEnabled().get();
        pcmFile.setEnabled(enabled);
        pcmFile.setEncryptor(this);
        LOG.write("config = " + config);
    }

    @Override
    protected void onInterceptAudioSpeakerRelease(AudioSpeaker speaker, boolean isFinal, boolean isForced) throws Throwable {
        if (pcmFile != null) {
            pcmFile.close();
        }
        mCryptor.close();
    }

    @Override
    protected void onInterceptPermanentAudioFrame(AudioSpeaker speaker, AudioSource source, PooledSampleBuffer buffer) throws Throwable {
        // Null and empty frames are skipped, so the sink only receives actual data.
        if (buffer == null) {
            return;
        }
        if (buffer.getEffectiveSize() <= 0) {
            return;
        }
        // pcmFile is created in device preparation; this write relies on that having happened.
        pcmFile.write(buffer.getData(), -32768, buffer.getEffectiveSize());
    }

    @Override
    public int encrypt(int bytePos, byte[] plainText, int count) {
        return mCryptor.encrypt(bytePos, plainText, count);
    }
}
