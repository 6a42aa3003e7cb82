/*
 * Supplies the base class's nine views from mapBindings slots 1 to 9, slot 0 being the root, and
 * keeps no dirty state.
 */
package com.home.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.home.activity.R;

/** The splash layout has no variables: the views are only looked up. */
public class HomeSplashActivityBindingImpl extends HomeSplashActivityBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id maps to the slot the constructor casts, adSplashContent at 1 through splashText
        // at 9, in the base constructor's argument order.
        sViewsWithIds.put(R.id.adSplashContent, 1);
        sViewsWithIds.put(R.id.ageWarnLayout, 2);
        sViewsWithIds.put(R.id.ageWarnText, 3);
        sViewsWithIds.put(R.id.loadingLayout, 4);
        sViewsWithIds.put(R.id.loadingText, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
        sViewsWithIds.put(R.id.progressPercent, 7);
        sViewsWithIds.put(R.id.splashBackground, 8);
        sViewsWithIds.put(R.id.splashText, 9);
    }

    public HomeSplashActivityBindingImpl(View root, DataBindingComponent bindingComponent) {
        // Ten slots cover the root in slot 0 plus the nine ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private HomeSplashActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (android.widget.FrameLayout) bindings[1], (android.widget.LinearLayout) bindings[2],
                (android.widget.TextView) bindings[3], (android.widget.LinearLayout) bindings[4], (android.widget.TextView) bindings[5],
                (com.garrilix.common.widget.bar.StripeProgressBar) bindings[6], (android.widget.TextView) bindings[7],
                (View) bindings[8], (android.widget.TextView) bindings[9]);
        // setRootTag marks the root with this binding, so DataBindingUtil can find it again from
        // the view.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false since nothing is bound, which is why invalidateAll and executeBindings do
        // nothing.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
