/*
 * Gson target for the verify call's JSON: the document parts to check and the extractor
 * configuration, kept from code shrinking by @Keep.
 */
package io.gallero.sdk_wrapper.document.operations.doc_data_extractor

import androidx.annotation.Keep

import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.genericdocument.entity.GenericDocument

@Keep
data class SBDVerifyDocumentArguments(
    var documentParts: List<GenericDocument>,
    var configuration: DocumentDataExtractorConfiguration
)
