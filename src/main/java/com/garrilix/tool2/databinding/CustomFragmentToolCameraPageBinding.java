/*
 * Gives typed access to the camera page's views, plus the handler variable that the layout's
 * expressions read. The concrete subclass supplies the views and implements setHandler. inflate
 * builds the binding from the layout through data binding's default component.
 */
package com.garrilix.tool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.tool2.R;
import com.otaliastudios.cameraview.CameraView;
import com.ruffian.library.widget.RTextView;

import app.core.CameraFragmentHolder;

/** The camera page: preview, capture, flash, switch camera, album and back, bound to the handler variable. */
public abstract class CustomFragmentToolCameraPageBinding extends ViewDataBinding {
    /**
     * Every view field is final and assigned once, in the constructor.
     */
    public final ImageView backButton;
    public final View bottomView;
    public final CameraView cameraView;
    public final ImageView flashButton;
    public final TextView permissionText;
    public final TextView switchCameraText;
    public final RTextView captureButton;
    public final View titleView;
    /**
     * Protected and written only through the abstract setHandler, so the subclass can mark its
     * bindings dirty.
     */
    protected CameraFragmentHolder handler;

    protected CustomFragmentToolCameraPageBinding(Object bindingComponent, View root, ImageView backButton, View bottomView,
            CameraView cameraView, ImageView flashButton, TextView permissionText, TextView switchCameraText,
            RTextView captureButton, View titleView) {
        // 0 tells ViewDataBinding that this binding observes no fields, so only variable changes
        // request a rebind.
        super(bindingComponent, root, 0);
        this.backButton = backButton;
        this.bottomView = bottomView;
        this.cameraView = cameraView;
        this.flashButton = flashButton;
        this.permissionText = permissionText;
        this.switchCameraText = switchCameraText;
        this.captureButton = captureButton;
        this.titleView = titleView;
    }

    /**
     * Implemented by the concrete subclass, which stores the handler and schedules a rebind.
     */
    public abstract void setHandler(CameraFragmentHolder handler);

    public static CustomFragmentToolCameraPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing attachToParent as false uses the parent only for layout parameters and returns
        // the root unattached.
        return ViewDataBinding.<CustomFragmentToolCameraPageBinding>inflateInternal(inflater, R.layout.custom_fragment_tool_camera_page, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
