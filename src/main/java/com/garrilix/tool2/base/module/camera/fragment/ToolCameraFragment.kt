/*
 * Camera page: initView binds a CameraFragmentHolder, records the host activity in StatStore, ties
 * the camera view to this fragment's lifecycle, adds a CameraEventListener and queues a TaskRunner
 * 500 ms later. The registered activityLauncher finishes the host activity when a launched screen
 * returns RESULT_OK. compressImage builds a CompressTask for a single file at quality 100, with
 * the activity cache directory as cacheDir, and reports through CompressCallback.
 */
package com.garrilix.tool2.base.module.camera.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.core.CameraEventListener
import app.core.CameraFragmentHolder
import app.core.CompressCallback
import app.core.CompressTask
import app.core.FileSource
import app.core.OaidProvider
import app.core.StatStore
import app.core.TaskRunner
import com.garrilix.tool2.databinding.CustomFragmentToolCameraPageBinding
import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.io.File

/**
 *Describe: ToolCameraFragment页面
 */
class ToolCameraFragment : BaseVmDbFragment<BaseViewModel, CustomFragmentToolCameraPageBinding>() {

    /**
     * Handler() binds to the looper of the thread that builds the fragment; initView queues the
     * TaskRunner on it.
     */
    private val handler = Handler()
    val TAG = "ToolCameraFragment"

    lateinit var activityLauncher: ActivityResultLauncher<Intent>
    var isBusy = false
    var flashOn = false

    override fun showLoading(message: String) {
    }

    override fun dismissLoading() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setHandler(CameraFragmentHolder(this))

        StatStore.record(activity)
        mDatabind.cameraView.setLifecycleOwner(this)
        mDatabind.cameraView.addCameraListener(CameraEventListener(this, 1))
        handler.postDelayed(TaskRunner(this, 16), 500)

        // registerForActivityResult must be called before the fragment is STARTED, so this has to
        // stay in an early callback; activityLauncher is lateinit and throws if read before this
        // point.
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result?.resultCode == Activity.RESULT_OK) {
                // 返回成功时结束当前页面
                requireActivity().finish()
            }
        }
    }

    override fun lazyLoadData() {
    }

    override fun createObserver() {
    }



    companion object {
        const val defaultCode:Int = 0
        fun compressImage(fragment: ToolCameraFragment, srcImg: File) {
            val mActivity = fragment.mActivity
            CompressTask().apply {
                quality = 100
                activity = mActivity
                files = ArrayList<FileSource>().apply {
                    add(FileSource(srcImg))
                }
                quality = 100
                // requireActivity throws IllegalStateException once the fragment is detached.
                cacheDir = fragment.requireActivity().cacheDir.absolutePath
                provider = OaidProvider(12)
                callback = CompressCallback(fragment)
            }.start()
        }
    }
}
