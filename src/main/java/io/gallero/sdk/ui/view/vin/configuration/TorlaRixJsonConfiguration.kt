package io.gallero.sdk.ui.view.vin.configuration

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * The VIN scanner screen's settings as its JSON (the TorlaRixScreen.json asset and the caller's
 * values) holds them; a null field is not set.
 */
@Parcelize
class TorlaRixJsonConfiguration(
    var cameraModule: JsonCameraModule? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderTextHint: String? = null,
    var flashEnabled: Boolean? = null,
    var significantShakeDelay: Long? = null,
    var topBarBackgroundColor: String? = null,
) : Parcelable
