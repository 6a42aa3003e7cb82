/*
 * Gives typed access to the crop page's views and holds the holder variable. The concrete subclass
 * supplies the views and implements setHolder, and its click handling reads the holder through the
 * field.
 */
package com.garrilix.tool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.tool2.R;
import com.yalantis.ucrop.view.UCropView;

import app.core.CropFragmentHolder;

/** The crop page: the crop view and its cancel and done buttons, bound to the holder variable. */
public abstract class CustomFragmentToolImageCropBinding extends ViewDataBinding {
    /**
     * Assigned once by the constructor, in the order the subclass passes the views.
     */
    public final UCropView uCropView;
    public final TextView cancelButton;
    public final TextView doneButton;
    /**
     * Stays null until setHolder runs; clicks that arrive earlier find no holder.
     */
    protected CropFragmentHolder mHolder;

    protected CustomFragmentToolImageCropBinding(Object bindingComponent, View root, UCropView uCropView, TextView cancelButton, TextView doneButton) {
        super(bindingComponent, root, 0);
        this.uCropView = uCropView;
        this.cancelButton = cancelButton;
        this.doneButton = doneButton;
    }

    /**
     * Returns null until setHolder has run.
     */
    public CropFragmentHolder getHolder() {
        return mHolder;
    }

    /**
     * The subclass stores the holder and requests a rebind.
     */
    public abstract void setHolder(CropFragmentHolder holder);

    public static CustomFragmentToolImageCropBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The default data binding component picks the concrete class for this layout.
        return ViewDataBinding.<CustomFragmentToolImageCropBinding>inflateInternal(inflater, R.layout.custom_fragment_tool_image_crop, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
