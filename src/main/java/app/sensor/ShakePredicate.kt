package app.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Tells whether the device is held still: while enabled it listens to the accelerometer, and
 * [test] passes when the latest reading differs from gravity by no more than [threshold] (m/s²),
 * or when there is no accelerometer or no reading yet.
 */
class ShakePredicate(context: Context, private val threshold: Float = 1.5f) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    @Volatile
    private var deviation = 0f
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        if (this.enabled == enabled) return
        this.enabled = enabled
        if (enabled) {
            accelerometer?.let { sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
        } else {
            sensorManager?.unregisterListener(this)
            deviation = 0f
        }
    }

    fun test(unit: Unit): Boolean = deviation <= threshold

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        deviation = abs(sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
