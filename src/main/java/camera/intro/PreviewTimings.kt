package camera.intro

/**
 * The check mark overlay's timings, in milliseconds.
 */
internal object CheckMarkTimings {
    /** One fade of the overlay, in or out. */
    fun duration(): Long = 250L

    /** How long the check mark stays fully shown before it fades out. */
    fun restartDelay(): Long = 500L
}

/** The document preview's move from the detected polygon into the fitted rect, in milliseconds. */
internal fun enterDuration(): Long = 500L

/** Each pause of the document preview, at the fitted rect and before its exit, in milliseconds. */
internal fun delayDuration(): Long = 250L

/** The document preview's move into the preview rect while it fades out, in milliseconds. */
internal fun exitDuration(): Long = 500L
