/*
 * Binds the camera page layout to five click actions that run against the fragment held by the
 * handler variable. The secondary constructor lets `mapBindings` collect the layout's views into a
 * 10-slot array, and the private constructor casts chosen slots into the base binding's view
 * fields. `init` creates one `ClickDispatcher` per button and calls `invalidateAll`, which sets
 * dirty bit `0x2` and requests a rebind. The next `executeBindings` then attaches the dispatchers
 * as click listeners. A click ends in `handleClick` with an id from 1 to 5, and that id picks the
 * action on the fragment's activity, flash, camera or permissions.
 */
package com.garrilix.tool2.databinding

import android.app.Activity
import android.content.Context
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
import app.core.PermissionCallback5
import app.core.PermissionRequest
import app.core.PermissionRequester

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
    /**
     * Bit mask of pending binding work: `0x2` means listeners must be attached and `0x1` means the
     * handler changed. It starts at -1, every bit set, so all work counts as pending until the
     * first `executeBindings` clears it.
     */
    private var mDirtyFlags: Long = -1
    private val mSwitchCameraListener: ClickDispatcher
    private val mCaptureListener: ClickDispatcher
    private val mPermissionListener: ClickDispatcher
    private val mBackListener: ClickDispatcher
    private val mFlashListener: ClickDispatcher

    /**
     * The 10 passed to `mapBindings` is the slot count for the layout's views. `sViewsWithIds`
     * places the id-only views in slots 6 to 9, and the private constructor then reads slots 1 to
     * 5 and 7 to 9 into the base fields.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, view,
        ViewDataBinding.mapBindings(bindingComponent, view, 10, null, sViewsWithIds)
    )

    /**
     * Tags are nulled once the views have been mapped, and `setRootTag` links the root view to
     * this binding.
     */
    init {
        backButton.setTag(null)
        flashButton.setTag(null)
        (os[0] as ConstraintLayout).setTag(null)
        permissionText.setTag(null)
        switchCameraText.setTag(null)
        captureButton.setTag(null)
        setRootTag(view)
        // The first argument of each dispatcher matches a case in `handleClick`: 1 back, 2 flash,
        // 3 capture, 4 permission, 5 switch camera.
        mSwitchCameraListener = ClickDispatcher(5, 3, this)
        mCaptureListener = ClickDispatcher(3, 3, this)
        mPermissionListener = ClickDispatcher(4, 3, this)
        mBackListener = ClickDispatcher(1, 3, this)
        mFlashListener = ClickDispatcher(2, 3, this)
        invalidateAll()
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // The flags are read and reset under the lock. A bit set by `setHandler` or
        // `invalidateAll` after this point therefore survives for the next pass and is not wiped
        // by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Only bit `0x2` reattaches listeners, so a handler change alone (`0x1`) does not reattach
        // them. Clicks read `handler` when they happen, so a new handler takes effect without
        // rebinding.
        if (dirtyFlags and 0x2L != 0L) {
            backButton.setOnClickListener(mBackListener)
            flashButton.setOnClickListener(mFlashListener)
            permissionText.setOnClickListener(mPermissionListener)
            switchCameraText.setOnClickListener(mSwitchCameraListener)
            captureButton.setOnClickListener(mCaptureListener)
        }
    }

    /**
     * Any nonzero bit, including the initial -1, counts as pending.
     */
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

    /**
     * No observable fields are bound, so a field change never forces a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        return false
    }

    /**
     * Variable id 2 is the handler. Any other id returns false to tell the caller the variable was
     * not consumed here.
     */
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
        // Uses the same id, 2, that `setVariable` accepts for the handler.
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * Every case reads `handler` when the click happens. While it is null, the click does nothing.
     */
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
                    // `flashOn` holds the state from before this click. For example, when it is
                    // false, the icon becomes `custom_tool_icon_light_open`, the camera switches
                    // to `Flash.TORCH`, and `flashOn` ends up true.
                    fragment.mDatabind.flashButton
                        .setImageResource(
                            if (!fragment.flashOn) R.drawable.custom_tool_icon_light_open
                            else R.drawable.custom_tool_icon_light_close
                        )
                    if (fragment.flashOn) {
                        fragment.mDatabind.cameraView.flash = Flash.OFF
                    } else {
                        fragment.mDatabind.cameraView.flash = Flash.TORCH
                    }
                    fragment.flashOn = !fragment.flashOn
                }
            }
            3->     {
                val handlerVal: CameraFragmentHolder? = handler
                if (handlerVal != null) {
                    val cameraView: CameraView =
                        handlerVal.fragment.mDatabind.cameraView
                    // A snapshot captures the live preview frame, not a full-sensor picture.
                    cameraView.takePictureSnapshot()
                }
            }
            4-> {
                val handlerVal: CameraFragmentHolder? = handler
                if (handlerVal != null) {
                    val fragment: ToolCameraFragment = handlerVal.fragment
                    val context: Context = fragment.requireContext()
                    val permissionRequest = PermissionRequest(context)
                    // The request asks only for `READ_EXTERNAL_STORAGE` and carries the rationale
                    // text below with the argument 1. Its outcome goes to `PermissionCallback5`
                    // built with the fragment.
                    permissionRequest.autoRequest = false
                    permissionRequest.addPermission("android.permission.READ_EXTERNAL_STORAGE")
                    permissionRequest.rationale = PermissionRequester(
                        "\u4e3a\u4e86\u80fd\u6b63\u5e38\u8bfb\u53d6\u8bbe\u5907\u4fe1\u606f\uff0c\u4fdd\u8bc1\u4f60\u80fd\u6b63\u5e38\u4fdd\u5b58\u56fe\u7247\u3001\u89c6\u9891\u548c\u7f13\u5b58\u4fe1\u606f\u5230\u624b\u673a\u4e0a\u4f7f\u7528\uff0c\u6211\u4eec\u4f1a\u5411\u7cfb\u7edf\u7533\u8bf7\u201c\u8bfb\u53d6\u624b\u673a\u72b6\u6001\u548c\u5199\u5165\u5916\u90e8\u5b58\u50a8\u5361\u6743\u9650\u201d\u3002",
                        1
                    )
                    permissionRequest.request(PermissionCallback5(fragment, 1))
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
                    // `BACK` switches to `FRONT`, and any other facing switches to `BACK`.
                    cameraView.facing = if (facing == back) Facing.FRONT else back
                }
            }
        }
    }

    companion object {
        /**
         * Maps layout ids to slot indices in the `mapBindings` array. These views are reached by
         * id and have no binding expressions.
         */
        private val sViewsWithIds: SparseIntArray = SparseIntArray()
        init {
            sViewsWithIds.put(R.id.status_bar, 6)
            sViewsWithIds.put(R.id.title_view, 7)
            sViewsWithIds.put(R.id.camera_view, 8)
            sViewsWithIds.put(R.id.bottom_view, 9)
        }
    }
}
