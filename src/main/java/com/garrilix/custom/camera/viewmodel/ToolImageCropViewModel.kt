package com.garrilix.custom.camera.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.io.File

/** Saves a cropped picture into the cache folder and hands its path to the page. */
class ToolImageCropViewModel : BaseViewModel() {

    val cropLiveData = MutableLiveData<String?>()

    fun handleCroppedBitmap(context: Context, bitmap: Bitmap) {
        val file = File(context.cacheDir, "crop_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        cropLiveData.postValue(file.absolutePath)
    }
}
