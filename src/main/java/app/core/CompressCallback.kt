package app.core

import android.util.Log
import com.garrilix.tool2.base.module.camera.fragment.ToolCameraFragment
import java.io.File

/** A compressed album picture goes on to the crop page, like a photo just taken. */
class CompressCallback(private val fragment: ToolCameraFragment) {
    fun onSuccess(file: File) {
        CameraResultTask(fragment, file).run()
    }

    fun onError(e: Throwable) {
        Log.e(fragment.TAG, "compress failed", e)
    }
}
