/*
 * Shows MessageAuthFragment full screen with the display kept on. It creates the fragment once,
 * passes the launching Intent's extras to it as arguments, and places it in R.id.content.
 */
package com.garrilix.common.auth;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.garrilix.common.R;
import com.garrilix.common.base.BaseFragmentActivity;

public class MessageAuthActivity extends BaseFragmentActivity {
    public MessageAuthFragment fragment;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The screen stays awake on this page.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        // A fragment already held in the field is reused with its existing arguments; only a newly
        // created one gets the current extras.
        if (this.fragment == null) {
            MessageAuthFragment newFragment;
            newFragment = new MessageAuthFragment();
            this.fragment = newFragment;
            newFragment.setArguments(getIntent().getExtras());
        }
        MessageAuthFragment messageAuthFragment2 = this.fragment;
        int i = R.id.content;
        // commitAllowingStateLoss lets the replace go through even after instance state is saved,
        // and any exception from the transaction is swallowed so onCreate still completes.
        try {
            FragmentTransaction fragmentTransactionBeginTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransactionBeginTransaction.replace(i, messageAuthFragment2);
            fragmentTransactionBeginTransaction.commitAllowingStateLoss();
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
