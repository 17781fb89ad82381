/*
 * Holds the list of document ID strings returned as a result.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDStoredDocumentIDsResult(val documentIDs: List<String>)
