/*
 * Names each option that a JSON MRZ scanner configuration can set, with one constant per nullable
 * property that getIterator checks, declared in the order getIterator emits them.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

enum class MrzScannerParameter {
    Version,
    Screen,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FinderTextHint,
    FinderTextHintColor,
    FinderAspectRatio,
    FlashEnabled,
    OrientationLockMode,
    SuccessBeepEnabled,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled,
}
