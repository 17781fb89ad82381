/*
 * Lists the reasons replay recording can stop; each constant carries no data.
 */
package app.replay.events

/**
 * Why session-replay recording stopped.
 */
internal enum class RecordingStopReason {
    STORAGE_EXCEEDED,
    MISUSE_TIMER_EXCEEDED,
    USER_OPT_OUT,
    USER_STOPPED,
    DEVICE_INTEGRITY_CHECK_FAILED,
    APP_VERSION_BLOCKED,
    NOT_IN_SAMPLE,
}
