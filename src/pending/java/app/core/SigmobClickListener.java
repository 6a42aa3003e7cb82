/*
 * A click listener that forwards each click and the clicked view to one of two static handlers on
 * its owner, chosen by mode.
 */
package app.core;

import android.view.View;

import com.sigmob.sdk.nativead.z;

public final class SigmobClickListener implements View.OnClickListener {
    public final int mode;
    public final z owner;

    public SigmobClickListener(z owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 uses the first handler; any other value goes to the second.
        switch (this.mode) {
            case 0:
                z.ҟ(this.owner, view);
                return;
            default:
                z.ଯ(this.owner, view);
                return;
        }
    }
}
