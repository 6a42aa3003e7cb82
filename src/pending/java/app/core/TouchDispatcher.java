/*
 * Sends each touch to one of two static handlers by mode, 0 to h.ଯ and any other value to i.ᆺ, and
 * returns their consumed flag.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.sigmob.sdk.mraid.h;
import com.sigmob.sdk.splash.i;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int mode;

    public TouchDispatcher(int i) {
        mode = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                return h.ଯ(view, motionEvent);
            default:
                return i.ᆺ(view, motionEvent);
        }
    }
}
