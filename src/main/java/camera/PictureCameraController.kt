/*
 * Sets up a CWAC camera host for still capture and passes each captured image to registered
 * picture callbacks. The overridden hooks return the settings taken from this controller's fields:
 * NV21 preview format, front or back facing from cameraFacing, fill or fit from previewScaleType,
 * and preview and picture sizes that use the custom sizes when set and otherwise the largest
 * supported ones. When a picture arrives, the captured-image callback runs first, then each
 * picture callback in the order it was added. All access to the callback set locks on the set
 * itself.
 */
package camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.PointF
import android.hardware.Camera
import io.gallero.sdk.exceptions.camera.CameraParametersException
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import transaction.CaptureTransaction

/**
 * Camera host on top of the CWAC camera library that sets the expected configuration
 * and forwards taken pictures to the registered picture callbacks.
 */
class PictureCameraController(context: Context) :
    com.commonsware.cwac.camera.d_2(context) {

    /**
     * picture callbacks
     */
    private val pictureCallbacks = LinkedHashSet<PictureCallback>()

    /**
     * logger for this
     */
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * true, if autofocus is enabled
     */
    var isAutoFocusEnabled: Boolean = true

    /**
     * forwarded to the picture callbacks as the automatic-capture flag of the taken picture
     */
    var isFinderRectEnabled: Boolean = false

    /**
     * true, if image rotation is enabled
     */
    var isRotationEnabled: Boolean = true

    /**
     * the preview scale type
     */
    var previewScaleType: CameraPreviewMode = CameraPreviewMode.FILL_IN

    /**
     * the shutter callback
     */
    var shutterCallback: Camera.ShutterCallback =
        Camera.ShutterCallback { }

    /**
     * the finder rect
     */
    var finderRect: List<PointF> = listOf()

    /**
     * the camera facing
     */
    var cameraFacing: CameraModule = CameraModule.BACK

    /**
     * set a custom picture size
     */
    var customPictureSize: Camera.Size? = null

    /**
     * set a custom preview size
     */
    var customPreviewSize: Camera.Size? = null

    /**
     * Writes NV21 into the parameters it is given and returns that same object, leaving every
     * other setting as it was.
     */
    override fun o(parameters: Camera.Parameters): Camera.Parameters {
        logger.logMethod()
        parameters.previewFormat = ImageFormat.NV21
        return parameters
    }

    override fun h(): com.commonsware.cwac.camera.b_2.b_3 {
        return com.commonsware.cwac.camera.b_2.b_3.STILL_ONLY
    }

    /**
     * Choose a decent preview size.
     */
    @Throws(CameraParametersException::class)
    fun choosePreviewSize(
        width: Int,
        height: Int,
        displayOrientation: Int,
        parameters: Camera.Parameters
    ): Camera.Size {
        logger.logMethod()

        // Width, height and display orientation are not used; the target aspect ratio comes from
        // the largest picture size, so a 4000x3000 picture passes 4000.0 / 3000 = 1.333 to the
        // search.
        val pictureSize = Utils.getLargestPictureSize(parameters)
        val previewSizes = parameters.supportedPreviewSizes
        // A null or empty list is reported as CameraParametersException before the size search
        // runs.
        if (previewSizes.isNullOrEmpty()) {
            throw CameraParametersException("Could not get a list of camera preview sizes. Camera parameters are invalid.")
        }

        return Utils.getLargestSizeWithAspectRatioMatch(
            previewSizes,
            pictureSize.width.toDouble() / pictureSize.height
        )
    }

    fun addPictureCallback(pictureCallback: PictureCallback) {
        logger.logMethod()
        // Locks on the same set that k iterates, so adding a callback waits until any delivery in
        // progress has finished; adding one that is already present has no effect.
        synchronized(pictureCallbacks) {
            pictureCallbacks.add(pictureCallback)
        }
    }

    fun removePictureCallback(pictureCallback: PictureCallback) {
        logger.logMethod()
        synchronized(pictureCallbacks) {
            pictureCallbacks.remove(pictureCallback)
        }
    }

    /**
     * When autofocus is disabled, the focus result is dropped and the superclass never receives
     * it.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera) {
        if (isAutoFocusEnabled) {
            super.onAutoFocus(success, camera)
        }
    }

    /**
     * told that the camera captured an image, before the picture callbacks get it
     */
    private var imageCapturedCallback: () -> Unit = {}

    fun setImageCapturedCallback(callback: () -> Unit) {
        imageCapturedCallback = callback
    }

    override fun k(
        xact: CaptureTransaction, image: ByteArray,
        rotation: Int
    ) {
        logger.logMethod()
        // Runs before any picture callback and outside the lock.
        imageCapturedCallback()
        synchronized(pictureCallbacks) {
            for (pictureCallback in pictureCallbacks) {
                pictureCallback.onPictureTakenInternal(
                    image = image,
                    imageOrientation = rotation,
                    finderRect = finderRect,
                    isCapturedAutomatically = isFinderRectEnabled
                )
            }
        }
    }

    override fun z(): Boolean {
        // The when covers both enum values without an else; true means FRONT.
        return when (cameraFacing) {
            CameraModule.BACK -> false
            CameraModule.FRONT -> true
        }
    }

    override fun l(): Camera.ShutterCallback {
        return shutterCallback
    }

    @Throws(CameraParametersException::class)
    override fun e(
        width: Int,
        height: Int,
        displayOrientation: Int,
        parameters: Camera.Parameters
    ): Camera.Size {
        logger.logMethod()
        // A custom preview size takes precedence; otherwise the size follows the aspect ratio of
        // the largest picture.
        return if (customPreviewSize == null) {
            choosePreviewSize(width, height, displayOrientation, parameters)
        } else {
            customPreviewSize!!
        }
    }

    override fun c(): Boolean {
        // FILL_IN maps to true and FIT_IN to false.
        return when (previewScaleType) {
            CameraPreviewMode.FIT_IN -> false
            CameraPreviewMode.FILL_IN -> true
        }
    }

    @Throws(CameraParametersException::class)
    override fun f(xact: CaptureTransaction?, parameters: Camera.Parameters): Camera.Size {
        logger.logMethod()
        // Same precedence for the picture size: the custom value if set, otherwise the largest
        // supported picture size.
        return customPictureSize ?: Utils.getLargestPictureSize(parameters)
    }

}
