package app.docscanner

import io.gallero.sdk.docprocessing.Document

/** The document flow's host as the acknowledgement screen reaches it with a snapped page. */
interface ScanningHost {
    val document: Document

    /** The page is accepted: the flow goes on as its view state says. */
    suspend fun onPageScanned(pageId: String)

    /** The page is dropped and the camera shown again. */
    suspend fun removePage2(pageId: String)
}

/** The document flow's host as a page is taken again, added next to or edited. */
interface PageEditingHost {
    suspend fun startAddingPage(pageId: String)

    suspend fun startRetakingPage(pageId: String)

    /** Opens the cropping screen on the page. */
    suspend fun openPageEditor(pageId: String): Unit?
}

/** Back navigation in the document flow. */
interface HostNavigator {
    /** Queues a back action. */
    fun goBack()

    suspend fun onBackPressed()
}

/** What the document flow shows progress for. */
enum class ProgressType { Saving, Processing, MultiPage }

/** Asks the flow's screens to save what they hold. */
object SaveEvent
