/*
 * Accelerometer listener that spots shakes by comparing each reading with the previous one,
 * keeping all state in SensorManagerUtil. Readings are throttled to one per 100 ms. The first
 * shake after a quiet spell sets paused and, unless autoRefresh is set, sets sensorStatus to "1",
 * clears enabled and unregisters SensorManagerUtil.sensorListener.
 */
package app.core

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import kotlin.math.abs

class ShakeDetector : SensorEventListener {
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor?.type != Sensor.TYPE_ACCELEROMETER) return

        // Handle at most one reading every 100 ms
        val now = System.currentTimeMillis()
        if (now - SensorManagerUtil.lastUpdateTime < 100) return
        SensorManagerUtil.lastUpdateTime = now

        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // Example: a previous x of 0.2 and a new x of 1.5 give deltaX 1.3, which is above 1 and
        // counts as shaking.
        val deltaX = abs(x - SensorManagerUtil.lastX)
        val deltaY = abs(y - SensorManagerUtil.lastY)
        val deltaZ = abs(z - SensorManagerUtil.lastZ)

        SensorManagerUtil.lastX = x
        SensorManagerUtil.lastY = y
        SensorManagerUtil.lastZ = z

        // A change above 1 on any axis starts a shake; below 0.5 on all axes ends it
        val shaking = deltaX > 1f || deltaY > 1f || deltaZ > 1f
        if (shaking) {
            // paused lets one shake act only once; it clears only after a reading with all deltas
            // under 0.5, so deltas between 0.5 and 1 leave it set.
            if (!SensorManagerUtil.paused) {
                SensorManagerUtil.paused = true
                if (!SensorManagerUtil.autoRefresh) {
                    SensorManagerUtil.sensorStatus = "1"
                    SensorManagerUtil.enabled = false
                    val wasListening = SensorManagerUtil.listening
                    if (SensorManagerUtil.accelerometer != null && wasListening) {
                        SensorManagerUtil.sensorManager?.unregisterListener(SensorManagerUtil.sensorListener, SensorManagerUtil.accelerometer)
                        SensorManagerUtil.listening = false
                        SensorManagerUtil.sensorManager.toString()
                    }
                }
                // autoRefresh is used up by one shake, so the next shake does unregister the
                // listener.
                SensorManagerUtil.autoRefresh = false
            }
        } else if (deltaX < 0.5f && deltaY < 0.5f && deltaZ < 0.5f && SensorManagerUtil.paused) {
            SensorManagerUtil.paused = false
        }
    }
}
