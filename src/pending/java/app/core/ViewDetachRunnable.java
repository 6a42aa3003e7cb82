/*
 * Runnable that passes its view to the popup library helper u11ba.ρ when a view has been set and
 * does nothing otherwise.
 */
package app.core;

import android.view.View;

public final class ViewDetachRunnable implements Runnable {
    public View view;

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.view;
        if (view != null) {
            com.lxj.xpopup.util.u11ba.ρ(view);
        }
    }
}
