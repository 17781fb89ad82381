package app.camera

/**
 * Whether the camera screen is in front and running, or paused.
 */
enum class ScreenState {
    Active,
    Paused,
}
