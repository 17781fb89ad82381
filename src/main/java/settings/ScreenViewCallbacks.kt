package settings

/**
 * Session settings applied through RecordingSessionManager.applySessionConfig.
 */
interface ScreenViewCallbacks {
    /**
     * Milliseconds after the last activity when a session expires; zero or less keeps the default.
     */
    val sessionTimeout: Long
}
