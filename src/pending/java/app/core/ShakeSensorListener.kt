/*
 * Detects a shake from accelerometer readings and hands it to the web activity; all state,
 * including the timestamp, previous axis values and flags, lives in GMWebActivity fields. A
 * reading that arrives within delayMillis of the last accepted one is dropped. A jump above
 * defaultAlpha on any axis counts as a shake, and the isLoaded flag resets only after all three
 * axes settle below dimAlpha.
 */
package app.core

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.daltalin.gm.activity.GMWebActivity
import java.util.Objects
import kotlin.math.abs

class ShakeSensorListener(private val activity: GMWebActivity) : SensorEventListener {

    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            if (it.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
                val currentTime = System.currentTimeMillis()
                // The timestamp is updated only for accepted readings. With delayMillis 100,
                // readings at 0, 60 and 120 ms accept the ones at 0 and 120.
                if (currentTime - activity.sensorTimestamp < activity.delayMillis) {
                    return
                }
                activity.sensorTimestamp = currentTime

                val x = it.values[0]
                val y = it.values[1]
                val z = it.values[2]

                // The previous x, y and z are kept in lastSensorValue, sensorRange and
                // sensorThreshold. If x goes from 2.0 to 9.5, deltaX is 7.5.
                val deltaX = abs(x - activity.lastSensorValue)
                val deltaY = abs(y - activity.sensorRange)
                val deltaZ = abs(z - activity.sensorThreshold)

                activity.lastSensorValue = x
                activity.sensorRange = y
                activity.sensorThreshold = z

                if (deltaX > activity.defaultAlpha || deltaY > activity.defaultAlpha || deltaZ > activity.defaultAlpha) {
                    if (!activity.isLoaded) {
                        activity.isLoaded = true
                        // When webEnabled is false, the shake is reported to JavaScript as status
                        // "1" and the listener is unregistered, so no further shakes arrive.
                        if (!activity.webEnabled) {
                            activity.mViewModel?.jsInteraction?.run {
                                setSensorStatus("1")
                            }

                            activity.needSensor = false
                            if (activity.sensorRegistered && activity.sensor != null) {
                                activity.sensorManager?.unregisterListener(activity.sensorListener, activity.sensor!!)
                                activity.sensorRegistered = false
                                Objects.toString(activity.sensorManager)
                            }
                        }
                        activity.webEnabled = false
                    }
                } else if (deltaX < activity.dimAlpha && deltaY < activity.dimAlpha && deltaZ < activity.dimAlpha && activity.isLoaded) {
                    activity.isLoaded = false
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
