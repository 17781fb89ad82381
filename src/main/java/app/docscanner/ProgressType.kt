package app.docscanner

/**
 * What the document flow's host is busy with while its screens wait; null while it is idle.
 * The review screen's bottom bar and top bar are disabled while it is set.
 */
enum class ProgressType {
    /** A page is being processed (e.g. rotated). */
    Processing,

    /** The document is being saved at the end of the flow. */
    Saving,

    /** Several pages are being worked on at once; the review screen hides its rotate button. */
    MultiPage,
}
