package app.core

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import kotlin.math.abs

internal class ShakeDetector : SensorEventListener {
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor?.type != Sensor.TYPE_ACCELEROMETER) return

        // Handle at most one reading every 100 ms
        val now = System.currentTimeMillis()
        if (now - SensorMonitor.lastUpdateTime < 100) return
        SensorMonitor.lastUpdateTime = now

        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        val deltaX = abs(x - SensorMonitor.luxThreshold)
        val deltaY = abs(y - SensorMonitor.lightLevel)
        val deltaZ = abs(z - SensorMonitor.lastLux)

        SensorMonitor.luxThreshold = x
        SensorMonitor.lightLevel = y
        SensorMonitor.lastLux = z

        // A change above 1 on any axis starts a shake; below 0.5 on all axes ends it
        val shaking = deltaX > 1f || deltaY > 1f || deltaZ > 1f
        if (shaking) {
            if (!SensorMonitor.paused) {
                SensorMonitor.paused = true
                if (!SensorMonitor.autoRefresh) {
                    SensorMonitor.TAG.toString()
                    SensorMonitor.sensorStatus = "1"
                    SensorMonitor.enabled = false
                    val wasListening = SensorMonitor.listening
                    if (SensorMonitor.lightSensor != null && wasListening) {
                        SensorMonitor.sensorManager?.unregisterListener(SensorMonitor.sensorListener, SensorMonitor.lightSensor)
                        SensorMonitor.listening = false
                        SensorMonitor.sensorManager.toString()
                    }
                }
                SensorMonitor.autoRefresh = false
            }
        } else if (deltaX < 0.5f && deltaY < 0.5f && deltaZ < 0.5f && SensorMonitor.paused) {
            SensorMonitor.paused = false
        }
    }
}
