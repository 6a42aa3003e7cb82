/*
 * Broadcast receiver with three modes fixed at construction. Types 0 and 1 refresh a clock view or
 * clock widget on time-tick and time-set broadcasts and ignore every other action. Any other type,
 * including the 2 set by the ImageView constructor, sets the image drawable's level from the
 * broadcast's level and scale extras.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.BaseBundle;
import android.widget.ImageView;

public final class ClockLevelReceiver extends BroadcastReceiver {
    public final int type;
    public final Object target;

    /**
     * The listener must really be a SensorClockView for type 0 or a SensorClockWidget for type 1,
     * because onReceive casts it without checking.
     */
    public ClockLevelReceiver(SensorEventListener sensorEventListener, int type) {
        this.type = type;
        this.target = sensorEventListener;
    }

    public ClockLevelReceiver(ImageView imageView) {
        this.type = 2;
        this.target = imageView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any type other than 0 or 1 falls to the battery branch and casts the target to
        // ImageView.
        switch (this.type) {
            case 0:
                if ("android.intent.action.TIME_TICK".equals(intent.getAction()) || "android.intent.action.TIME_SET".equals(intent.getAction())) {
                    ((SensorClockView) this.target).refreshTime();
                    return;
                }
                return;
            case 1:
                if ("android.intent.action.TIME_TICK".equals(intent.getAction()) || "android.intent.action.TIME_SET".equals(intent.getAction())) {
                    ((SensorClockWidget) this.target).refreshTime();
                    return;
                }
                return;
            default:
                BaseBundle bundle = intent.getExtras();
                // Example: level 45 with scale 50 gives 45*100/50 = 90; integer division drops any
                // fraction.
                if (bundle != null) {
                    // Battery level as a percentage of the reported scale.
                    ((ImageView) this.target).getDrawable().setLevel((bundle.getInt("level") * 100) / bundle.getInt("scale"));
                }
        }
    }
}
