/*
 * Identifies a document and the IDs of the pages to remove from it, with the ID list empty by
 * default.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDRemovePagesParams(
    val documentID: String = "",
    val pageIDs: List<String> = listOf()
)
