/*
 * Formats the review route, adding an encoded pageId query only when present.
 */
package app.docscanner

import android.net.Uri

class ReviewDestination(private val pageId: String?) {
    override fun toString(): String {
        val q = pageId?.let { "?pageId=" + Uri.encode(it) }.orEmpty()
        return "review$q"
    }
    companion object
}
