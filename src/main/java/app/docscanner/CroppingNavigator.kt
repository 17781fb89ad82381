package app.docscanner

import io.gallero.sdk.docprocessing.Document

/** What the standalone cropping screen asks of its host view model. */
interface CroppingNavigator {
    val document: Document

    suspend fun onEnter()

    /** Back: clears a shown error, or else dismisses the screen. */
    fun goBack()

    /** Tells the screen that the page was cropped. */
    suspend fun onRefresh()

    fun showError(error: String)
}

/** The host asks the cropping screen to show [error]. */
class ShowErrorEvent(val error: String)

/** The host asks the cropping screen to close. */
object DismissAction
