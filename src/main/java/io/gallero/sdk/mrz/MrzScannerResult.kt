package io.gallero.sdk.mrz

import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * One scan: whether a zone was read, its raw text and the document parsed from it.
 */
class MrzScannerResult(
    val success: Boolean,
    val rawMRZ: String,
    val document: GenericDocument?,
)
