package io.gallero.sdk.util

/**
 * Told by a page-by-page operation each time a page is done.
 */
interface ProgressCallback {
    /**
     * @param pageIndex zero-based index of the page just finished
     * @param pageCount number of pages in all
     */
    fun onPageProcessed(pageIndex: Int, pageCount: Int)
}
