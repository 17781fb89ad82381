/*
 * Reply of getConfigs: the OCR data directory URI plus available languages.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep
import ocr.Language

@Keep
data class SBDOcrConfigsResult(
    val languageDataPath: String,
    val installedLanguages: List<Language>
)
