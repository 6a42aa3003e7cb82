package app.core

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.garrilix.common.app.JlApp
import java.util.Objects

object SensorManagerUtil {
    var sensorManager: SensorManager? = null
    var lightSensor: Sensor? = null
    var enabled = true
    var listening = false
    var lastUpdateTime: Long = 0
    var lastLux: Float = 0f
    var lastReading: Float = 0f
    var sensorStatus: String = "0"
    var luxThreshold: Float = 0f
    var paused = false
    var autoRefresh = true

    @JvmStatic
    fun registerSensor() {
        // The manager is only looked up once KEY_SHOW_GUIDE is false, and after that only while it
        // is still null.
        if (!KeyValueStore.getBoolean("KEY_SHOW_GUIDE", true)) {
            Objects.toString(sensorManager)

            if (sensorManager == null) {
                sensorManager =
                    JlApp.instance.getApplicationContext()
                        .getSystemService(Context.SENSOR_SERVICE) as SensorManager
                // Requests the accelerometer despite the field name.
                lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

                // "2" marks a device without this sensor
                if(lightSensor == null){
                    sensorStatus = "2"
                }
            }
        }

        // Registers again on every call while a sensor exists and enabled is true.
        if (lightSensor != null && enabled) {
            listening = true
            sensorManager?.registerListener(
                sensorListener,
                lightSensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
            Objects.toString(sensorManager)
        }
    }

    val sensorListener = ShakeDetector()
}
