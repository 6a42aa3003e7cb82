/*
 * Holds EGL attribute keys, bit flags and shared "no object" wrappers as plain constants, so
 * callers can build EGL attribute arrays and compare against placeholders without going through
 * EGL14 for each value.
 */
package app.core;

import android.opengl.EGL14;
import com.otaliastudios.opengl.internal.EglContext;
import com.otaliastudios.opengl.internal.EglDisplay;
import com.otaliastudios.opengl.internal.EglSurface;

public abstract class EglConstants {

    public static final int EGL_ALPHA_SIZE = 12321;
    public static final int EGL_BLUE_SIZE = 12322;
    public static final int EGL_CONTEXT_CLIENT_VERSION = 12440;

    /**
     * Each EMPTY_ wrapper is a single static instance around an EGL14 "no object" handle, so code
     * can return or compare against one placeholder rather than null.
     */
    public static final EglContext EMPTY_CONTEXT = new EglContext(EGL14.EGL_NO_CONTEXT);
    public static final EglDisplay EMPTY_DISPLAY = new EglDisplay(EGL14.EGL_NO_DISPLAY);
    public static final EglSurface EMPTY_SURFACE = new EglSurface(EGL14.EGL_NO_SURFACE);

    public static final int EGL_DRAW = 12377;
    public static final int EGL_GREEN_SIZE = 12323;
    public static final int EGL_HEIGHT = 12374;
    /**
     * EGL_NONE ends an EGL attribute list; an int array handed to eglChooseConfig or an eglCreate
     * call must finish with it.
     */
    public static final int EGL_NONE = 12344;
    public static final int EGL_OPENGL_ES2_BIT = 4;
    public static final int EGL_PBUFFER_BIT = 1;
    public static final int EGL_RED_SIZE = 12324;
    public static final int EGL_RENDERABLE_TYPE = 12352;
    public static final int EGL_SUCCESS = 12288;
    public static final int EGL_SURFACE_TYPE = 12339;
    public static final int EGL_WIDTH = 12375;
    /**
     * EGL_WINDOW_BIT shares the value 4 with EGL_OPENGL_ES2_BIT; they do not clash only because
     * one goes under EGL_SURFACE_TYPE and the other under EGL_RENDERABLE_TYPE.
     */
    public static final int EGL_WINDOW_BIT = 4;

    public EglConstants() {
    }

}
