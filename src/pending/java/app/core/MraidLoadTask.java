/*
 * Runnable that forwards its layout, flag, two ints and listener to a static ᆺ method chosen by
 * mode: mode 0 calls l.ᆺ and every other mode calls r.ᆺ.
 */
package app.core;

import android.widget.FrameLayout;

import com.sigmob.sdk.mraid2.c;
import com.sigmob.sdk.mraid2.l;
import com.sigmob.sdk.mraid2.r;

public final class MraidLoadTask implements Runnable {
    public final int mode;
    public final FrameLayout layout;
    public final boolean flag;
    public final int firstInt;
    public final int secondInt;
    public final c listener;


    public MraidLoadTask(FrameLayout layout, boolean flag, int firstInt, int secondInt, c listener, int mode) {
        this.mode = mode;
        this.layout = layout;
        this.flag = flag;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The layout must be an l for mode 0 and an r otherwise; any other FrameLayout
                // throws ClassCastException when the task runs.
                l.ᆺ((l) layout, flag, firstInt, secondInt, listener);
                break;
            default:
                r.ᆺ((r) layout, flag, firstInt, secondInt, listener);
                break;
        }
    }
}
