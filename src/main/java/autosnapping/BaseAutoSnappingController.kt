package autosnapping

import android.content.Context
import android.graphics.PointF
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import autosnap.AutoSnappingStateListener
import camera.CameraStateCallback
import camera.CameraTakePictureCallback
import camera.PictureCallback
import io.gallero.sdk.ui.camera.IGalleroCameraView
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Takes a picture on its own once the frames' parameters have passed [runPredicates] without a
 * break for a delay set by [sensitivity]: from 3 s at 0 down to none at 1. The state listener hears
 * onAutoSnappingIn(delay) when the wait starts and onAutoSnappingCanceled when a failing frame,
 * a pause or disabling ends it; subclasses tell it onAutoSnappingFinished when the picture comes.
 * With [shakeDetectionEnabled], frames fail while the device is being shaken (accelerometer).
 */
abstract class BaseAutoSnappingController<P>(private val cameraView: IGalleroCameraView) {

    /**
     * Between 0 and 1; values outside are clamped.
     */
    var sensitivity: Float = DEFAULT_SENSITIVITY
        set(value) {
            field = value.coerceIn(0f, 1f)
        }

    var shakeDetectionEnabled = false

    /**
     * Whether the camera focuses before an automatic picture.
     */
    var isForceAutofocusBeforeSnap = false

    var autoSnappingCallback: AutoSnappingCallback? = null

    protected val isResumed = AtomicBoolean(false)

    private val enabled = AtomicBoolean(true)

    val isEnabled: Boolean
        get() = enabled.get()

    private var listener: AutoSnappingStateListener? = null

    protected val stateListener: AutoSnappingStateListener
        get() = listener ?: NO_OP_LISTENER

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set while the wait runs, and from the snap until the picture comes, is cancelled or the camera
     * pauses; no new wait starts meanwhile.
     */
    private var countingDown = false
    private var snapping = false

    @Volatile
    private var lastShakeAt = 0L

    private val sensorManager: SensorManager? by lazy {
        (cameraView as? View)?.context?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    }

    private val shakeListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val (x, y, z) = event.values
            if (abs(sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH) > SHAKE_THRESHOLD) {
                lastShakeAt = SystemClock.elapsedRealtime()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    private val snapRunnable = Runnable {
        synchronized(this) {
            countingDown = false
            if (!isEnabled || !isResumed.get()) return@Runnable
            snapping = true
        }
        if (autoSnappingCallback?.onAutoSnapping() == true) {
            synchronized(this) { snapping = false }
        } else {
            cameraView.takePicture(isForceAutofocusBeforeSnap, true)
        }
    }

    private val cameraStateCallback = object : CameraStateCallback {
        override fun onResume() {
            isResumed.set(true)
            if (shakeDetectionEnabled) {
                sensorManager?.let { it.registerListener(shakeListener, it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI) }
            }
        }

        override fun onPause() {
            isResumed.set(false)
            synchronized(this@BaseAutoSnappingController) { snapping = false }
            sensorManager?.unregisterListener(shakeListener)
            resetPredicates()
        }
    }

    private val takePictureCallback = object : CameraTakePictureCallback {
        override fun onTakePictureRequested() {
        }

        override fun onTakePictureCancelled() {
            synchronized(this@BaseAutoSnappingController) { snapping = false }
        }
    }

    private val pictureCallback = object : PictureCallback {
        override fun onPictureTakenInternal(image: ByteArray, imageOrientation: Int, finderRect: List<PointF>, isCapturedAutomatically: Boolean) {
            synchronized(this@BaseAutoSnappingController) { snapping = false }
        }
    }

    init {
        cameraView.addCameraStateCallback(cameraStateCallback)
        cameraView.addTakePictureCallback(takePictureCallback)
        cameraView.addPictureCallback(pictureCallback)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled.set(enabled)
        if (!enabled) resetPredicates()
    }

    fun setStateListener(listener: AutoSnappingStateListener?) {
        this.listener = listener
    }

    /**
     * Starts the wait before a picture when [param] passes the predicates, and ends a running
     * wait when it fails.
     */
    protected fun trySnap(param: P) {
        if (!isEnabled || !runPredicates(param)) {
            resetPredicates()
            return
        }
        val delay = (MAXIMUM_SNAP_DELAY_MS * (1f - sensitivity)).toLong()
        synchronized(this) {
            if (countingDown || snapping) return
            countingDown = true
        }
        stateListener.onAutoSnappingIn(delay)
        mainHandler.postDelayed(snapRunnable, delay)
    }

    /**
     * True when [param] allows a picture; here, unless shake detection is on and the device was
     * shaken within the last half second.
     */
    protected open fun runPredicates(param: P): Boolean =
        !shakeDetectionEnabled || SystemClock.elapsedRealtime() - lastShakeAt > SHAKE_QUIET_MS

    /**
     * Ends a running wait, so the predicates must pass again from the start.
     */
    protected open fun resetPredicates() {
        val wasCountingDown = synchronized(this) {
            countingDown.also { countingDown = false }
        }
        if (wasCountingDown) {
            mainHandler.removeCallbacks(snapRunnable)
            stateListener.onAutoSnappingCanceled()
        }
    }

    /**
     * Ends a running wait and takes this controller's callbacks off the camera view.
     */
    fun cleanup() {
        resetPredicates()
        sensorManager?.unregisterListener(shakeListener)
        cameraView.removeCameraStateCallback(cameraStateCallback)
        cameraView.removeTakePictureCallback(takePictureCallback)
        cameraView.removePictureCallback(pictureCallback)
    }

    companion object {
        private const val DEFAULT_SENSITIVITY = 0.5f
        private const val MAXIMUM_SNAP_DELAY_MS = 3000L
        private const val SHAKE_THRESHOLD = 2f
        private const val SHAKE_QUIET_MS = 500L

        private val NO_OP_LISTENER = object : AutoSnappingStateListener {
            override fun onAutoSnappingIn(ms: Long) {
            }

            override fun onAutoSnappingFinished() {
            }

            override fun onAutoSnappingCanceled() {
            }
        }
    }
}
