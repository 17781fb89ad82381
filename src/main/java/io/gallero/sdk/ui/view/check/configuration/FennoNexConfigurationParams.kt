/*
 * Names each optional field of the check screen's JSON configuration. getIterator emits these for
 * the fields that are set, and the helper's when applies each one, so a new field needs a
 * constant, an iterator entry and a branch.
 */
package io.gallero.sdk.ui.view.check.configuration

/**
 * One key per optional field of the check screen's JSON configuration.
 */
enum class FennoNexConfigurationParams {
    AcceptedCheckStandards,
    CameraModule,
    CameraOverlayColor,
    CameraPreviewMode,
    CancelButtonTitle,
    CaptureHighResolutionImage,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderAspectRatio,
    FinderLineColor,
    FinderLineWidth,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    TouchToFocusEnabled,
    UseButtonsAllCaps,
    UserGuidanceBackgroundColor,
    UserGuidanceStrings,
    UserGuidanceTextColor,
}
