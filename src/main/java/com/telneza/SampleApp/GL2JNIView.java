/*
 * Gives the native engine a GLSurfaceView whose EGL setup it controls. The constructor asks the
 * engine for its view settings, ConfigChooser turns them into an EGL config, and ContextFactory
 * makes an OpenGL ES 2 context plus as many shared extra contexts as the engine asks for. Frames,
 * resizes, GL setup and queued touches all run on the GLSurfaceView render thread. The extra
 * contexts and their pbuffers are shared state: ContextFactory writes them on the render thread
 * and setCurrentContext reads them, both under the view's monitor.
 */
package com.telneza.SampleApp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface the native engine draws on. Its EGL config follows the engine's view settings,
 * and it keeps the engine's extra shared contexts for setCurrentContext.
 */
public class GL2JNIView extends GLSurfaceView {
    /**
     * Raw EGL attribute keys and values, used in the config and context lists next to the EGL10
     * constants.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
    private static final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;
    private static final int EGL_DEPTH_ENCODING_NV = 0x30E2;
    private static final int EGL_DEPTH_ENCODING_NONLINEAR_NV = 0x30E3;

    /**
     * Set by ContextFactory.createContext and null until then; setCurrentContext never reaches
     * them early because the empty arrays below fail its index check.
     */
    private EGL10 m_egl;
    private EGLDisplay m_display;
    /**
     * Parallel arrays, so extra context i is made current with pbuffer i. They start empty and are
     * reset to empty on destroy, so setCurrentContext answers false whenever no context is live.
     */
    private EGLContext[] m_extraContexts = new EGLContext[0];
    private EGLSurface[] m_extraSurfaces = new EGLSurface[0];

    public GL2JNIView(Context context, boolean translucent) {
        super(context);
        // The engine answers through GL2JNILib.setViewSettings.
        GL2JNILib.getViewSettings();
        if (translucent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        // GLSurfaceView accepts the config chooser and context factory only before setRenderer,
        // which starts the render thread, so these three calls must stay in this order.
        setEGLConfigChooser(new ConfigChooser(translucent));
        setEGLContextFactory(new ContextFactory());
        setRenderer(new Renderer());
    }

    /**
     * Makes extra context index current on the calling thread; false when there is no such
     * context or EGL refuses.
     */
    public synchronized boolean setCurrentContext(int index) {
        if (index < 0 || index >= m_extraContexts.length) {
            return false;
        }
        // The same 1x1 pbuffer serves as both draw and read surface. The lock keeps createContext
        // or destroyContext from swapping the arrays mid-call.
        return m_egl.eglMakeCurrent(m_display, m_extraSurfaces[index], m_extraSurfaces[index], m_extraContexts[index]);
    }

    /**
     * Hands each pointer that the event concerns to the engine on the GL thread: every pointer for
     * a move, otherwise the one that went down or up.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        int first = 0;
        int last = event.getPointerCount() - 1;
        // A move event carries every pointer's new position, while down and up events concern only
        // the pointer at getActionIndex; for example, lifting the second of two fingers reports
        // only index 1.
        if (action != MotionEvent.ACTION_MOVE) {
            first = last = event.getActionIndex();
        }
        for (int i = first; i <= last; i++) {
            // Values are read now, on the UI thread, and truncated to int, because the MotionEvent
            // is only valid during this call and not when the runnable runs.
            final int x = (int) event.getX(i);
            final int y = (int) event.getY(i);
            final int id = event.getPointerId(i);
            // queueEvent runs the call on the render thread, so touches reach the engine in order
            // with step.
            queueEvent(new Runnable() {
                public void run() {
                    GL2JNILib.touchEvent(action, x, y, id);
                }
            });
        }
        return true;
    }

    private class ContextFactory implements GLSurfaceView.EGLContextFactory {
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // Requests an OpenGL ES 2 context. The pbuffer attributes give each extra context a
            // 1x1 surface of its own to be made current with.
            int[] attribs = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
            int[] pbufferAttribs = { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE };
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
            int num = GL2JNILib.getNumExtraContext();
            EGLContext[] contexts = new EGLContext[num];
            EGLSurface[] surfaces = new EGLSurface[num];
            for (int i = 0; i < num; i++) {
                // Each extra context names the main context as its share context, so objects such
                // as textures made in one are visible in the others.
                contexts[i] = egl.eglCreateContext(display, config, context, attribs);
                surfaces[i] = egl.eglCreatePbufferSurface(display, config, pbufferAttribs);
            }
            // The arrays are built first and published together under the view's lock, so
            // setCurrentContext never pairs one set's contexts with another set's surfaces.
            synchronized (GL2JNIView.this) {
                m_egl = egl;
                m_display = display;
                m_extraContexts = contexts;
                m_extraSurfaces = surfaces;
            }
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            synchronized (GL2JNIView.this) {
                // The extras are destroyed before the main context they share with. Emptying the
                // arrays makes setCurrentContext fail until createContext runs again.
                for (int i = 0; i < m_extraContexts.length; i++) {
                    egl.eglDestroySurface(display, m_extraSurfaces[i]);
                    egl.eglDestroyContext(display, m_extraContexts[i]);
                }
                m_extraContexts = new EGLContext[0];
                m_extraSurfaces = new EGLSurface[0];
            }
            egl.eglDestroyContext(display, context);
        }
    }

    /**
     * Picks a config from GL2JNILib's settings: 16 bits per pixel is RGB 565, anything else RGBA
     * 8888. When none matches with the NV coverage and depth extras, tries again without them.
     */
    private static class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
        private final boolean m_translucent;

        ConfigChooser(boolean translucent) {
            m_translucent = translucent;
        }

        /**
         * The first pass asks for the NV coverage and depth extras. On a device whose EGL offers
         * no such config, the second pass drops them, and it throws when even that finds nothing.
         */
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            EGLConfig config = chooseConfig(egl, display, true);
            if (config == null) {
                config = chooseConfig(egl, display, false);
            }
            if (config == null) {
                throw new IllegalArgumentException("no EGL config matches the view settings");
            }
            return config;
        }

        private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, boolean nvExtras) {
            // Example: mPixelSize 16 and not translucent asks for 5/6/5 with alpha 0, and
            // translucent asks for 5/6/5/8; any other pixel size, such as 32, asks for 8/8/8/8
            // either way.
            boolean rgb565 = GL2JNILib.mPixelSize == 16;
            int red = rgb565 ? 5 : 8;
            int green = rgb565 ? 6 : 8;
            int blue = rgb565 ? 5 : 8;
            int alpha = m_translucent || !rgb565 ? 8 : 0;
            int surfaceType = EGL10.EGL_WINDOW_BIT;
            if (GL2JNILib.getNumExtraContext() > 0) {
                surfaceType |= EGL10.EGL_PBUFFER_BIT;
            }
            ArrayList<Integer> list = new ArrayList<Integer>();
            addAttrib(list, EGL10.EGL_RED_SIZE, red);
            addAttrib(list, EGL10.EGL_GREEN_SIZE, green);
            addAttrib(list, EGL10.EGL_BLUE_SIZE, blue);
            addAttrib(list, EGL10.EGL_ALPHA_SIZE, alpha);
            addAttrib(list, EGL10.EGL_DEPTH_SIZE, GL2JNILib.mDepthSize);
            addAttrib(list, EGL10.EGL_STENCIL_SIZE, GL2JNILib.mStencilSize);
            addAttrib(list, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT);
            addAttrib(list, EGL10.EGL_SURFACE_TYPE, surfaceType);
            if (nvExtras && GL2JNILib.mCSAA > 0) {
                addAttrib(list, EGL_COVERAGE_BUFFERS_NV, 1);
                addAttrib(list, EGL_COVERAGE_SAMPLES_NV, GL2JNILib.mCSAA);
            }
            if (nvExtras && GL2JNILib.mDepthNonLinear != 0) {
                addAttrib(list, EGL_DEPTH_ENCODING_NV, EGL_DEPTH_ENCODING_NONLINEAR_NV);
            }
            list.add(EGL10.EGL_NONE);
            int[] attribs = new int[list.size()];
            for (int i = 0; i < attribs.length; i++) {
                attribs[i] = list.get(i);
            }

            int[] num = new int[1];
            // The first call passes no array and only counts the matches. Failure or zero matches
            // returns null, so the caller can retry or throw.
            if (!egl.eglChooseConfig(display, attribs, null, 0, num) || num[0] <= 0) {
                return null;
            }
            EGLConfig[] configs = new EGLConfig[num[0]];
            egl.eglChooseConfig(display, attribs, configs, num[0], num);
            // EGL lists deeper colour first, so look for the exact sizes asked for.
            for (EGLConfig config : configs) {
                if (getAttrib(egl, display, config, EGL10.EGL_RED_SIZE) == red
                        && getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE) == green
                        && getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE) == blue
                        && getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alpha) {
                    return config;
                }
            }
            // With no exact match, this takes EGL's first config, which has at least the sizes
            // asked for.
            return configs[0];
        }

        private static void addAttrib(ArrayList<Integer> list, int key, int value) {
            list.add(key);
            list.add(value);
        }

        /**
         * A failed query reads as 0, so it can only match a requested size of 0, as with alpha for
         * opaque 565.
         */
        private static int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attrib) {
            int[] value = new int[1];
            return egl.eglGetConfigAttrib(display, config, attrib, value) ? value[0] : 0;
        }
    }

    /**
     * All three callbacks run on the render thread. onSurfaceCreated runs again whenever the
     * context is recreated, so initGL can be called more than once for one view.
     */
    private static class Renderer implements GLSurfaceView.Renderer {
        public void onDrawFrame(GL10 gl) {
            GL2JNILib.step();
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GL2JNILib.resize(width, height);
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GL2JNILib.initGL();
        }
    }
}
