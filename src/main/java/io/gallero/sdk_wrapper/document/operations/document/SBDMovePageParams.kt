/*
 * Names a document and the page positions to move from and to; both indices must always be given.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDMovePageParams(
    val documentID: String = "",
    val fromIndex: Int,
    val toIndex: Int
)
