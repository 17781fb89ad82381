package io.gallero.sdk.document

/**
 * What the document scanner found on an image: a usable document (OK, or OK with a hint), or no
 * usable one.
 */
enum class DocumentDetectionStatus {
    NOT_ACQUIRED,
    OK,
    OK_BUT_TOO_SMALL,
    OK_BUT_BAD_ANGLES,
    OK_BUT_BAD_ASPECT_RATIO,
    OK_BUT_ORIENTATION_MISMATCH,
    OK_BUT_OFF_CENTER,
    OK_BUT_TOO_DARK,
    ERROR_NOTHING_DETECTED,
    ERROR_TOO_DARK,
    ERROR_TOO_NOISY,
}
