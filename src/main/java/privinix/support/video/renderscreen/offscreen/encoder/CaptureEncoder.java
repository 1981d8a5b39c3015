package privinix.support.video.renderscreen.offscreen.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

/**
 * H.264 encoder of a capture request: frames drawn into its input surface come out, encoded, to
 * the request's OnDataCallback on the encoder's own thread. At most getFrameRate() frames a second
 * are taken.
 */
public class CaptureEncoder extends MediaCodec.Callback implements CaptureFrameSource {
    private final ICaptureEncodeRequest request;
    private final long frameIntervalNs;
    private HandlerThread thread;
    private MediaCodec codec;
    private Surface surface;
    /**
     * -1 means no frame has been drawn yet, so the first frame is never dropped.
     */
    private long lastFrameTime = -1;

    public CaptureEncoder(ICaptureEncodeRequest request) {
        this.request = request;
        // Nanoseconds between kept frames: 30 fps gives 33,333,333 ns. A frame rate of zero or
        // less gives 0, so no frame is dropped.
        this.frameIntervalNs = request.getFrameRate() > 0 ? 1000000000L / request.getFrameRate() : 0;
    }

    @Override
    public int getWidth() {
        return request.getWidth();
    }

    @Override
    public int getHeight() {
        return request.getHeight();
    }

    @Override
    public synchronized Surface getSurface() {
        // The codec is built on the first call. The method is synchronized so two first calls
        // cannot create two codecs. If setup fails, everything is released, onError is called and
        // null is returned; a later call tries again.
        if (surface == null) {
            try {
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, getWidth(), getHeight());
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                format.setInteger(MediaFormat.KEY_BIT_RATE, request.getBitRate());
                format.setInteger(MediaFormat.KEY_FRAME_RATE, request.getFrameRate());
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                thread = new HandlerThread("CaptureEncoder");
                thread.start();
                codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                // The callback must be set before configure so the codec runs in asynchronous mode
                // and calls back on the encoder thread.
                codec.setCallback(this, new Handler(thread.getLooper()));
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // The input surface can only be created after configure and before start.
                surface = codec.createInputSurface();
                codec.start();
            } catch (Throwable e) {
                release();
                OnDataCallback callback = request.getCallback();
                if (callback != null) {
                    callback.onError(e);
                }
            }
        }
        return surface;
    }

    @Override
    public long getFrameTimestamp() {
        // -1 asks for the image's own timestamp.
        return -1;
    }

    @Override
    public void setFrameTimestamp(long timestamp) {
        lastFrameTime = timestamp;
    }

    @Override
    public boolean shouldDropFrame(long timestamp) {
        // At 30 fps, a frame 20 ms after the last drawn one is dropped and one 40 ms after is
        // kept.
        return lastFrameTime >= 0 && timestamp - lastFrameTime < frameIntervalNs;
    }

    @Override
    public synchronized void onRemoved() {
        if (codec != null) {
            try {
                // Failures are ignored, so removal always releases the codec and reports
                // onStreamStop.
                codec.signalEndOfInputStream();
            } catch (Throwable ignore) {
            }
        }
        release();
        OnDataCallback callback = request.getCallback();
        if (callback != null) {
            callback.onStreamStop();
        }
    }

    /**
     * Each resource is set to null once freed, so this may run again, as it does after a failed
     * setup.
     */
    private void release() {
        if (codec != null) {
            try {
                // stop throws when the codec never started, for example after configure failed;
                // release still runs.
                codec.stop();
            } catch (Throwable ignore) {
            }
            codec.release();
            codec = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (thread != null) {
            // quitSafely lets callbacks already queued on the thread run first.
            thread.quitSafely();
            thread = null;
        }
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        OnDataCallback callback = request.getCallback();
        // Empty buffers are not passed on, but every buffer is released so the codec can reuse it.
        if (callback != null && info.size > 0) {
            callback.onEncodedFrame(codec.getOutputBuffer(index), info);
        }
        codec.releaseOutputBuffer(index, false);
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        OnDataCallback callback = request.getCallback();
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        OnDataCallback callback = request.getCallback();
        if (callback != null) {
            callback.onFormatChanged(format);
        }
    }
}
