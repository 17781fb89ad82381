package app.replay.events

/**
 * Why session-replay recording started.
 */
internal enum class RecordingStartReason {
    REGULAR,
    FORCED,
}
