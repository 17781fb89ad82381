/*
 * Wraps whether a document exists; @Keep stops shrinking from removing or renaming it.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDDocumentExistsResult(val exists: Boolean)
