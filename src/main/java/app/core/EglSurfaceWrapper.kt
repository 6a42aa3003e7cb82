/*
 * Holds an EGL surface, which may be null, and shows it in toString.
 */
package app.core

import android.opengl.EGLSurface

/**
 * Wrapper around [EGLSurface].
 */
data class EglSurfaceWrapper(@JvmField val surface: EGLSurface?) {
    override fun toString(): String =
        "EglSurface(native=$surface)"

}
