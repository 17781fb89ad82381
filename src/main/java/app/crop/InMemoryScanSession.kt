package app.crop

import io.gallero.sdk.docprocessing.Document

/**
 * The session a cropping screen edits a page of: its host view model, which holds the document
 * and decides where the screen goes when the crop ends.
 */
interface InMemoryScanSession {
    /** The document whose pages are cropped. */
    val pages: Document

    /** Shows the error to the user. */
    suspend fun reportError(error: String)

    /** Ends the cropping of the page, whether it changed or not. */
    suspend fun flush()

    /** Writes the document's data after a page changed. */
    suspend fun persist()
}
