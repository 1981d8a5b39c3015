/*
 * A Surface backed by a SurfaceTexture that a GlRenderer owns on a dedicated HandlerThread.
 * Producers draw into this surface, and the renderer forwards frames to added output surfaces and
 * encoders and can read pixels back for a FrameListener. create starts a GLSurfaceThread and
 * blocks until the MSG_INIT message has built the renderer and this wrapper. Every later public
 * method only posts a message, so all GL work runs in posting order on that one looper, and calls
 * return before the work is done. release posts a teardown that releases the renderer and quits
 * the thread.
 */
package privinix.support.video.renderscreen.offscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.GlUtil;

import java.nio.ByteBuffer;

import privinix.support.buffer.NativeByteBuffer;
import privinix.support.buffer.NativeByteBufferPool;
import privinix.support.video.renderscreen.offscreen.encoder.CaptureFrameSource;
import privinix.support.video.renderscreen.offscreen.util.FrameListener;
import privinix.support.video.renderscreen.offscreen.util.GlBufferUtils;

public final class GLESOffScreenSurface extends Surface implements OffscreenSurface {

    /**
     * Protected-content support is probed once per process and cached here. 0 means unsupported, 1
     * means a surfaceless context is also available, and 2 means the protected extension is
     * available without it.
     */
    private static boolean protectedChecked;
    private static int protectedMode;

    /**
     * Synchronized on the class, so concurrent first callers run the query only once.
     */
    public static synchronized boolean isProtectedContentSupported(Context context) {
        if (!protectedChecked) {
            protectedMode = queryProtectedMode(context);
            protectedChecked = true;
        }
        return protectedMode != 0;
    }

    public static GLESOffScreenSurface create(Context context, int width, int height, boolean requestProtected, boolean resetProtectedMode) {
        // If protected content is requested on a device without support, this check fails before
        // any thread is started.
        Assertions.checkState(!requestProtected || isProtectedContentSupported(context));
        GLSurfaceThread thread = new GLSurfaceThread(context);
        // The reset runs after the check above and leaves protectedChecked set. With
        // requestProtected and resetProtectedMode both true and a cached mode of 1, the check
        // passes and mode 0 is then passed on, so protectedContent ends up false.
        // isProtectedContentSupported also returns false from then on.
        if (resetProtectedMode) {
            //还原默认值
            protectedMode = 0;
        }
        return thread.createSurface(width, height, requestProtected ? protectedMode : 0);
    }

    private final GLSurfaceThread thread;
    public final boolean protectedContent;
    /**
     * Guarded by the thread's monitor.
     */
    private boolean released;

    private GLESOffScreenSurface(GLSurfaceThread thread, SurfaceTexture pixelSource, boolean protectedContent) {
        super(pixelSource);
        this.thread = thread;
        this.protectedContent = protectedContent;
    }

    @Override
    public void release() {
        // The Surface itself is released on every call. The renderer teardown is posted only the
        // first time, because the released flag is checked under the thread's lock.
        super.release();
        synchronized (thread) {
            if (!released) {
                thread.release2();
                released = true;
            }
        }
    }

    private static int queryProtectedMode(Context context) {
        if (!GlUtil.isProtectedContentExtensionSupported(context)) {
            return 0;
        } else if (GlUtil.isSurfacelessContextExtensionSupported()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 接收端surface有变化
     *
     * @param surface: 接收端surface
     * @param width:   接收端surface的width
     * @param height:  接收端surface的height
     */
    @Override
    public void addSurface(Surface surface, int width, int height) {
        // Becomes MSG_SURFACE_CHANGED. The renderer adds the target, then queues a redraw of the
        // last frame into it.
        thread.setOutputSurfaceSize(surface, width, height);
    }

    /**
     * 移除接收端surface
     * @param surface
     */
    @Override
    public void removeSurface(Surface surface) {
        // Despite its name, the thread method posts MSG_SET_SURFACE, and that message removes the
        // target from the renderer.
        thread.setOutputSurface(surface);
    }

    /**
     * 移除所有接收端surface和编码器
     */
    @Override
    public void stop() {
        // Posts MSG_DO_FRAME, which calls clearTargets on the renderer.
        thread.captureFrame();
    }

    /**
     * 设置视频帧捕获的回调
     * @param listener
     */
    @Override
    public void setFrameListener(FrameListener listener) {
        thread.setFrameListener(listener);
    }

    @Override
    public void updateSurface(Surface surface, int width, int height) {
        thread.updateSurface(surface, width, height);
    }

    @Override
    public void clearSurfaces() {
        // Posts MSG_REDRAW, which calls clearSurfaces on the renderer.
        thread.requestRedraw();
    }

    /**
     * 接收端surface有变化
     * @param width:        接收端surface的width
     * @param height:       接收端surface的height
     */
    @Override
    public void resize(int width, int height) {
        // Only rebuilds when there is no renderer or it is not ready; otherwise width and height
        // are ignored. glSurface is already set, so createSurface returns this same object without
        // waiting, and the new renderer is built later on the GL thread with the current cached
        // protectedMode.
        if (thread != null && (thread.renderer == null || !thread.renderer.isReady())) {
            thread.createSurface(width, height, protectedMode);
        }
    }

    /**
     * 设置颜色变换矩阵
     *
     * @param matrix
     */
    @Override
    public void setColorMatrix(ColorMatrix matrix) {
        thread.setColorMatrix(matrix);
    }

    /**
     * 添加编码器
     * @param encoder
     */
    @Override
    public void addEncoder(CaptureFrameSource encoder) {
        thread.addEncoder(encoder);
    }

    /**
     * 移除编码器
     * @param encoder
     */
    @Override
    public void removeEncoder(CaptureFrameSource encoder) {
        thread.removeEncoder(encoder);
    }

    @Override
    public void setReadbackPaused(boolean paused) {
        // The flag is inverted and then sent as arg1, with 1 meaning enabled.
        thread.setEnabled(!paused);
    }

    @Override
    public Surface getSurface() {
        return this;
    }

    /**
     * Owns the renderer and performs all GL work on its own looper. As the renderer's callback, it
     * receives startFrameCapture requests and answers them with MSG_SNAP_FRAME.
     */
    private static class GLSurfaceThread extends HandlerThread implements Handler.Callback, GlRenderer.Callback {
        private static final int MSG_INIT = 1;
        private static final int MSG_RELEASE_OLD = 2;
        private static final int MSG_SNAP_FRAME = 3;
        private static final int MSG_SET_SURFACE = 4;
        private static final int MSG_SURFACE_CHANGED = 5;
        private static final int MSG_DO_FRAME = 6;
        private static final int MSG_UPDATE_SURFACE = 7;
        private static final int MSG_SET_FRAME_LISTENER = 8;

        private static final int MSG_REDRAW = 9;
        private static final int MSG_SET_COLOR_MATRIX = 10;
        private static final int MSG_ADD_ENCODER = 11;
        private static final int MSG_REMOVE_ENCODER = 12;
        private static final int MSG_RELEASE_SURFACE = 13;
        private static final int MSG_ENABLED = 14;

        private final Context appContext;             // 全局Context
        private GlRenderer renderer;                  // OpenGL ES渲染器
        private Handler handler;                      // 工作线程内handler
        /**
         * Set by the first successful init and never replaced. createSurface's wait loop uses it
         * as the signal that init has finished.
         */
        private GLESOffScreenSurface glSurface;
        private RuntimeException runtimeError;
        private Error error;
        private FrameListener frameListener;
        /**
         * Readback buffers are taken from this pool for each snapshot and returned right after
         * delivery.
         */
        private NativeByteBufferPool bufferPool;
        private ColorMatrix colorMatrix = null;

       public GLSurfaceThread(Context context) {
            super("GLSurfaceThread");
            appContext = context.getApplicationContext();
            bufferPool = new NativeByteBufferPool("GLSurfaceThread", 2, true);
            // The thread must be started before getLooper, which blocks until the looper is ready.
            // Because the handler's callback is this object, handleMessage runs on the new thread.
            start();
            handler = new Handler(getLooper(), this);
        }


        /**
         * The renderer is constructed and initialized on the GL thread, and this call waits for the
         * outcome.
         */
        public GLESOffScreenSurface createSurface(int width, int height, int protectedMode) {
            //创建render并初始化
            boolean wasInterrupted = false;
            synchronized (this) {
                // The requested size travels as a Rect in obj, and the protected mode travels in
                // arg1.
                handler.obtainMessage(MSG_INIT, protectedMode, 0, new Rect(0, 0, width, height)).sendToTarget();
                // The loop exits once a surface exists or either error has been recorded, and it
                // keeps waiting through wakeups that change nothing.
                while (glSurface == null && runtimeError == null && error == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // We can't stop the GL thread from swallowing the interruption, so just remember it
                        // now so that we can reset the interrupt flag when we return.
                        wasInterrupted = true;
                    }
                }
            }

            if (wasInterrupted) {
                // Restore the interrupted status.
                Thread.currentThread().interrupt();
            }
            // Failures from the GL thread are rethrown on the caller's thread. A GlException
            // arrives here wrapped in an IllegalStateException.
            if (runtimeError != null) {
                throw runtimeError;
            }
            if (error != null) {
                throw error;
            }
            return Assertions.checkNotNull(glSurface);
        }

        public void release2() {
            Assertions.checkNotNull(handler);
            // Messages already queued run before the teardown.
            handler.sendEmptyMessage(MSG_RELEASE_OLD);
        }

        /**
         * 接收端surface已更新
         *
         * @param surface
         */
        public void setOutputSurface(Surface surface) {
            Assertions.checkNotNull(handler);
            handler.obtainMessage(MSG_SET_SURFACE, surface).sendToTarget();
        }

        public void captureFrame() {
            Assertions.checkNotNull(handler);
            handler.obtainMessage(MSG_DO_FRAME).sendToTarget();
        }

        public void setOutputSurfaceSize(Surface surface, int width, int height) {
            Assertions.checkNotNull(handler);
            handler.obtainMessage(MSG_SURFACE_CHANGED, width, height, surface).sendToTarget();
        }

        public void updateSurface(Surface surface, int width, int height) {
            Assertions.checkNotNull(handler);
            handler.obtainMessage(MSG_UPDATE_SURFACE, width, height, surface).sendToTarget();
        }


        private void initSurface(int requestProtected, Rect size) throws GlUtil.GlException {
            // A repeated init releases the previous renderer first.
            if (renderer != null) {
                releaseRenderer();
            }
            renderer = new GlRenderer(handler, this);
            Assertions.checkNotNull(renderer);
            // A missing size falls back to a 1x1 surface.
            if (size == null) {
                size = new Rect(0, 0, 1, 1);
            }
            renderer.initialize(appContext, size.width(), size.height(), requestProtected);
            // Only the first init creates the wrapper; later inits keep the existing object.
            if (glSurface == null) {
                glSurface = new GLESOffScreenSurface(this, renderer.getSurfaceTexture(), requestProtected != 0);
            }
        }

        private void releaseRenderer() {
            // Pending snapshot requests are dropped, so no readback runs against a renderer that
            // has been released.
            handler.removeMessages(MSG_SNAP_FRAME);
            Assertions.checkNotNull(renderer);
            renderer.release();
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Returns true for every known message; only an unknown what returns false.
            switch (msg.what) {
                case MSG_INIT:
                    try {
                        initSurface(msg.arg1, (Rect) msg.obj);
                    } catch (RuntimeException e) {
                        Log.e("PlaceholderSurface", "Failed to initialize placeholder surface", e);
                        runtimeError = e;
                    } catch (GlUtil.GlException e) {
                        Log.e("PlaceholderSurface", "Failed to initialize placeholder surface", e);
                        runtimeError = new IllegalStateException(e);
                    } catch (Error e) {
                        Log.e("PlaceholderSurface", "Failed to initialize placeholder surface", e);
                        error = e;
                    } finally {
                        // Inside handleMessage, this is the thread object, which is the same
                        // monitor createSurface waits on. Notifying in finally wakes the caller on
                        // success and on failure alike.
                        synchronized (this) {
                            notify();
                        }
                    }
                    return true;
                case MSG_RELEASE_OLD:
                    try {
                        releaseRenderer();
                    } catch (Throwable e) {
                        Log.e("PlaceholderSurface", "Failed to release placeholder surface", e);
                    } finally {
                        // Quitting in finally stops the looper even if the release throws.
                        // Looper.quit discards any messages still pending.
                        quit();
                    }
                    return true;
                case MSG_SNAP_FRAME:
                    if (renderer != null) {
                        // The EGL context must be current before the surface size is queried and
                        // pixels are read.
                        renderer.makeCurrent();
                        if (frameListener != null) {
                            int width = renderer.querySurfaceInt(renderer.getEglDisplay(), EGL14.EGL_WIDTH);
                            int height = renderer.querySurfaceInt(renderer.getEglDisplay(), EGL14.EGL_HEIGHT);
                            // Uses 4 bytes per pixel to match the ARGB_8888 format reported to the
                            // listener; for example, 1280x720 needs 3,686,400 bytes.
                            NativeByteBuffer buffer = bufferPool.obtain(width * height * 4);
                            ByteBuffer result = GlBufferUtils.readPixels(buffer.getBuffer(), width, height);
                            if (result != null) {
                                // The listener runs synchronously on this thread, and the buffer
                                // is recycled right after it returns, so the listener must finish
                                // using the buffer before returning.
                                deliverFrame(frameListener, result, width, height, Bitmap.Config.ARGB_8888);

                            }
                            bufferPool.recycle(buffer);

                        }
                    }
                    return true;
                case MSG_SET_SURFACE:
                    if (renderer != null) {
                        renderer.removeSurface((Surface) msg.obj);
                    }
                    return true;
                case MSG_SURFACE_CHANGED:
                    if (renderer != null) {
                        // The SurfaceState is posted back to this thread, so the new target
                        // receives the last frame only after the messages queued before it.
                        SurfaceState surfaceState =
                                renderer.addSurface((Surface) msg.obj, msg.arg1, msg.arg2);
                        // The SurfaceState is queued back to this thread, so the last frame is drawn
                        // into it only after messages already queued.
                        handler.obtainMessage(MSG_RELEASE_SURFACE, surfaceState).sendToTarget();
                    }
                    return true;
                case MSG_DO_FRAME:
                    if (renderer != null) {
                        renderer.clearTargets();
                    }
                    return true;
                case MSG_UPDATE_SURFACE:
                    if (renderer != null) {
                        renderer.updateSurface((Surface) msg.obj, msg.arg1, msg.arg2);
                    }
                    return true;
                case MSG_REDRAW:
                    if (renderer != null) {
                        renderer.clearSurfaces();
                    }
                    return true;
                case MSG_SET_FRAME_LISTENER:
                    frameListener = (FrameListener) msg.obj;
                    return true;
                case MSG_SET_COLOR_MATRIX: {
                    ColorMatrix cm = (ColorMatrix) msg.obj;
                    // The comparison is by identity. Sending the same ColorMatrix object again
                    // after changing its contents is ignored. When no renderer exists, the matrix
                    // is only stored in colorMatrix.
                    if (cm != colorMatrix) {
                        colorMatrix = cm;
                        if (renderer != null) {
                            if (cm != null) {
                                renderer.setColorMatrix(cm.getArray());
                            } else {
                                renderer.setColorMatrix((float[]) null);
                            }
                        }
                    }
                    return true;
                }
                case MSG_ADD_ENCODER: {
                    if (renderer != null) {
                        SurfaceState surfaceState =
                                renderer.addEncoder((CaptureFrameSource) msg.obj);
                        // A newly added encoder likewise receives the last frame through a queued
                        // MSG_RELEASE_SURFACE.
                        handler.obtainMessage(MSG_RELEASE_SURFACE, surfaceState).sendToTarget();
                    }
                    return true;
                }
                case MSG_REMOVE_ENCODER: {
                    if (renderer != null) {
                        renderer.removeEncoder((CaptureFrameSource) msg.obj);
                    }
                    return true;
                }
                case MSG_ENABLED:
                    if (renderer != null) {
                        renderer.setEnabled(msg.arg1 == 1);
                    }
                    return true;
                case MSG_RELEASE_SURFACE:
                    // The last frame is drawn into the new target only when the renderer has one and
                    // the payload is a SurfaceState. Otherwise the message is dropped.
                    if (renderer != null && renderer.isReady()
                            && (msg.obj instanceof SurfaceState)) {
                        renderer.drawFrame((SurfaceState) msg.obj, false);
                    }
                    return true;
                default:
                    return false;
            }
        }

        public void setFrameListener(FrameListener listener) {
            Message.obtain(handler, MSG_SET_FRAME_LISTENER, listener).sendToTarget();
        }


        /**
         * Called by the renderer. The snapshot runs later as its own message, not inside the
         * caller's stack.
         */
        @Override
        public void startFrameCapture() {
            handler.sendEmptyMessage(MSG_SNAP_FRAME);
        }


        private void deliverFrame(
                final FrameListener listener, final ByteBuffer buffer, final int width, final int height, final Bitmap.Config config) {
            if (listener == null) {
                return;
            }
            listener.onFrame(buffer, width, height, config);
        }

        public void setColorMatrix(ColorMatrix matrix) {
            Message.obtain(handler, MSG_SET_COLOR_MATRIX, matrix).sendToTarget();
        }


        public void requestRedraw() {
            Message.obtain(handler, MSG_REDRAW).sendToTarget();
        }

        public void addEncoder(CaptureFrameSource encoder) {
            Message.obtain(handler, MSG_ADD_ENCODER, encoder).sendToTarget();
        }

        public void removeEncoder(CaptureFrameSource encoder) {
            Message.obtain(handler, MSG_REMOVE_ENCODER, encoder).sendToTarget();
        }

        public void setEnabled(boolean enabled){
            Message.obtain(handler, MSG_ENABLED, enabled ? 1 : 0, 0).sendToTarget();
        }
    }
}
