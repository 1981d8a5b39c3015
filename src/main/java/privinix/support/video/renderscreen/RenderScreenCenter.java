/*
 * Process-wide singleton between the render views and a SurfaceManager, which is set through
 * setSurfaceProvider. While no provider is set, the surface calls skip the provider step. It
 * tracks which RenderType currently owns the output (currentType). When a surface is put or
 * removed, it tells every live SurfaceChangeObserver, retracting the previous owner first.
 * getSurface refuses a surface to any type other than the owning one. Viewport changes go to the
 * provider at once and then, through a main-looper Handler, to every ViewportObserver.
 * clearTexture paints a type's surface black using a throwaway EGL context.
 */
package privinix.support.video.renderscreen;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import privinix.support.video.VideoLogger;

public final class RenderScreenCenter implements Handler.Callback {
    private static final RenderScreenCenter INSTANCE = new RenderScreenCenter();
    /**
     * Observers are keyed weakly, and the value's WeakReference is read before each callback.
     * Because the map is wrapped in synchronizedMap, iterating it must hold the map's lock, as
     * dispatchSurfaceChange does.
     */
    private final Map<SurfaceChangeObserver, WeakReference<SurfaceChangeObserver>> surfaceObservers = Collections.synchronizedMap(new WeakHashMap<SurfaceChangeObserver, WeakReference<SurfaceChangeObserver>>());
    /**
     * putIfAbsent makes repeated registration harmless. Entries leave through
     * removeRenderObserver, or in handleMessage when the stored WeakReference reads null.
     */
    private final ConcurrentHashMap<ViewportObserver, WeakReference<ViewportObserver>> renderObservers = new ConcurrentHashMap<>();
    private SurfaceManager surfaceProvider;
    /**
     * While null, notifyObserverSurfaceChange does not filter changes by it.
     */
    private RenderType tabType;
    /**
     * Set when a valid surface of a type is put, cleared when that type's surface is removed, and
     * used by getSurface to refuse other types.
     */
    private RenderType currentType;

    private RenderScreenCenter() {
        // Observers are thus called on the main thread, whatever thread calls updateViewport.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static RenderScreenCenter getInstance() {
        return INSTANCE;
    }

    public void setSurfaceProvider(SurfaceManager surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /**
     * Example: with currentType NORMAL, a valid KTV change sends (NORMAL, false), then (KTV,
     * true), and makes KTV current. An invalid change sends only its own notification and leaves
     * currentType alone.
     */
    private void notifyObserverSurfaceChange(RenderType textureType, boolean isValid) {
        RenderType tabType ;
        RenderType currentValidTextureType;
        tabType = this.tabType;
        currentValidTextureType = this.currentType;
        // A valid change for a type whose own valid flag is set is dropped entirely when a
        // different tab type is set, so nothing is sent and currentType is kept.
        if (isValid && textureType != null && textureType.isValid() && tabType != null && !tabType.equals(textureType)) {
            log("texture tab is " + tabType + " not " + textureType);
            return;
        }
        // The old owner is retracted before the new one is announced, so observers hear that it is
        // gone first.
        if (currentValidTextureType != null && currentValidTextureType != textureType && isValid) {
            log("call notifyObserverSurfaceChange not Valid to currentValidTextureType = " + currentType);
            dispatchSurfaceChange(currentType, false);
        }
        log("notifyObserverSurfaceChangeInternal notifyObserverSurfaceChangeInternal type = " + textureType + ",isValid = " + isValid);
        dispatchSurfaceChange(textureType, isValid);
        if (isValid && currentType != textureType) {
            log("update currentValidTextureType from " + currentType + " -> " + textureType);
            currentType = textureType;
        }
    }

    private void dispatchSurfaceChange(RenderType type, boolean isValid) {
        List<SurfaceChangeObserver> removeTempList = new ArrayList<>();
        List<Map.Entry<SurfaceChangeObserver, WeakReference<SurfaceChangeObserver>>> entries;
        // The entries are copied under the map lock and the observers are called without it, so a
        // callback that adds or removes observers does not throw ConcurrentModificationException.
        synchronized (surfaceObservers) {
            entries = new ArrayList<>(surfaceObservers.entrySet());
        }
        for (Map.Entry<SurfaceChangeObserver, WeakReference<SurfaceChangeObserver>> observerReferenceEntry : entries) {
            SurfaceChangeObserver surfaceChangeObserver = observerReferenceEntry.getValue().get();
            if (surfaceChangeObserver == null) {
                removeTempList.add(observerReferenceEntry.getKey());
                continue;
            }
            surfaceChangeObserver.onSurfaceChanged(type, isValid);
        }
        // Stale entries are removed after the loop, since the loop walks a copy.
        for (SurfaceChangeObserver surfaceChangeObserver : removeTempList) {
            surfaceObservers.remove(surfaceChangeObserver);
        }
    }

    public void addSurfaceObserver(SurfaceChangeObserver surfaceChangeObserver) {
        if (surfaceChangeObserver == null) return;
        // put replaces an existing entry for the same observer, so adding it twice still gives one
        // callback per change.
        surfaceObservers.put(surfaceChangeObserver, new WeakReference<>(surfaceChangeObserver));
    }

    public void addRenderObserver(ViewportObserver viewportObserver) {
        if (viewportObserver == null) return;
        log("addRenderObserver observer = " + viewportObserver);
        renderObservers.putIfAbsent(viewportObserver, new WeakReference<>(viewportObserver));
    }

    public void removeSurfaceObserver(SurfaceChangeObserver surfaceChangeObserver) {
        if (surfaceChangeObserver == null) return;
        log("removeSurfaceObserver observer = " + surfaceChangeObserver);
        surfaceObservers.remove(surfaceChangeObserver);
    }

    public void removeRenderObserver(ViewportObserver viewportObserver) {
        if (viewportObserver == null) return;
        log("removeRenderObserver observer = " + viewportObserver);
        renderObservers.remove(viewportObserver);
    }

    /**
     * Returns null when another type owns the output. If the provider holds nothing for an allowed
     * type, the surface stored under RenderType.NONE is returned instead, which may itself be
     * null.
     */
    public Surface getSurface(RenderType textureType) {
        if (textureType == null) return null;
        if (surfaceProvider != null) {
            Surface surface = surfaceProvider.getSurface(textureType);
            // This is an identity comparison, so a distinct RenderType instance with an equal name
            // counts as a different type here.
            if (currentType != null && currentType != textureType) {
                // A current type whose valid flag is set but which is not the tab type is swapped
                // for tabType, and the check below then runs against that value.
                if (currentType.isValid() && !currentType.equals(tabType)) {
                    currentType = tabType;
                    log("currentValidTextureType should be " + tabType);
                }
                if (currentType != textureType) {
                    log("return null currentValidTextureType = " + currentType + ",input type = " + textureType + ", tab=" + tabType);
                    return null;
                }
            }
            if (surface == null) {
                return surfaceProvider.getSurface(RenderType.NONE);
            } else {
                return surface;
            }
        } else {
            return null;
        }
    }

    /**
     * Stores the surface and announces it as valid, which may retract the previous owner and make
     * this type current. With no provider, nothing happens.
     */
    public void putSurface(RenderType textureType, Surface surface) {
        if (textureType == null) return;
        if (surfaceProvider != null) {
            log("put " + textureType + ", currentType = " + currentType);
            surfaceProvider.putSurface(textureType, surface);
            notifyObserverSurfaceChange(textureType, true);
        }
    }

    public void removeSurface(RenderType textureType, Surface surface) {
        if (textureType == null) return;
        log("remove " + textureType + ", currentType = " + currentType);
        // Ownership is dropped before notifying, even with no provider, so getSurface stops
        // refusing other types once the owner's surface is gone.
        if (currentType == textureType) {
            currentType = null;
        }
        if (surfaceProvider != null) {
            surfaceProvider.removeSurface(textureType, surface);
            notifyObserverSurfaceChange(textureType, false);
        }
    }

    public void releaseType(RenderType textureType) {
        if (textureType == null) return;
        if (surfaceProvider != null) {
            surfaceProvider.releaseType(textureType);
        }
    }

    /**
     * Builds a temporary EGL display, context and window surface on the given Surface, clears it
     * to opaque black and swaps to present that frame. It then unbinds and destroys everything in
     * reverse order, leaving no EGL context current on the calling thread.
     */
    private void clearSurface(Surface surface) {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        egl.eglInitialize(display, null);

        int[] configAttribs = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_NONE, 0,
                EGL10.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        egl.eglChooseConfig(display, configAttribs, configs, configs.length,
                numConfigs);
        EGLConfig config = configs[0];
        int[] attrib_list = {0x3098, 2, EGL10.EGL_NONE};
        EGLContext context = egl.eglCreateContext(display, config,
                EGL10.EGL_NO_CONTEXT, attrib_list);
        EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config, surface,
                new int[] {
                        EGL10.EGL_NONE
                });
        // The context must be current on this thread for the GLES20 clear to reach eglSurface.
        egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        egl.eglSwapBuffers(display, eglSurface);
        egl.eglDestroySurface(display, eglSurface);
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
    }

    public void resetRender(RenderType textureType) {
        if (textureType == null) return;
        if (surfaceProvider != null) {
            surfaceProvider.resetRender(textureType);
        }
    }

    /**
     * The provider gets the size synchronously, and observers are notified later on the main
     * thread.
     */
    public void updateViewport(RenderType textureType, int width, int height, float pixelRatio) {
        if (textureType == null) return;
        if (surfaceProvider != null) {
            surfaceProvider.setViewport(textureType, width, height, pixelRatio);
        }

        // Drops any viewport update still queued, so when several arrive before the main thread
        // runs, observers see only the newest one.
        handler.removeMessages(1);
        ViewportUpdate viewportUpdate = new ViewportUpdate(textureType);
        viewportUpdate.setValues(width, height, pixelRatio);
        Message.obtain(handler, 1, viewportUpdate).sendToTarget();
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            ViewportUpdate viewportUpdate = (ViewportUpdate) msg.obj;
            List<ViewportObserver> removeTempList = new ArrayList<>();
            // Each live observer gets the update, and entries whose WeakReference reads null are
            // pruned after the loop.
            for (Map.Entry<ViewportObserver, WeakReference<ViewportObserver>> observerReferenceEntry : renderObservers.entrySet()) {
                ViewportObserver viewportObserver = observerReferenceEntry.getValue().get();
                if (viewportObserver == null) {
                    removeTempList.add(observerReferenceEntry.getKey());
                    continue;
                }
                viewportObserver.onViewportChanged(viewportUpdate.type, viewportUpdate.width, viewportUpdate.height, viewportUpdate.pixelRatio);
            }
            for (ViewportObserver surfaceChangeObserver : removeTempList) {
                renderObservers.remove(surfaceChangeObserver);
            }
        }
        // Returning false lets Handler also run its own handleMessage, which is not overridden
        // here.
        return false;
    }

    private Handler handler = null;

    /**
     * Skipped when there is no provider, no stored surface, or the surface is no longer valid. Any
     * failure inside clearSurface is swallowed, so callers see no exception from the EGL work.
     */
    public final void clearTexture(RenderType textureType) {
        if (textureType == null) return;
        if (surfaceProvider != null) {
            Surface surface = surfaceProvider.getSurface(textureType);
            if (surface == null || !surface.isValid()) {
                return;
            }
            try {
                clearSurface(surface);
            } catch (Throwable ignore) {

            }
        }
    }

    private void log(String msg) {
        VideoLogger.logInfo("RenderScreenCenter", msg);
    }
}
