package com.garrilix.tool2.databinding

import android.app.Activity
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

import com.garrilix.tool2.R
import com.garrilix.tool2.base.module.camera.fragment.ToolCameraFragment
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.ruffian.library.widget.RTextView

import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment

import app.core.ActionHandler4
import app.core.CameraFragmentHolder
import app.core.ClickDispatcher

class CustomFragmentToolCameraPageBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>
) : CustomFragmentToolCameraPageBinding(
    component,
    view,
    os[1] as ImageView?,
    os[9] as View?,
    os[8] as CameraView?,
    os[2] as ImageView?,
    os[4] as TextView?,
    os[5] as TextView?,
    os[3] as RTextView?,
    os[7] as View?
), ActionHandler4 {
    private var mDirtyFlags: Long = -1
    private val mSwitchCameraListener: ClickDispatcher
    private val mCaptureListener: ClickDispatcher
    private val mPermissionListener: ClickDispatcher
    private val mBackListener: ClickDispatcher
    private val mFlashListener: ClickDispatcher

    constructor(view: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, view,
        ViewDataBinding.mapBindings(bindingComponent, view, 10, null, sViewsWithIds)
    )

    init {
        backButton.setTag(null)
        flashButton.setTag(null)
        (os[0] as ConstraintLayout).setTag(null)
        permissionText.setTag(null)
        switchCameraText.setTag(null)
        captureButton.setTag(null)
        setRootTag(view)
        mSwitchCameraListener = ClickDispatcher(5, 3, this)
        mCaptureListener = ClickDispatcher(3, 3, this)
        mPermissionListener = ClickDispatcher(4, 3, this)
        mBackListener = ClickDispatcher(1, 3, this)
        mFlashListener = ClickDispatcher(2, 3, this)
        invalidateAll()
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        if (dirtyFlags and 0x2L != 0L) {
            backButton.setOnClickListener(mBackListener)
            flashButton.setOnClickListener(mFlashListener)
            permissionText.setOnClickListener(mPermissionListener)
            switchCameraText.setOnClickListener(mSwitchCameraListener)
            captureButton.setOnClickListener(mCaptureListener)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (2 == variableId) {
            setHandler(variable as CameraFragmentHolder?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setHandler(Handler: CameraFragmentHolder?) {
        this.handler = Handler
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun handleClick(sourceId: Int) {
        when (sourceId) {
            1-> {
                val handlerVal: CameraFragmentHolder? = handler
                if (handlerVal != null) {
                    val lifecycleActivity: Activity? = handlerVal.fragment.activity
                    lifecycleActivity?.finish()
                }
            }
            2->     {
                val handlerVal: CameraFragmentHolder? = handler
                if (handlerVal != null) {
                    val fragment: ToolCameraFragment = handlerVal.fragment
                    (fragment.mDatabind as CustomFragmentToolCameraPageBinding).flashButton
                        .setImageResource(
                            if (!fragment.flashOn) R.drawable.custom_tool_icon_light_open
                            else R.drawable.custom_tool_icon_light_close
                        )
                    if (fragment.flashOn) {
                        (fragment.mDatabind as CustomFragmentToolCameraPageBinding).cameraView.flash = Flash.OFF
                    } else {
                        (fragment.mDatabind as CustomFragmentToolCameraPageBinding).cameraView.flash = Flash.TORCH
                    }
                    fragment.flashOn = !fragment.flashOn
                }
            }
            3->     {
                val handlerVal: CameraFragmentHolder? = handler
                if (handlerVal != null) {
                    val cameraView: CameraView =
                        (handlerVal.fragment.mDatabind as CustomFragmentToolCameraPageBinding).cameraView
                    cameraView.takePictureSnapshot()
                }
            }
            5-> {
                val handlerVal: CameraFragmentHolder? = handler
                if (handlerVal != null) {
                    val fragment: BaseVmDbFragment<*, *> = handlerVal.fragment
                    val cameraView: CameraView =
                        (fragment.mDatabind as CustomFragmentToolCameraPageBinding).cameraView
                    val facing: Facing =
                        (fragment.mDatabind as CustomFragmentToolCameraPageBinding).cameraView.facing
                    val back = Facing.BACK
                    cameraView.facing = if (facing == back) Facing.FRONT else back
                }
            }
        }
    }

    companion object {
        private val sViewsWithIds: SparseIntArray = SparseIntArray()
        init {
            sViewsWithIds.put(R.id.status_bar, 6)
            sViewsWithIds.put(R.id.title_view, 7)
            sViewsWithIds.put(R.id.camera_view, 8)
            sViewsWithIds.put(R.id.bottom_view, 9)
        }
    }
}
