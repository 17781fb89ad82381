package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor

@Keep
data class DocumentScannerConfiguration constructor(

    /** optional configuration if you want to do a final document detection after the picture was taken */
    var detectDocumentAfterSnap: Boolean? = null,
    /** [Boolean] Enables auto snap functionality if set to true. */
    var autoSnapEnabled: Boolean? = null,
    /** [Boolean] If true the user can shoot document pictures even when the orientation is wrong. */
    var ignoreOrientationMismatch: Boolean? = null,
    /** [Float] The angle score accepted for auto snapping. */
    var acceptedAngleScore: Float? = null,
    /** [Float] The size score accepted for auto snapping. */
    var acceptedSizeScore: Float? = null,
    /** [List AspectRatio] Auto-snapping is only triggered when the detected quadrilateral has approximately
    one of the requiredAspectRatios. */
    var requiredAspectRatios: List<AspectRatio>? = null,
    /** [Float] The sensitivity of auto snapping. */
    var autoSnapSensitivity: Float? = null,
    /** [PageStorageProcessor.Configuration.Size] The size limit of the original image taken by the camera. */
    var originalImageSizeLimit: PageStorageProcessor.Configuration.Size? = null,
    /** [PageStorageProcessor.Configuration.Size] The size limit of the document image (the document warped by the
    detected quad). */
    var documentImageSizeLimit: PageStorageProcessor.Configuration.Size? = null
)
