/*
 * Maps a JSON MRZ scanner configuration to the MrzScannerParameter constants whose matching
 * property is set, so callers visit only the options that were supplied. Each nullable property
 * goes through ?.run, which yields the constant when the value is non-null and null otherwise, and
 * listOfNotNull drops the nulls.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

/**
 * The result is a List in the enum's declaration order, and its constants carry no values, so
 * consumers read each value back from the configuration. For example, setting only screen and
 * flashEnabled gives [Screen, FlashEnabled], and setting nothing gives an empty list.
 */
fun MrzScannerJsonConfiguration.getIterator() = listOfNotNull(
    version?.run { MrzScannerParameter.Version },
    screen?.run { MrzScannerParameter.Screen },
    cameraModule?.run { MrzScannerParameter.CameraModule },
    cameraOverlayColor?.run { MrzScannerParameter.CameraOverlayColor },
    cancelButtonTitle?.run { MrzScannerParameter.CancelButtonTitle },
    enableCameraButtonTitle?.run { MrzScannerParameter.EnableCameraButtonTitle },
    enableCameraExplanationText?.run { MrzScannerParameter.EnableCameraExplanationText },
    finderLineColor?.run { MrzScannerParameter.FinderLineColor },
    finderLineWidth?.run { MrzScannerParameter.FinderLineWidth },
    finderTextHint?.run { MrzScannerParameter.FinderTextHint },
    finderTextHintColor?.run { MrzScannerParameter.FinderTextHintColor },
    finderAspectRatio?.run { MrzScannerParameter.FinderAspectRatio },
    flashEnabled?.run { MrzScannerParameter.FlashEnabled },
    orientationLockMode?.run { MrzScannerParameter.OrientationLockMode },
    successBeepEnabled?.run { MrzScannerParameter.SuccessBeepEnabled },
    topBarBackgroundColor?.run { MrzScannerParameter.TopBarBackgroundColor },
    topBarButtonsActiveColor?.run { MrzScannerParameter.TopBarButtonsActiveColor },
    topBarButtonsInactiveColor?.run { MrzScannerParameter.TopBarButtonsInactiveColor },
    useButtonsAllCaps?.run { MrzScannerParameter.UseButtonsAllCaps },
    replaceCancelButtonWithIcon?.run { MrzScannerParameter.ReplaceCancelButtonWithIcon },
    cameraPreviewMode?.run { MrzScannerParameter.CameraPreviewMode },
    touchToFocusEnabled?.run { MrzScannerParameter.TouchToFocusEnabled },
)
