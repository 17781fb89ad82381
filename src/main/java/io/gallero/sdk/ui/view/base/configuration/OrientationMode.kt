package io.gallero.sdk.ui.view.base.configuration

/**
 * Two screen orientations, also used for the camera orientation.
 */
enum class OrientationMode {
    PORTRAIT,
    LANDSCAPE
}

typealias CameraOrientationMode = OrientationMode
