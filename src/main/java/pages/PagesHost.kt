package pages

import io.gallero.sdk.docprocessing.Document

/** The document flow's pages as the reorder screen changes their order. */
interface PagesHost {
    val document: Document

    /** Puts the pages in the order of [list] (page ids) and saves the document. */
    suspend fun sortPages(list: List<String>)

    /** Leaves the current screen. */
    fun goBack()
}
