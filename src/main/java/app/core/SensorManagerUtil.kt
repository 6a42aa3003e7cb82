/*
 * Holds shared accelerometer state for shake detection and registers one ShakeDetector with the
 * system SensorManager. registerSensor looks up the manager and the sensor once, and only when the
 * KEY_SHOW_GUIDE flag reads false; later calls reuse what was found.
 */
package app.core

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.garrilix.common.app.JlApp

object SensorManagerUtil {
    var sensorManager: SensorManager? = null
    var accelerometer: Sensor? = null
    var enabled = true
    var listening = false
    var lastUpdateTime: Long = 0
    var lastZ: Float = 0f
    var lastY: Float = 0f
    var sensorStatus: String = "0"
    var lastX: Float = 0f
    var paused = false
    var autoRefresh = true

    @JvmStatic
    fun registerSensor() {
        // With the default of true, nothing is looked up until the key is stored as false.
        if (!KeyValueStore.getBoolean("KEY_SHOW_GUIDE", true)) {

            if (sensorManager == null) {
                sensorManager =
                    JlApp.instance.getApplicationContext()
                        .getSystemService(Context.SENSOR_SERVICE) as SensorManager
                accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

                // "2" marks a device without this sensor
                if(accelerometer == null){
                    // Set once, at the first lookup.
                    sensorStatus = "2"
                }
            }
        }

        // A missing sensor or enabled set to false skips registration and leaves listening
        // unchanged.
        if (accelerometer != null && enabled) {
            listening = true
            sensorManager?.registerListener(
                sensorListener,
                accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    val sensorListener = ShakeDetector()
}
