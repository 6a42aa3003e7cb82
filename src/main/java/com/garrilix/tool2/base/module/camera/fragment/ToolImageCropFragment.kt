/*
 * Image crop page built on uCrop's UCropView: initView reads the path from the host activity's
 * image_path extra, enables scaling and rotation on the GestureCropImageView, hides the overlay
 * grid, pads the overlay by 5 dp per side and posts a CropTask to each view. It then loads the
 * file into the crop view with a JPEG destination in the external cache and attaches
 * CropTransformListener; any failure there ends in a toast. createObserver hands cropLiveData
 * updates to a DispatchObserver.
 */
package com.garrilix.tool2.base.module.camera.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import app.core.AppInitializer
import app.core.CropFragmentHolder
import app.core.CropTask
import app.core.DispatchObserver
import app.core.StatStore
import app.core.ToastUtils
import com.garrilix.custom.camera.viewmodel.ToolImageCropViewModel
import com.garrilix.tool2.databinding.CustomFragmentToolImageCropBinding
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.UCropView
import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment
import java.io.File

/**
 *Describe: ToolImageCropFragment页面
 */
class ToolImageCropFragment : BaseVmDbFragment<ToolImageCropViewModel, CustomFragmentToolImageCropBinding>(){

    val handler = Handler()
    companion object {
        const val defaultCode = 0
    }
    val TAG = "ToolImageCropFragment"

    private var imagePath: String? = null

    override fun showLoading(message: String) {
    }

    override fun dismissLoading() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.holder = CropFragmentHolder(this)
        val activity = this.activity
        imagePath = activity?.intent?.getStringExtra("image_path")

        StatStore.record(activity)
        getCropImageView2().apply {
            setScaleEnabled(true)
            setRotateEnabled(true)
            setTargetAspectRatio(0F)
            setPadding(0, 0, 0, 0)
        }

        // post queues the CropTask on the view's message queue instead of running it inside
        // initView.
        getUCropView().post(CropTask(this,defaultCode))
        getOverlayView2().apply {
            freestyleCropMode = 1
            setShowCropGrid(false)
            setPadding(
                AppInitializer.dpToPx(requireContext(), 5f),
                AppInitializer.dpToPx(requireContext(), 5f),
                AppInitializer.dpToPx(requireContext(), 5f),
                AppInitializer.dpToPx(requireContext(), 5f)
            )
        }
        getOverlayView2().post(CropTask(this,1))

        runCatching {
            // The millisecond timestamp gives each load its own output file name.
            val destinationUri = Uri.fromFile(File(requireActivity().externalCacheDir, "destination_${System.currentTimeMillis()}.jpg"))
            getCropImageView2().setTargetAspectRatio(0f)
            getCropImageView2().setImageToWrapCropBounds(false)
            getCropImageView2().setTransformImageListener(CropTransformListener(this))

            // A missing image_path extra makes imagePath!! throw NullPointerException, which
            // runCatching turns into the failure toast below.
            val imageUri = Uri.fromFile(File(imagePath!!))
            getCropImageView2().setImageUri(imageUri, destinationUri)
        }.onFailure {
            val activity = getActivity()
            // The toast is skipped only when the activity exists and is finishing or destroyed.
            if (activity == null || (!activity.isFinishing && !activity.isDestroyed)) {
                ToastUtils.show("图片加载失败")
            }
        }
    }

    override fun lazyLoadData() {

    }

    override fun createObserver() {
        // Bound to the fragment's own lifecycle, so the observer is removed when the fragment is
        // destroyed.
        mViewModel.cropLiveData.observe(this, DispatchObserver(this,3))
    }

    fun getUCropView(): UCropView {
        return mDatabind.uCropView
    }

    fun getCropImageView2(): GestureCropImageView {
        return getUCropView().cropImageView;
    }

    fun getOverlayView2(): OverlayView {
        return getUCropView().overlayView;
    }
}
