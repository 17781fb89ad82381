/*
 * Identifies a single page to remove by its document and page IDs.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDRemovePageParams(
    val documentID: String = "",
    val pageID: String = ""
)
