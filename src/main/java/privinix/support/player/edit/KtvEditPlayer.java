/*
 * Plays a mic recording and an accompaniment, read as 16-bit stereo 44.1 kHz PCM, decrypting .ecm
 * chunks, pitch-shifting the accompaniment and running the mic through a reverb effect chain, then
 * mixes both and writes the result to a PcmWriter, optionally beside a muted looping video. Public
 * methods only set flags or post messages to a Handler on one static looper thread, and all setup,
 * playback and release run there. The expected order is prepare, then scheduleStart, which builds
 * the pipeline and starts either the video or the audio loop; a video start or failure then
 * triggers the audio loop. stop posts a release that ends with onStop or onError. The play
 * position is a byte offset that PlaybackClock turns into milliseconds for listeners and the video
 * render.
 */
package privinix.support.player.edit;

import android.os.Handler;
import android.os.Message;

import com.tencent.karaoke.audiobasesdk.MixConfig;
import com.tencent.karaoke.audiobasesdk.audiofx.AudioEffectChain;
import com.tencent.karaoke.audiobasesdk.audiofx.PitchShift;
import com.tencent.karaoke.download.model.SongPreviewInfo;
import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.qqmusicsdk.player.render.VideoRenderFactory;
import com.lordaren.ktv.log.KtvLog;

import quavolix.common.utils.Logger2;
import quavolix.common.utils.LooperThread;
import quavolix.common.utils.ResourceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import privinix.support.audio.PcmWriter;
import privinix.support.audio.devices.AudioDeviceDriverManager;
import privinix.support.audio.utils.AudioFileReader;
import privinix.support.audio.utils.AudioMixer;
import privinix.support.audio.utils.AudioUtils;
import privinix.support.buffer.MediaCipher;
import privinix.support.buffer.PooledSampleBuffer;
import privinix.support.video.PlaybackState;
import privinix.support.video.renderscreen.RenderScreenCenter;
import privinix.support.video.renderscreen.RenderType;
import privinix.support.video.renders.BaseVideoRender;
import privinix.support.video.renders.BaseVideoRender2;
import privinix.support.video.request.VideoRequestItem;
import privinix.support.video.request.VideoRequestQueue;

public class KtvEditPlayer implements Handler.Callback {
    private static final String TAG = "KtvEditPlayer";
    /**
     * Static, so every instance's handler, and the looper given to every video render it creates,
     * share this one thread; messages from all players are handled one at a time in posting order.
     */
    private static final LooperThread workerThread = new LooperThread("KtvEditPlayer");
    private static Logger2.LogBuilder logBuilder = Logger2.tag("KtvEditPlayer");

    private PlaybackRequest request;

    private AudioEffectChain effectChain = null;
    private PitchShift pitchShifter = null;
    private AudioParams audioParams;
    private Handler handler = null;
    private PcmWriter pcmWriter;

    /**
     * Set on the worker when MSG_start runs startInternal and cleared again if that throws; it
     * blocks a second start and any later prepare.
     */
    private boolean started = false;
    /**
     * Set by stop() on the caller's thread and by releaseResources; once true the render loop
     * breaks at its next check, and prepare, start, key shift and rewind are ignored.
     */
    private boolean stopped = false;

    private AudioFileReader accReader;
    private AudioFileReader micReader;

    /**
     * Created only for paths ending in .ecm; each decrypts a chunk in place, keyed by the file
     * offset the chunk was read from.
     */
    private MediaCipher accEcmDecoder;
    private MediaCipher micEcmDecoder;

    private BaseVideoRender2 mvRender;

    /**
     * Length of the longer file in milliseconds, sent as the total in every onProgress call; no
     * progress is reported while it is zero.
     */
    private int durationMs = 0;
    /**
     * Last requested key shift and reverb ids, cached so startInternal can apply values set before
     * the effect chain exists.
     */
    private int keyShift = 0;
    private int reverbIdA = 0;
    private int reverbIdB = 0;
    /**
     * Shared with EditPlayerWrapper, which writes volumes, delay and channel into it from its
     * caller's thread; it is passed to every mix call, so changes apply from the next chunk.
     */
    private MixConfig mixConfig = new MixConfig();
    private AudioMixer mixer;

    /**
     * Byte offset into the PCM files of the last position set by updatePosition; PlaybackClock
     * derives the reported time from it.
     */
    private int bytePosition = 0;

    private PlaybackClock timeline = new PlaybackClock();

    private ArrayList<PlayerListener> listeners = new ArrayList<>();

    private String errorMessage = null;

    /**
     * Volatile because pause and resume write it from the caller's thread while the render loop
     * polls it on the worker thread.
     */
    private volatile boolean running = true;

    // 1: video enabled, 2: picture only
    private int videoState = 2;
    /**
     * The videoState last reported to listeners by dispatchVideoSource; starting at 0 lets the
     * first dispatch always go through.
     */
    private int lastVideoState = 0;

    public KtvEditPlayer() {
        handler = new Handler(workerThread.getLooper(), this);
    }

    private void cancelPicture() {
        handler.removeMessages(MSG_play_pic);
    }

    /**
     * A loop already running on the worker stops at its next iteration check; removing queued play
     * messages keeps a stale one from restarting it.
     */
    public synchronized final void pause() {
        this.running = false;

        this.handler.removeMessages(MSG_play_audio);
    }

    /**
     * The posted message starts a new render loop, which seeks afresh to the video's position when
     * a render exists, otherwise to startMs or 0, not to bytePosition.
     */
    public synchronized final void resume() {
        this.running = true;

        this.handler.sendEmptyMessage(MSG_play_audio);
    }

    public KtvEditPlayer addListener(PlayerListener listener) {
        listeners.add(listener);
        return this;
    }

    public MixConfig getMixConfig() {
        return mixConfig;
    }

    /**
     * The request is stored on the worker when MSG_prepare runs, and only if the player has
     * neither started nor stopped; videoState set here decides in startVideo between a real video
     * and the picture.
     */
    public KtvEditPlayer prepare(PlaybackRequest request, boolean enabledVideo){
        RenderScreenCenter.getInstance().clearTexture(RenderType.KTV);

        videoState = enabledVideo ? 1: 2;

        Message msg = Message.obtain(handler, MSG_prepare, request);
        msg.sendToTarget();

        if (!enabledVideo) {
            cancelPicture();
        }
        return this;
    }

    private void setRequest(PlaybackRequest request){
        this.request = request;
    }

    /**
     * Replaces any pending start, so repeated calls push the start back instead of running it
     * twice; a prepare called earlier is queued ahead of it on the same looper.
     */
    public final void scheduleStart() {
        handler.removeMessages(MSG_start);
        handler.sendEmptyMessageDelayed(MSG_start, 1500);
    }

    /**
     * Setting stopped at once ends the render loop at its next check without waiting for the
     * queue; the release and the final listener callback happen when MSG_stop is handled.
     */
    public synchronized final void stop() {
        stopped = true;
        handler.sendEmptyMessage(MSG_stop);
        logBuilder.log("call stop()");
    }

    /**
     * Runs on the worker for MSG_start and builds the whole pipeline; notifyPrepared must stay
     * last because it starts video or audio, which need the readers, writer, mixer and effect
     * chain set up above.
     */
    private void startInternal() throws IOException {
        accReader = new AudioFileReader(request.accPath, false);
        micReader = new AudioFileReader(request.micPath, false);

        // Fails only when neither file opens; with one readable file playback still goes ahead.
        if ((!accReader.isOpen()) && (!micReader.isOpen())) {
            throw new IOException("accFile or micFile file not found!");
        }

        KtvLog.logDebug(TAG,"startInternal: " + micReader.getLength() + ", " + accReader.getLength());

        // Example: a 1,764,000-byte file gives 10,000 ms, since 16-bit stereo at 44100 Hz is
        // 176,400 bytes per second.
        durationMs = (int) Math.max(micReader.getLength(), accReader.getLength());
        durationMs = bytesToMs(durationMs);
        KtvLog.logDebug(TAG,"duration " + durationMs);

        mixer = new AudioMixer();
        mixer.init(mixConfig);

        AudioOutputInstaller outputInstaller = null;
        // The installer tagged PCMWriter.constructor is requested only when isBajinOutputInstalled
        // is false; if none comes back, the default installer is used.
        if (!AudioDeviceDriverManager.getInstance().isBajinOutputInstalled()) {
            outputInstaller = AudioDeviceDriverManager.getInstance().getOutputInstaller("PCMWriter.constructor");
        }
        AudioOutputInstaller defaultInstaller = AudioDeviceDriverManager.getInstance().getDefaultOutputInstaller();
        if (outputInstaller == null) {
            outputInstaller = defaultInstaller;
        }

        try {
            audioParams = new AudioParams();
            // These values match bytesToMs and the 44100 Hz two-channel setup of the effect chain
            // and pitch shifter; positions and durations depend on them agreeing.
            audioParams.bitDepth = 2;
            audioParams.channelCount = 2;
            audioParams.sampleRate = 44100L;

            KtvLog.logDebug(TAG,"PCMWriter.<init> installer : " + outputInstaller);
            pcmWriter = new PcmWriter(audioParams, outputInstaller).start();

        } catch (Throwable t) {
            // Closes any writer built before the failure and rethrows as IOException, so MSG_start
            // handling records the error and posts a stop that reports onError.
            t.printStackTrace();

            ResourceUtils.closeQuietly(pcmWriter);
            pcmWriter = null;
            throw new IOException(t);
        }

        effectChain = new AudioEffectChain();
        effectChain.init(44100, 2, null);
        effectChain.setReverbEnabled(true);
        effectChain.setReverbId(reverbIdA, reverbIdB);

        // A key shift of zero leaves pitchShifter unset, so the loop copies the accompaniment
        // through unshifted.
        if(keyShift != 0){
            applyKeyShift(keyShift);
        }

        // Decryption is chosen per file by its .ecm suffix, so an encrypted and a plain file can
        // be mixed together.
        if(request.accPath.endsWith(".ecm")){
            accEcmDecoder = new MediaCipher();
        }else{
            accEcmDecoder = null;
        }

        if(request.micPath.endsWith(".ecm")){
            micEcmDecoder = new MediaCipher();
        }else{
            micEcmDecoder = null;
        }

        notifyPrepared();
    }

    /**
     * The pitch shifter is created on first use and only retuned after that, and once created it
     * stays in the accompaniment path even when set back to zero; the same value also goes to the
     * effect chain's voice key shift, which processes the mic.
     */
    private void applyKeyShift(int value){
        if(pitchShifter == null){
            pitchShifter = new PitchShift();
            pitchShifter.init(44100,2);
            pitchShifter.setPitchShift(value);
        }else{
            pitchShifter.setPitchShift(value);
        }

        if(effectChain != null){
            effectChain.setVoiceShiftKeyShift(value);
        }
    }

    /**
     * Listener exceptions are swallowed so one listener cannot block the start. When startVideo
     * starts no render, the audio loop is posted right away; otherwise it waits for the render's
     * start or stop message.
     */
    private void notifyPrepared() {
        try{
            for (PlayerListener listener : listeners) {
                listener.onPrepare(mixConfig, request.accPath, request.micPath);
            }
        }catch (Exception ex){}

        try {
            for (PlayerListener listener : listeners) {
                listener.onProgress(0, durationMs);
            }
        } catch (Throwable t) {}

        if(!startVideo()){
            handler.sendEmptyMessage(MSG_play_audio);
        }
    }

    /**
     * If the effect chain does not exist yet, MSG_reverb is ignored and startInternal applies the
     * cached ids instead.
     */
    public void setReverb(int reverbIdA, int reverbIdB) {
        this.reverbIdA = reverbIdA;
        this.reverbIdB = reverbIdB;

        Message msg = Message.obtain(handler, MSG_reverb, reverbIdA, reverbIdB);
        msg.sendToTarget();
    }

    /**
     * Runs on the worker and holds it until pause, stop, end of data, endMs or an error; messages
     * posted meanwhile, such as reverb or key shift changes, are handled only after it returns.
     */
    private void renderLoop() {
        if(!running){
            return;
        }

        PooledSampleBuffer micBuffer = null;
        PooledSampleBuffer accBuffer = null;
        PooledSampleBuffer micBufferEffected = null;
        PooledSampleBuffer accBufferShifted = null;
        PooledSampleBuffer mixedBuffer = null;

        int readBytes = 0;

        try {
            // With a video render the audio starts at the video's current position so both stay in
            // step; otherwise at startMs converted to bytes, or at 0.
            int position = mvRender != null ? AudioUtils.timeMsToBytePosition(mvRender.getCurrentPosition())
                    : (request.startMs > 0 ?  AudioUtils.timeMsToBytePosition(request.startMs) : 0);

            updatePosition(position);

            // Both readers seek to the same offset so the two tracks stay aligned.
            accReader.seek(position);
            micReader.seek(position);

            while (!stopped && (pcmWriter != null) && running) {
                // Read from fiie
                micBuffer = acquireBuffer(micBuffer, true);
                // acquireBuffer allocates each buffer from the writer on the first pass and resets
                // the same buffers on later passes.
                mixedBuffer = acquireBuffer(mixedBuffer, true);
                accBuffer = acquireBuffer(accBuffer, true);
                micBufferEffected = acquireBuffer(micBufferEffected, false);
                accBufferShifted = acquireBuffer(accBufferShifted, false);

                // Offsets are captured before reading because the cipher needs the file position
                // where each chunk starts.
                long accReadPosition = accReader.getPosition();
                long micReadPosition = micReader.getPosition();

                int micReadBytes = micReader.read(micBuffer.getData(), 0, micBuffer.getRequestedSize());
                int accReadBytes = accReader.read(accBuffer.getData(), 0, accBuffer.getRequestedSize());

                if(micReadBytes <= 0){
                    micBuffer.reset(true);
                }

                if(accReadBytes <= 0){
                    accBuffer.reset(true);
                }

                // With both tracks at their end, rewind re-runs notifyPrepared, which restarts the
                // video or posts a new play message, so the section plays again from its start
                // position.
                if ((micReadBytes <= 0) && (accReadBytes <= 0)) {
                    rewind();
                    break;
                }
                // The longer read sets the chunk length, so the shorter track is padded rather
                // than cut.
                readBytes = Math.max(micReadBytes, accReadBytes);

                // Zero unused PCMWriter buffer
                readBytes = readBytes < 0 ? 0 : readBytes;
                // Zeroes from readBytes minus the current effective size up to readBytes when that
                // start is positive and the effective size is not zero; e.g. readBytes 4096 and
                // effective size 1024 clear bytes 3072 to 4095.
                int micFillFrom = readBytes - micBuffer.getEffectiveSize();
                if (micFillFrom > 0 && readBytes != micFillFrom) {
                    Arrays.fill(micBuffer.getData(), micFillFrom, readBytes, (byte) 0);
                }

                int accFillFrom = readBytes - accBuffer.getEffectiveSize();
                if (accFillFrom > 0 && readBytes != accFillFrom) {
                    Arrays.fill(accBuffer.getData(), accFillFrom, readBytes, (byte) 0);
                }

                // Both inputs get the same length so the later stages see aligned chunks.
                micBuffer.setEffectiveSize(readBytes);
                accBuffer.setEffectiveSize(readBytes);

                // A local snapshot, so the null check and the process call below use the same
                // reference.
                final PitchShift pitchShifter = this.pitchShifter;

                if (stopped) {
                    break;
                }

                //ecm
                if (accEcmDecoder != null) {
                    // Decrypts in place; if fewer bytes decrypt than were read, the chunk is
                    // dropped and the loop goes on to the next one, since the readers have already
                    // moved past it.
                    if (accReadBytes > 0) {
                        int decByte = accEcmDecoder.decrypt(accReadPosition, accBuffer.getData(), accReadBytes);
                        if (accReadBytes != decByte) {
                            accBuffer.setEffectiveSize(0);
                            continue;
                        }
                    }
                }
                if (micEcmDecoder != null) {
                    if (micReadBytes > 0) {
                        int decByte = micEcmDecoder.decrypt(micReadPosition, micBuffer.getData(), micReadBytes);
                        if (micReadBytes != decByte) {
                            micBuffer.setEffectiveSize(0);
                            continue;
                        }
                    }
                }

                // PitchShift - Acc
                if (pitchShifter != null) {
                    // The shifted size can differ from the input size, so the output buffer takes
                    // whatever process returns.
                    int outSize = pitchShifter.process(accBuffer.getData(), accBuffer.getEffectiveSize(), accBufferShifted.getData(), accBufferShifted.getRequestedSize());
                    accBufferShifted.setEffectiveSize(outSize);
                } else {
                    // No pitch shift ...
                    accBufferShifted.copyFrom(accBuffer);
                }

                if (stopped) {
                    break;
                }

                // AudioEffect - Mic
                int outSize = effectChain.process(micBuffer.getData(), micBuffer.getEffectiveSize(), micBufferEffected.getData(), micBufferEffected.getRequestedSize());

                // The effect chain applies reverb and the voice key shift to the mic, and its
                // output length can differ from the input.
                micBufferEffected.setEffectiveSize(outSize);

				// Unique buffer length
                outSize = Math.max(micBufferEffected.getEffectiveSize(), accBufferShifted.getEffectiveSize());
                // E.g. mic output of 4000 bytes and accompaniment of 4096 bytes both become 4096,
                // so the mixer gets equal lengths.
                micBufferEffected.setEffectiveSize(outSize);
                accBufferShifted.setEffectiveSize(outSize);

                // Mix audios
                outSize = mixer.mix(accBufferShifted.getData(), accBufferShifted.getEffectiveSize(), micBufferEffected.getData(), micBufferEffected.getEffectiveSize()
                        , mixedBuffer.getData(), mixedBuffer.getRequestedSize(), mixConfig);

                // The mix reads mixConfig on every call, so volume, delay and channel changes from
                // the wrapper take effect from the next chunk.
                mixedBuffer.setEffectiveSize(outSize);

                if (outSize > 0) {
                    // Only non-empty output is written and advances bytePosition; updatePosition
                    // returning false at endMs triggers the same rewind as end of data.
                    pcmWriter.write(mixedBuffer);

                    if(!updatePosition(bytePosition + mixedBuffer.getEffectiveSize())){
                        rewind();
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any failure records errorMessage and calls stop(), so MSG_stop releases everything
            // and reports onError to the listeners.
            throwable.printStackTrace();

            errorMessage = "play audio Error " + throwable;

            stop();
        } finally {
            // Releases the pooled buffers on every exit, whether by break, pause, stop or
            // exception.
            releaseBuffer(mixedBuffer)
                    .releaseBuffer(micBuffer)
                    .releaseBuffer(accBuffer)
                    .releaseBuffer(accBufferShifted)
                    .releaseBuffer(micBufferEffected);
        }
    }

    /**
     * Acts only when the position changes: it stores it, reports progress in ms and returns false
     * once a positive endMs is reached. E.g. endMs 30000 is reached at byte 5,292,000 (30 ×
     * 176,400).
     */
    private boolean updatePosition(int position) throws IOException{
        if(bytePosition != position){
            bytePosition = position;

            int positionMS = (int) timeline.getPlaybackPosition();
            try {
                if(listeners != null && durationMs > 0){
                    for (PlayerListener listener : listeners) {
                        listener.onProgress((int)timeline.getPlaybackPosition(), durationMs);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if(request.endMs > 0 && positionMS >= request.endMs){
                return false;
            }
        }
        return true;
    }

    /**
     * On first use pcmWriter must already exist, because new buffers come from it; later calls
     * reset the existing buffer with the flag inverted.
     */
    private PooledSampleBuffer acquireBuffer(PooledSampleBuffer buffer, boolean autoCompress) {
        if (buffer != null) {
            buffer.reset(!autoCompress);
        } else {
            buffer = pcmWriter.createBuffer();
        }
        return buffer;
    }

    /**
     * Tolerates null and returns this so the finally block can chain the releases.
     */
    private KtvEditPlayer releaseBuffer(PooledSampleBuffer buffer) {
        if (buffer != null) {
            buffer.release();
        }
        return this;
    }

    /**
     * Does nothing after stop; otherwise re-sends progress 0 and restarts video or audio through
     * notifyPrepared.
     */
    private void rewind() throws IOException {
        if(stopped){
            return;
        }

        notifyPrepared();
    }


    /**
     * Values of Message.what dispatched in handleMessage; each one names a step run on the worker
     * thread.
     */
    private static final int MSG_prepare = 1;
    private static final int MSG_start = 2;
    private static final int MSG_stop = 3;
    private static final int MSG_play_audio = 4;
    private static final int MSG_play_mv = 5;
    private static final int MSG_play_mv_failed = 6;
    private static final int MSG_reverb = 7;
    private static final int MSG_keyshit = 8;
    private static final int MSG_play_pic = 9;

    /**
     * Turns video render callbacks into worker messages; renderNotified lets only the first start
     * or stop of each render post one, so audio is started once per render.
     */
    private class VideoRenderListener extends BaseVideoRender {
        private boolean renderNotified = false;

        @Override
        protected PlaybackState getPlaybackState() {
            // The render takes its timing from the audio clock built on bytePosition.
            return timeline;
        }

        @Override
        public void onVideoStarted(BaseVideoRender2 render) {
            super.onVideoStarted(render);
            if (!renderNotified) {
                // handleMessage checks that this render is still the current one before starting
                // audio.
                Message msg = Message.obtain(handler, MSG_play_mv, render);
                msg.sendToTarget();

                renderNotified = true;
            }
        }

        @Override
        protected void onVideoStopped(BaseVideoRender2 render, boolean requestError,boolean triggerError) {
            super.onVideoStopped(render, requestError, triggerError);

            // A render that stops before ever starting reports failure, which drops it and plays
            // audio without video.
            if (!renderNotified) {
                Message msg = Message.obtain(handler, MSG_play_mv_failed, render);
                msg.sendToTarget();
                renderNotified = true;
            }

            logBuilder.log("VideoRender onStopped");
        }

        @Override
        protected void onPositionChanged(BaseVideoRender2 render) {
            super.onPositionChanged(render);

            // Keep the audio position in step with the video
            try {
                // Seeks both readers to the video's position, converted to bytes, and updates
                // bytePosition so audio follows the video.
                if(accReader!= null && micReader != null){
                    int position = AudioUtils.timeMsToBytePosition(render.getCurrentPosition());
                    updatePosition(position);

                    accReader.seek(position);
                    micReader.seek(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onVideoError(BaseVideoRender2 render, Throwable error) {
            super.onVideoError(render, error);

            // An error in video mode falls back to picture mode; lastVideoState still holds 1, so
            // the next dispatch in picture mode reaches the listeners.
            if(KtvEditPlayer.this.videoState == 1){
                KtvEditPlayer.this.videoState = 2;
                cancelPicture();
            }
        }
    }

    /**
     * Returns true when a render was started, and audio then waits for its start or failure
     * message; false means the caller posts the audio loop itself. Preview info takes precedence
     * over backup URLs, and picture mode starts neither.
     */
    private boolean startVideo(){
        if(null != mvRender){
            mvRender.stop();
            mvRender = null;
        }

        if(showPicture()){
            return false;
        }

        if(request.previewInfo != null){

            SongPreviewInfo data = request.previewInfo;

            VideoRequestItem item = new VideoRequestItem(data.getResourceUrl());
            item.setPrepared(true);
            item.setSize(data.getMvTotalSize());
            item.setExtraHeader(data.getMid());
            item.setReferer(data.getResourceName());

            // With a buffering file both files are set; otherwise only the target file, when there
            // is one.
            if (data.getBufferingFile() != null) {
                item.setFiles(data.getTargetFile(), data.getBufferingFile());
            } else if (data.getTargetFile() != null) {
                item.setPrimaryFile(data.getTargetFile());
            }

            VideoRequestQueue queue = VideoRequestQueue.newBuilder(RenderType.KTV)
                    .buildFromItem(item);
            // Repeat keeps the video looping under the repeating audio section; the render is
            // muted, so only the PCM mix is heard.
            queue.setPreload(false)
                    .setRepeat(true)
                    .setKey("KtvEditPlayer-MV");

            mvRender = VideoRenderFactory.create(new VideoRenderListener(),
                    workerThread.getLooper())
                    .setMuted(true)
                    .setTag("KtvEditPlayer");

            mvRender.setVideoRequest(queue);
            mvRender.start();

            dispatchVideoSource(queue, true);

            return true;
        }

        // Backup URLs are used only when there is no preview info.
        if(request.mvUrls != null && !request.mvUrls.isEmpty()){
            VideoRequestQueue queue = VideoRequestQueue.newBuilder(RenderType.KTV)
                    .buildFromPaths(request.mvUrls)
                    .setKey("KtvEditPlayer-兜底MV")
                    .setRepeat(true)
                    .setPreload(false)
                    .setUnlimited(true);

            mvRender = VideoRenderFactory.create(new VideoRenderListener(),
                    workerThread.getLooper())
                    .setMuted(true)
                    .setTag("KtvEditPlayer-兜底MV");
            mvRender.setVideoRequest(queue);
            mvRender.start();
            dispatchVideoSource(queue, true);

            return true;
        }
        return false;
    }

    /**
     * Sets stopped first so no further loop iteration runs, then closes the writer, readers,
     * render, mixer, effects and ciphers; runs on the worker for MSG_stop.
     */
    private void releaseResources(){
        stopped = true;

        ResourceUtils.closeQuietly(pcmWriter);

        ResourceUtils.closeQuietly(accReader);
        ResourceUtils.closeQuietly(micReader);

        pcmWriter = null;

        if (null != mvRender) {
            mvRender.stop();
            mvRender = null;
        }

        ResourceUtils.closeQuietly(mixer);

        if (null != effectChain) {
            effectChain.release();
            effectChain = null;
        }

        if(null != pitchShifter){
            pitchShifter.release();
            pitchShifter = null;
        }

        if(accEcmDecoder != null){
            accEcmDecoder.close();
            accEcmDecoder = null;
        }

        if(micEcmDecoder != null){
            micEcmDecoder.close();
            micEcmDecoder = null;
        }
    }

    /**
     * Ignored after stop; the cached value is applied by startInternal if the pipeline is not
     * built yet, and the message retunes it on the worker.
     */
    public synchronized void setKeyShift(int value){
        if(stopped){
            return;
        }

        this.keyShift = value;

        Message msg = Message.obtain(handler, MSG_keyshit,  value, 0);
        msg.sendToTarget();
    }

    /**
     * Removing before sending keeps at most one play message from this path in the queue.
     */
    private void requestRender() throws IOException {
        handler.removeMessages(MSG_play_audio);
        handler.sendEmptyMessage(MSG_play_audio);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_prepare:
                // A request that arrives after start or stop is dropped.
                if (!started && !stopped) {
                    setRequest((PlaybackRequest)msg.obj);
                }
                break;
            case MSG_start:
                if (!started && (request != null)) {
                    if (!stopped) {
                        // started is set before startInternal so a second MSG_start is ignored; on
                        // failure it is cleared, and errorMessage lets MSG_stop still run.
                        started = true;
                        try {
                            startInternal();
                        } catch (IOException e) {
                            e.printStackTrace();
                            started = false;
                            errorMessage = "start Error " + e;

                            stop();
                        }
                    }
                } else {
                    return false;
                }
                break;
            case MSG_stop:
                // Needs a started player with a writer, or a pending error from a failed start so
                // the error callback and resource release still happen.
                if ((started && (pcmWriter != null) || errorMessage != null) && (request != null)) {
                    logBuilder.log("start MSG_stop");
                    releaseResources();

                    logBuilder.log("end MSG_stop");
                    try {
                        if (listeners != null) {
                            if (errorMessage != null) {
                                for (PlayerListener listener : listeners) {
                                    listener.onError(-1, errorMessage);
                                }
                            } else {
                                for (PlayerListener listener : listeners) {
                                    listener.onStop();
                                }
                            }
                            errorMessage = null;
                            // Clearing listeners after the final callback means no later event
                            // reaches them.
                            listeners = null;
                        }

                    } catch (Throwable t) {
                    }

                } else {
                    return false;
                }
                break;
            case MSG_play_audio:
                // Requires a completed start; play messages from pause or resume before that are
                // ignored.
                if (started && (pcmWriter != null) && (request != null)) {
                    renderLoop();
                } else {
                    return false;
                }
                break;
            case MSG_play_mv:
                if (stopped){
                    return false;
                }

                // Messages from a render that has since been replaced are ignored.
                if (mvRender == msg.obj) {
                    try {
                        requestRender();
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorMessage = "start Video Error " + e;

                        stop();
                    }
                }
                break;
            case MSG_play_mv_failed:

                if (stopped){
                    return false;
                }

                if (mvRender == msg.obj) {
                    try {
						// With no render, the audio loop starts at startMs instead of at the video
						// position.
						mvRender = null;
						requestRender();
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorMessage = "start Error " + e;
                        stop();
                    }
                }
                break;
            case MSG_reverb:
                // Ignored until startInternal builds the effect chain, which applies the cached
                // ids itself.
                if (effectChain != null) {
                    KtvLog.logDebug(TAG,"setReverbId" + " msg.arg1 " + msg.arg1 + " msg.arg2 " + msg.arg2);
                    effectChain.setReverbId(msg.arg1, msg.arg2);
                }
                break;
            case MSG_play_pic:
                showPicture();
                break;
            case MSG_keyshit:
                applyKeyShift(msg.arg1);
                break;
            default:
        }
        return false;
    }

    /**
     * Returns false in video mode; otherwise reports the picture queue, once per state change, and
     * returns true so startVideo starts no render.
     */
    private boolean showPicture(){
        if(videoState == 1){
            return false;
        }

        VideoRequestQueue requestQueue = VideoRequestQueue.newBuilder(RenderType.KTV)
                .buildFromUrl("PICTURE")
                .setKey("PICTURE");

        dispatchVideoSource(requestQueue, false);

        return true;
    }

    private void dispatchVideoSource(VideoRequestQueue requestQueue, boolean isVideo){
        // Listeners hear of a source only when videoState differs from the last report, so rewinds
        // in the same mode do not re-send it.
        if(lastVideoState == videoState){
            return;
        }else{
            lastVideoState = videoState;

            if (null != listeners) {
                for (PlayerListener listener : listeners) {
                    listener.onVideoSource(requestQueue, isVideo);
                }
            }
        }
    }

    public PlaybackState getTimeline(){
        return timeline;
    }

    private class PlaybackClock implements PlaybackState {
        @Override
        public long getPlaybackPosition() {
            // Time comes from bytePosition, so it moves only when updatePosition runs.
            return bytesToMs(bytePosition);
        }

        @Override
        public boolean isPlaying() {
            return false;
        }
    }

    /**
     * Uses 2 bytes per sample, 2 channels and 44100 Hz; e.g. 176,400 bytes give 1000 ms, and the
     * int cast drops fractions.
     */
    private int bytesToMs(int bytes){
        return (int) (bytes / 2.0 / 2.0 / 44100.0 * 1000.0);
    }
}
