package privinix.support.video.renderscreen.offscreen;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.util.GlProgram;
import com.google.android.exoplayer2.util.GlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import privinix.support.video.renderscreen.offscreen.encoder.CaptureFrameSource;

/**
 * Owns an EGL context and the SurfaceTexture the video renders into, and draws each frame into the
 * added output surfaces, the encoder and an offscreen pbuffer. Every method runs on the thread of
 * the given handler.
 */
final class GlRenderer implements SurfaceTexture.OnFrameAvailableListener {

    /** Told after a frame is drawn into the pbuffer, so its pixels can be read. */
    interface Callback {
        void startFrameCapture();
    }

    /**
     * EGL14 does not define this protected-content extension attribute, so it is declared here.
     */
    private static final int EGL_PROTECTED_CONTENT_EXT = 0x32C0;
    /**
     * Clip coordinates -1..1 are mapped to 0..1 by *0.5+0.5 (-1 gives 0, 1 gives 1), then
     * transformed by the SurfaceTexture matrix.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aFramePosition;\n"
            + "uniform mat4 uTexTransformationMatrix;\n"
            + "varying vec2 vTexSamplingCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aFramePosition;\n"
            + "  vTexSamplingCoord = (uTexTransformationMatrix"
            + " * vec4(aFramePosition.xy * 0.5 + 0.5, 0.0, 1.0)).xy;\n"
            + "}\n";
    /**
     * SurfaceTexture frames can only be sampled through samplerExternalOES. The output is
     * colorMatrix times the sample plus the offsets.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES uTexSampler;\n"
            + "uniform mat4 uColorMatrix;\n"
            + "uniform vec3 uColorOffset;\n"
            + "uniform float uAlphaOffset;\n"
            + "varying vec2 vTexSamplingCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = uColorMatrix * texture2D(uTexSampler, vTexSamplingCoord)"
            + " + vec4(uColorOffset, uAlphaOffset);\n"
            + "}\n";

    private final Handler handler;
    private final Callback callback;
    private final List<SurfaceState> states = new ArrayList<>();
    private final float[] texMatrix = GlUtil.create4x4IdentityMatrix();
    private final float[] colorMatrix = GlUtil.create4x4IdentityMatrix();
    private final float[] colorOffset = new float[3];
    private float alphaOffset;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;
    private EGLSurface pbuffer = EGL14.EGL_NO_SURFACE;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private GlProgram program;
    private boolean enabled = true;
    private boolean hasFrame;

    GlRenderer(Handler handler, Callback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * Mode 0 is plain content; 1 is protected content on a surfaceless context (no pbuffer, so
     * nothing to read back); 2 is protected content with a protected pbuffer.
     */
    void initialize(Context appContext, int width, int height, int protectedMode) throws GlUtil.GlException {
        display = GlUtil.createEglDisplay();
        // RECORDABLE lets the window surfaces feed an encoder input surface. The window and
        // pbuffer bits let one config serve both kinds of surface.
        int[] configAttributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        GlUtil.checkGlException(EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, count, 0)
                && count[0] > 0, "eglChooseConfig failed");
        config = configs[0];
        // Modes 1 and 2 both need a protected context.
        int[] contextAttributes = protectedMode == 0
                ? new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}
                : new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL_PROTECTED_CONTENT_EXT, EGL14.EGL_TRUE, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        GlUtil.checkGlException(context != null && context != EGL14.EGL_NO_CONTEXT, "eglCreateContext failed");
        // In mode 1 pbuffer stays EGL_NO_SURFACE, so makeCurrent binds the context without a
        // surface.
        if (protectedMode != 1) {
            int[] pbufferAttributes = protectedMode == 0
                    ? new int[] {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}
                    : new int[] {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height,
                            EGL_PROTECTED_CONTENT_EXT, EGL14.EGL_TRUE, EGL14.EGL_NONE};
            pbuffer = EGL14.eglCreatePbufferSurface(display, config, pbufferAttributes, 0);
            GlUtil.checkGlException(pbuffer != null && pbuffer != EGL14.EGL_NO_SURFACE, "eglCreatePbufferSurface failed");
        }
        // The context must be current before the program and texture are created.
        makeCurrent();
        program = new GlProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        program.setBufferAttribute("aFramePosition", GlUtil.getNormalizedCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE);
        textureId = GlUtil.createExternalTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setDefaultBufferSize(width, height);
        // Frame callbacks arrive on the handler's thread, where this renderer's EGL calls run.
        surfaceTexture.setOnFrameAvailableListener(this, handler);
    }

    SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /** Ready once a frame has been drawn, until release or clearSurfaces. */
    boolean isReady() {
        return surfaceTexture != null && hasFrame;
    }

    EGLDisplay getEglDisplay() {
        return display;
    }

    void makeCurrent() {
        // Binds the pbuffer as both draw and read surface.
        EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context);
    }

    /** An attribute (e.g. EGL_WIDTH) of the pbuffer. */
    int querySurfaceInt(EGLDisplay eglDisplay, int attribute) {
        int[] value = new int[1];
        // value stays 0 if the query fails.
        EGL14.eglQuerySurface(eglDisplay, pbuffer, attribute, value, 0);
        return value[0];
    }

    /** Destroying the context frees its texture and program too. */
    void release() {
        hasFrame = false;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // Unbinding first means no surface or context being destroyed is still current.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        for (SurfaceState state : states) {
            EGL14.eglDestroySurface(display, state.eglSurface);
        }
        states.clear();
        if (pbuffer != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, pbuffer);
        }
        EGL14.eglDestroyContext(display, context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
    }

    /** A surface is added at most once; adding it again only changes its size. */
    SurfaceState addSurface(Surface surface, int width, int height) {
        SurfaceState state = null;
        for (SurfaceState s : states) {
            if (s.surface == surface) {
                state = s;
            }
        }
        if (state == null) {
            state = newState(surface);
        }
        state.width = width;
        state.height = height;
        return state;
    }

    void removeSurface(Surface surface) {
        Iterator<SurfaceState> iterator = states.iterator();
        while (iterator.hasNext()) {
            SurfaceState state = iterator.next();
            if (state.surface == surface) {
                // Only the EGL surface is destroyed; the Surface itself stays with the caller.
                EGL14.eglDestroySurface(display, state.eglSurface);
                iterator.remove();
            }
        }
    }

    /** Drops every output and encoder target. */
    void clearTargets() {
        // Encoders dropped here get no onRemoved call, unlike with removeEncoder.
        for (SurfaceState state : states) {
            EGL14.eglDestroySurface(display, state.eglSurface);
        }
        states.clear();
    }

    void updateSurface(Surface surface, int width, int height) {
        for (SurfaceState state : states) {
            if (state.surface == surface) {
                state.width = width;
                state.height = height;
            }
        }
    }

    /** Takes a 4x5 android ColorMatrix array; null means no colour change. */
    void setColorMatrix(float[] matrix) {
        // Resetting first means null leaves identity and zero offsets, discarding any earlier
        // matrix.
        GlUtil.setToIdentity(colorMatrix);
        Arrays.fill(colorOffset, 0);
        alphaOffset = 0;
        if (matrix != null) {
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    // ColorMatrix is row-major 4x5 and a GL mat4 is column-major, so (row, col)
                    // goes to col*4+row; matrix[1] lands in colorMatrix[4].
                    colorMatrix[col * 4 + row] = matrix[row * 5 + col];
                }
            }
            for (int row = 0; row < 3; row++) {
                // The offset column (indices 4, 9, 14, 19) is in 0..255 while GL colours run 0..1,
                // so 255 becomes 1.0.
                colorOffset[row] = matrix[row * 5 + 4] / 255f;
            }
            alphaOffset = matrix[19] / 255f;
        }
    }

    /**
     * Only one encoder is kept: earlier ones are removed first, even when the new one then has no
     * size or no valid surface.
     */
    SurfaceState addEncoder(CaptureFrameSource source) {
        if (source == null) {
            return null;
        }
        // Any previous encoder gets onRemoved and loses its EGL surface here.
        removeEncoder(null);
        if (source.getWidth() <= 0 || source.getHeight() <= 0) {
            return null;
        }
        Surface surface = source.getSurface();
        // An invalid surface is rejected before an EGL window surface is created for it.
        if (surface == null || !surface.isValid()) {
            return null;
        }
        SurfaceState state = newState(surface);
        state.width = source.getWidth();
        state.height = source.getHeight();
        state.encoder = source;
        return state;
    }

    /** Null removes every encoder. */
    void removeEncoder(CaptureFrameSource source) {
        Iterator<SurfaceState> iterator = states.iterator();
        while (iterator.hasNext()) {
            SurfaceState state = iterator.next();
            // onRemoved is called before the encoder's EGL surface is destroyed.
            if ((source != null && state.encoder == source) || (source == null && state.encoder != null)) {
                state.encoder.onRemoved();
                EGL14.eglDestroySurface(display, state.eglSurface);
                iterator.remove();
            }
        }
    }

    /** Disabled draws blank frames. */
    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Paints every target blank; the last frame is no longer drawn into new targets. */
    void clearSurfaces() {
        hasFrame = false;
        for (SurfaceState state : states) {
            // A target whose surface cannot be made current is skipped.
            if (EGL14.eglMakeCurrent(display, state.eglSurface, state.eglSurface, context)) {
                clear(state.width, state.height);
                EGL14.eglSwapBuffers(display, state.eglSurface);
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Frames that arrive after release are ignored.
        if (surfaceTexture == null) {
            return;
        }
        // updateTexImage needs the context current; it latches the newest frame into the external
        // texture.
        makeCurrent();
        surfaceTexture.updateTexImage();
        // Read for every frame, since the transform can change from buffer to buffer.
        surfaceTexture.getTransformMatrix(texMatrix);
        hasFrame = true;
        for (SurfaceState state : states) {
            drawFrame(state, true);
        }
        if (pbuffer != EGL14.EGL_NO_SURFACE) {
            // drawFrame left the last target current, so the pbuffer is bound again.
            makeCurrent();
            render(querySurfaceInt(display, EGL14.EGL_WIDTH), querySurfaceInt(display, EGL14.EGL_HEIGHT));
            // Called while the pbuffer is current with the frame in it, so its pixels can be read.
            callback.startFrameCapture();
        }
    }

    /**
     * Draws the texture's frame into one target. An encoder's time is its own, or the frame's for a
     * new frame; a frame it finds too soon is skipped.
     */
    void drawFrame(SurfaceState state, boolean newFrame) {
        if (state.encoder != null) {
            long frameTime = state.encoder.getFrameTimestamp();
            // -1 means the encoder has no time of its own. Only a new frame takes the texture's
            // timestamp; a redraw keeps -1 and sets no time.
            if (frameTime == -1 && newFrame) {
                frameTime = surfaceTexture.getTimestamp();
            }
            // A time of 0 is never dropped, but it is still set below.
            if (frameTime > 0 && state.encoder.shouldDropFrame(frameTime)) {
                return;
            }
            if (frameTime >= 0) {
                state.encoder.setFrameTimestamp(frameTime);
                // Both SurfaceTexture timestamps and the EGL presentation time are in nanoseconds.
                EGLExt.eglPresentationTimeANDROID(display, state.eglSurface, frameTime);
            }
        }
        if (EGL14.eglMakeCurrent(display, state.eglSurface, state.eglSurface, context)) {
            render(state.width, state.height);
            EGL14.eglSwapBuffers(display, state.eglSurface);
        }
    }

    private SurfaceState newState(Surface surface) {
        SurfaceState state = new SurfaceState();
        state.surface = surface;
        state.eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, new int[] {EGL14.EGL_NONE}, 0);
        states.add(state);
        return state;
    }

    private void clear(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // Transparent black.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    private void render(int width, int height) {
        // Clearing first means a disabled renderer still produces a blank frame.
        clear(width, height);
        if (!enabled) {
            return;
        }
        try {
            program.use();
            program.setSamplerTexIdUniform("uTexSampler", textureId, 0);
            program.setFloatsUniform("uTexTransformationMatrix", texMatrix);
            program.setFloatsUniform("uColorMatrix", colorMatrix);
            program.setFloatsUniform("uColorOffset", colorOffset);
            program.setFloatUniform("uAlphaOffset", alphaOffset);
            program.bindAttributesAndUniforms();
            // The four normalized corner vertices, drawn as a triangle strip, cover the whole
            // viewport.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        } catch (GlUtil.GlException e) {
            // A GL error leaves the cleared frame, which the caller still swaps.
            e.printStackTrace();
        }
    }
}
