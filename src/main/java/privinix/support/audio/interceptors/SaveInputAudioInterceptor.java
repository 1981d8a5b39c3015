/*
 * Records the PCM frames a speaker's reader produces into a file on disk. When devices are
 * prepared it opens an asynchronous PCM sink on the disk IO looper and subscribes to the speaker's
 * reader; each frame is appended to the sink, and a seek from the reader moves the sink's write
 * position. On release it unsubscribes and closes the sink. If the release reports success and the
 * encrypted mode is on, it then turns the raw file into a sibling ".ecm" file through PcmConverter
 * and deletes the raw file.
 */
package privinix.support.audio.interceptors;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.lordaren.ktv.config2.SdkConfig;

import quavolix.common.utils.FileUtils2;

import java.io.File;

import privinix.support.audio.AudioInterceptor;
import privinix.support.audio.AudioSpeaker;
import privinix.support.audio.PcmReader;
import privinix.support.audio.io.AudioFileSink;
import privinix.support.audio.io.AudioPcmFile;
import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.utils.LogWriter;
import privinix.support.audio.utils.PcmConverter;
import privinix.support.buffer.PooledSampleBuffer;

public class SaveInputAudioInterceptor extends AudioInterceptor implements PcmReader.PcmStateListener, PcmReader.FrameListener {
    private static final String TAG = "HIAudioInterceptor";

    private static final String PCM_FILE_NAME = ".pcm";
    private static final String ENCRYPTED_PCM_FILE_NAME = ".ecm";

    private PcmReader pcmReader;
    private AudioFileSink inputFile;
    private File targetFile;

    private final LogWriter LOG = new LogWriter(TAG, SdkConfig.getInstance().isDevMode());
    private final boolean encryptInputAudio;

    /**
     * In encrypted mode the recording is made first under the ".pcm" name (for example "song.ecm"
     * becomes "song.pcm") and converted back to ".ecm" on release. A name without ".ecm" is left
     * unchanged.
     */
    public SaveInputAudioInterceptor(File targetFile, boolean encryptInputAudio) {
        this.encryptInputAudio = encryptInputAudio;
        if (encryptInputAudio) {
            this.targetFile = new File(targetFile.getParentFile(), targetFile.getName().replace(ENCRYPTED_PCM_FILE_NAME, PCM_FILE_NAME));
        } else {
            this.targetFile = targetFile;
        }
    }

    @Override
    protected void onInterceptAudioSpeakerRelease(AudioSpeaker speaker, boolean currentTask, boolean success) throws Throwable {
        // Unsubscribing first keeps frames from arriving at a sink that is about to be closed.
        if (pcmReader != null) {
            pcmReader.removeListener(this);
        }
        if (inputFile != null) {
            inputFile.close();
        }
        pcmReader = null;

        // The conversion runs only after a successful release, once the sink is closed.
        if (success) {
            if (encryptInputAudio) {
                encryptAudioFile();
            }
            LOG.write("write file success " + inputFile);
        } else {
            LOG.write("stop when not finish " + inputFile);
        }
    }

    /**
     * Derives the ".ecm" path from the recorded file by the reverse suffix swap. It clears any old
     * output, makes missing parent folders, and fills the new file with PcmConverter.copyPcm.
     */
    private void encryptAudioFile() {
        try {
            File ecm = new File(inputFile.getFile().getParentFile(), inputFile.getFile().getName().replace(PCM_FILE_NAME, ENCRYPTED_PCM_FILE_NAME));
            FileUtils2.deleteRecursively(ecm);
            if (!ecm.getParentFile().exists()) {
                ecm.getParentFile().mkdirs();
            }
            ecm.createNewFile();
            PcmConverter converter = PcmConverter.INSTANCE;
            int ret = converter.copyPcm(inputFile.getFile().getAbsolutePath(), ecm.getAbsolutePath());
            LOG.write("pcm result: " + ret);
            // A non-zero result removes the partial output.
            if (ret != 0) {
                FileUtils2.deleteRecursively(ecm);
            }
        } catch (Exception exception) {
            LOG.write("write error: " + exception);
        } finally {
            // The raw PCM file is deleted in every case, whether the conversion succeeded, failed
            // or threw.
            FileUtils2.deleteRecursively(inputFile.getFile());
        }
    }

    @Override
    protected void onInterceptAudioDevicesPrepared(AudioSpeaker speaker, AudioConfig inputConfig, AudioConfig outputConfig, AudioOutput output) throws Throwable {
        // The sink must exist before the listener is added, because each frame callback writes to
        // it.
        inputFile = new AudioPcmFile(targetFile, getDiskIoLooper());
        inputFile.useAsync();


        pcmReader = speaker.getSpeakerInstance();
        pcmReader.addListener(this);
    }

    @Override
    public void onReceiveAudioFrame(PooledSampleBuffer bufferOwner, int offset, int inputBytes, boolean eof) {
        try {
            // Catching here keeps a failed write from reaching the reader that delivers the frame.
            inputFile.write(bufferOwner.getData(), offset, bufferOwner.getEffectiveSize());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onNotWorkPcmReader() {

    }

    @Override
    public void onSeekPcmReader(long offset) {
        if (inputFile != null) {
            // The sink's position follows the reader, so later frames are written from the new
            // offset.
            inputFile.seek(offset);
        }
        if (targetFile != null) {
            LOG.write("write file exists: " + targetFile.exists()
                    + ", canWrite: " + targetFile.canWrite());
        }
        LOG.write("write file success " + inputFile);
    }
}
