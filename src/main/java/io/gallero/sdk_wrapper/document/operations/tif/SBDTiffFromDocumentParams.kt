/*
 * Gson-parsed input naming a stored document and the TIFF settings to write it with.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep

import io.gallero.sdk.tiff.model.TiffGeneratorParameters

@Keep
data class SBDTiffFromDocumentParams(
    val documentID: String = "",
    val configuration: TiffGeneratorParameters = TiffGeneratorParameters.default()
)
