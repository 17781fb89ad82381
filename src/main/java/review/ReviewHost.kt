package review

/** The document flow's host as the review screen's page actions reach it. */
interface ReviewHost {
    /** Asks before deleting the page; cancelling retakes it instead. */
    suspend fun confirmDeletePage(pageId: String)

    /** Asks before deleting every page. */
    suspend fun deleteAllPages()

    /** Opens the reorder screen. */
    suspend fun addPageFromImage(): Unit?
}
