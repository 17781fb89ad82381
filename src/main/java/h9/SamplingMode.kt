package h9

/** How a session is chosen for recording. */
enum class SamplingMode {
    DYNAMIC,
    FORCE_RECORD,
}
