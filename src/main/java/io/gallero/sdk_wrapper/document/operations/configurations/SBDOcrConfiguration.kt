package io.gallero.sdk_wrapper.document.operations.configurations

import androidx.annotation.Keep

import io.gallero.sdk_wrapper.exceptions.SBExceptions

import ocr.Language

import ocr.EngineConfig

/**
 * Configuration for OCR operations.
 *
 * @param engineMode Select GALLERO_OCR (default) or TESSERACT, @see [EngineConfig.EngineMode].
 * @param languages List of Language objects, @see [Language].
 */
@Keep
data class SBDOcrConfiguration(
    val engineMode: EngineConfig.EngineMode = EngineConfig.EngineMode.GALLERO_OCR,
    val languages: List<Language?> = listOf()
) {
    /**
     * Throws when TESSERACT is selected and the language list is empty or holds null entries; returns false otherwise.
     */
    fun invalidLanguageList(): Boolean = if (engineMode == EngineConfig.EngineMode.TESSERACT) {
        // A list such as [null] is rejected as well: TESSERACT needs at least one language and no
        // null entries.
        if (languages.isEmpty() || languages.count { it == null } > 0) {
            throw SBExceptions.SBWrapperBaseRuntimeException("Languages have to be defined and not empty when using TESSERACT engineMode")
        } else {
            // This never returns true; invalid input throws instead, so callers only ever see
            // false.
            false
        }
    } else {
        false
    }
}
