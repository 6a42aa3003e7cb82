/*
 * Routes a view click to one receiver, chosen by the mode fixed at construction, and casts the
 * payload to the type that mode expects. Modes 1 to 4 pass the stored position to a handler's
 * handleClick. Mode 0 runs a binding's click proxy. Every other mode finishes the activity held by
 * a withdrawal-record fragment.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import com.daltalin.gm.databinding.FragmentWithdrawalRecordBindingImpl;
import com.daltalin.gm.fragment.WithdrawalRecordFragment;
import com.home.activity.databinding.DialogPreventAddictionBindingImpl;

public final class ClickDispatcher implements View.OnClickListener {
    public final int position;
    public final int mode;
    public final Object payload;

    public ClickDispatcher(int position, int mode, Object payload) {
        this.position = position;
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // A payload of the wrong type for its mode throws ClassCastException here and in
                // every later case. An unset click proxy makes the click do nothing.
                ClickProxy clickProxy = ((DialogPreventAddictionBindingImpl)this.payload).click;
                if (clickProxy == null) {
                    return;
                }
                clickProxy.owner.onClick.invoke();
                return;
            // For example, position 3 with mode 1 calls handleClick(3) on an ActionHandler3
            // payload.
            case 1:
                ((ActionHandler3)this.payload).handleClick(this.position);
                return;
            case 2:
                ((ActionHandler2)this.payload).handleClick(this.position);
                return;
            case 3:
                ((ActionHandler4)this.payload).handleClick(this.position);
                return;
            case 4:
                ((ActionHandler)this.payload).handleClick(this.position);
                return;
            // Negative modes and modes above 4 land here; a missing fragment or activity ends the
            // click quietly.
            default:
                WithdrawalRecordFragment withdrawalRecordFragment = ((FragmentWithdrawalRecordBindingImpl)this.payload).fragment;
                if (withdrawalRecordFragment == null) {
                    return;
                }
                Activity activity = withdrawalRecordFragment.activity;
                if (activity == null) {
                    return;
                }
                activity.finish();
                return;
        }
    }
}
