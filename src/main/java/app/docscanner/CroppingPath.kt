/*
 * Formats a page id as a "cropping/" route, with the id URI-encoded.
 */
package app.docscanner

import android.net.Uri

internal class CroppingPath(val pageId: String) {
    override fun toString(): String {
        return "cropping/" + Uri.encode(pageId)
    }

    companion object
}
