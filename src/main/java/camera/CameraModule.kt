package camera

/**
 * The physical camera the SDK opens: the one facing the user or the one on the back.
 */
enum class CameraModule {
    FRONT,
    BACK
}
