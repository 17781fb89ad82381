/*
 * A parcelable holder of the check screen's JSON settings, where null means not set. Because the
 * fields are @JvmField, Kotlin generates no accessors for them, so the explicit setters below
 * compile alongside the fields, each assigning one of them. The getIterator extension turns the
 * set fields into FennoNexConfigurationParams keys in a fixed order. FennoNexConfigurationHelper
 * applies exactly those keys, with each branch reading its field as non-null.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.view.check.configuration.FennoNexConfigurationParams
import kotlinx.parcelize.Parcelize

/**
 * The check screen's settings as its JSON (the CheckScreen.json asset and the caller's values)
 * holds them; a null field is not set.
 */
@Parcelize
class FennoNexJsonConfiguration(
    @JvmField var acceptedCheckStandards: List<String>? = null,
    @JvmField var cameraModule: JsonCameraModule? = null,
    @JvmField var cameraOverlayColor: String? = null,
    @JvmField var cameraPreviewMode: JsonCameraPreviewMode? = null,
    @JvmField var cancelButtonTitle: String? = null,
    @JvmField var captureHighResolutionImage: Boolean? = null,
    @JvmField var enableCameraButtonTitle: String? = null,
    @JvmField var enableCameraExplanationText: String? = null,
    @JvmField var finderAspectRatio: JsonAspectRatio? = null,
    @JvmField var finderLineColor: String? = null,
    @JvmField var finderLineWidth: Double? = null,
    @JvmField var flashEnabled: Boolean? = null,
    @JvmField var orientationLockMode: JsonOrientationLockMode? = null,
    @JvmField var topBarBackgroundColor: String? = null,
    @JvmField var topBarButtonsActiveColor: String? = null,
    @JvmField var topBarButtonsInactiveColor: String? = null,
    @JvmField var touchToFocusEnabled: Boolean? = null,
    @JvmField var useButtonsAllCaps: Boolean? = null,
    @JvmField var userGuidanceBackgroundColor: String? = null,
    @JvmField var userGuidanceStringValues: JsonCheckUserGuidanceStrings? = null,
    @JvmField var userGuidanceTextColor: String? = null,
) : Parcelable {
    /**
     * Each setter assigns one field; passing null unsets it, so getIterator yields no key for it
     * and the screen keeps its default.
     */
    fun setAcceptedCheckStandards(value: List<String>?) { acceptedCheckStandards = value }
    fun setCameraModule(value: JsonCameraModule?) { cameraModule = value }
    fun setCameraOverlayColor(value: String?) { cameraOverlayColor = value }
    fun setCameraPreviewMode(value: JsonCameraPreviewMode?) { cameraPreviewMode = value }
    fun setCancelButtonTitle(value: String?) { cancelButtonTitle = value }
    /**
     * The value is handed to the view model's setCaptureHighResolutionImage as given.
     */
    fun setCaptureHighResolutionImage(value: Boolean?) { captureHighResolutionImage = value }
    fun setEnableCameraButtonTitle(value: String?) { enableCameraButtonTitle = value }
    fun setEnableCameraExplanationText(value: String?) { enableCameraExplanationText = value }
    /**
     * The aspect ratio becomes the finder overlay's only required ratio, replacing its earlier
     * list.
     */
    fun setFinderAspectRatio(value: JsonAspectRatio?) { finderAspectRatio = value }
    fun setFinderLineColor(value: String?) { finderLineColor = value }
    /**
     * The width is in dp; the helper converts it to pixels with the display density.
     */
    fun setFinderLineWidth(value: Double?) { finderLineWidth = value }
    /**
     * The flash value goes to the view model rather than to a view.
     */
    fun setFlashEnabled(value: Boolean?) { flashEnabled = value }
    fun setOrientationLockMode(value: JsonOrientationLockMode?) { orientationLockMode = value }
    fun setTopBarBackgroundColor(value: String?) { topBarBackgroundColor = value }
    /**
     * Setting either top bar button color is enough: the helper uses it for both the checked and
     * unchecked state when the other stays null.
     */
    fun setTopBarButtonsActiveColor(value: String?) { topBarButtonsActiveColor = value }
    /**
     * The inactive color applies to unchecked buttons; the permission screen's texts use the
     * active one, or this one if no active color is set.
     */
    fun setTopBarButtonsInactiveColor(value: String?) { topBarButtonsInactiveColor = value }
    fun setTouchToFocusEnabled(value: Boolean?) { touchToFocusEnabled = value }
    /**
     * One flag sets all caps on both the cancel view and the enable camera button.
     */
    fun setUseButtonsAllCaps(value: Boolean?) { useButtonsAllCaps = value }
    fun setUserGuidanceBackgroundColor(value: String?) { userGuidanceBackgroundColor = value }
    /**
     * Inside the nested strings, each null keeps the view model's current hint; the helper merges
     * startScanning, scanning, capturing and processing.
     */
    fun setUserGuidanceStringValues(value: JsonCheckUserGuidanceStrings?) { userGuidanceStringValues = value }
    /**
     * Sets the hint view's text color; its background color comes from the separate setter above.
     */
    fun setUserGuidanceTextColor(value: String?) { userGuidanceTextColor = value }
}

/**
 * The parameters that are set, in the order the screen applies them.
 */
fun FennoNexJsonConfiguration.getIterator() = listOfNotNull(
    acceptedCheckStandards?.run { FennoNexConfigurationParams.AcceptedCheckStandards },
    cameraModule?.run { FennoNexConfigurationParams.CameraModule },
    cameraOverlayColor?.run { FennoNexConfigurationParams.CameraOverlayColor },
    cameraPreviewMode?.run { FennoNexConfigurationParams.CameraPreviewMode },
    cancelButtonTitle?.run { FennoNexConfigurationParams.CancelButtonTitle },
    captureHighResolutionImage?.run { FennoNexConfigurationParams.CaptureHighResolutionImage },
    enableCameraButtonTitle?.run { FennoNexConfigurationParams.EnableCameraButtonTitle },
    enableCameraExplanationText?.run { FennoNexConfigurationParams.EnableCameraExplanationText },
    finderAspectRatio?.run { FennoNexConfigurationParams.FinderAspectRatio },
    finderLineColor?.run { FennoNexConfigurationParams.FinderLineColor },
    finderLineWidth?.run { FennoNexConfigurationParams.FinderLineWidth },
    flashEnabled?.run { FennoNexConfigurationParams.FlashEnabled },
    orientationLockMode?.run { FennoNexConfigurationParams.OrientationLockMode },
    topBarBackgroundColor?.run { FennoNexConfigurationParams.TopBarBackgroundColor },
    topBarButtonsActiveColor?.run { FennoNexConfigurationParams.TopBarButtonsActiveColor },
    topBarButtonsInactiveColor?.run { FennoNexConfigurationParams.TopBarButtonsInactiveColor },
    touchToFocusEnabled?.run { FennoNexConfigurationParams.TouchToFocusEnabled },
    useButtonsAllCaps?.run { FennoNexConfigurationParams.UseButtonsAllCaps },
    userGuidanceBackgroundColor?.run { FennoNexConfigurationParams.UserGuidanceBackgroundColor },
    userGuidanceStringValues?.run { FennoNexConfigurationParams.UserGuidanceStrings },
    userGuidanceTextColor?.run { FennoNexConfigurationParams.UserGuidanceTextColor },
)
