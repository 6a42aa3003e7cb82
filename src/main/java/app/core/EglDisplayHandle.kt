/*
 * Wraps a nullable EGLDisplay in a value type with a readable toString.
 */
package app.core

import android.opengl.EGLDisplay

data class EglDisplayHandle(val nativeHandle: EGLDisplay?) {
    override fun toString(): String = "EglDisplay(native=$nativeHandle)"
}
