package io.gallero.sdk.ui.view.interactor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Pauses scanning while the device is being moved: after a significant shake (acceleration beyond
 * gravity above the threshold), check() is false for delayAfterMove milliseconds. Sensing runs
 * between onResume and onPause; without an accelerometer check() is always true.
 */
public class ShakePauseController implements SensorEventListener {
    private static final float SIGNIFICANT_ACCELERATION = 1.5f;

    private final SensorManager sensorManager;
    private long delayAfterMove = 0;
    private long lastSignificantMove = 0;

    public ShakePauseController(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public long getDelayAfterMove() {
        return delayAfterMove;
    }

    public void setDelayAfterMove(long delayAfterMove) {
        this.delayAfterMove = delayAfterMove;
    }

    public void onResume() {
        if (sensorManager == null) return;
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void onPause() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    /** True when no significant move happened within the last delayAfterMove milliseconds. */
    public boolean check() {
        return System.currentTimeMillis() - lastSignificantMove >= delayAfterMove;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double acceleration = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        if (acceleration > SIGNIFICANT_ACCELERATION) {
            lastSignificantMove = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
