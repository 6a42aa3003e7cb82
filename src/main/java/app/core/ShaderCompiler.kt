/*
 * Compiles one OpenGL ES 2.0 shader of a given type from source and returns its handle. It must
 * run on a thread with a current GL context.
 */
package app.core

import android.opengl.GLES20
import com.otaliastudios.opengl.core.Egloo

class ShaderCompiler {

    private fun compile(type: Int, source: String): Int {
        val shader: Int = GLES20.glCreateShader(type)
        Egloo.checkGlError("glCreateShader type=$type")
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val compiled = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
        // A zero status means the compile failed.
        if(compiled[0] == 0) {
            val info = (("Could not compile shader " + type + ": '"
                + GLES20.glGetShaderInfoLog(shader))
                + "' source: "
                + source)
            // The shader is deleted before throwing, since the caller never receives the handle to
            // release it, and the exception text carries the info log and the source.
            GLES20.glDeleteShader(shader)
            throw RuntimeException(info)
        }
        return shader
    }

}
