/*
 * Formats a page id as an "acknowledgement/" route, with the id URI-encoded.
 */
package app.docscanner

import android.net.Uri

internal class AcknowledgementPath(val pageId: String) {
    override fun toString(): String {
        return "acknowledgement/" + Uri.encode(pageId)
    }

    companion object
}
