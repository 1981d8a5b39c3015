package privinix.support.video.renderscreen.opengl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * GLES 2 context factories: the master's context is kept, and every slave context shares it, so
 * slaves can draw the master's video texture.
 */
final class EGLContextFactories {
    /**
     * EGL10 lacks this attribute; the value 2 after it asks for a GLES 2 context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * volatile because the master's GL thread writes it and slave GL threads read it.
     */
    private static volatile EGLContext masterContext = EGL10.EGL_NO_CONTEXT;

    private EGLContextFactories() {
    }

    static GLSurfaceView.EGLContextFactory create(final boolean master) {
        return new GLSurfaceView.EGLContextFactory() {
            @Override
            public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
                int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
                // A slave made before the master exists, or after it is destroyed, shares nothing
                // and cannot see the master's texture.
                EGLContext context = egl.eglCreateContext(display, config,
                        master ? EGL10.EGL_NO_CONTEXT : masterContext, attributes);
                if (master) {
                    masterContext = context;
                }
                return context;
            }

            @Override
            public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                // Only the master's context clears the shared one; slave contexts already made are
                // untouched.
                if (context == masterContext) {
                    masterContext = EGL10.EGL_NO_CONTEXT;
                }
                egl.eglDestroyContext(display, context);
            }
        };
    }
}
