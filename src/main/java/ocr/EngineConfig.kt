package ocr

import io.gallero.sdk.persistence.page.legacy.Page
import java.io.File

/**
 * The OCR recognizer: runs OCR on pages with the engine and languages of its config, and tells
 * which languages have OCR data on the device and where that data lies.
 */
interface EngineConfig {

    /**
     * The engine and languages the next recognize calls use.
     */
    var config: OcrConfig

    fun recognize(pages: List<Page>): OcrResult

    val outputDirectory: File

    val availableLanguages: Set<Language>

    /**
     * Languages matter only to TESSERACT, which needs their OCR data on the device.
     */
    data class OcrConfig(
        val engineMode: EngineMode = EngineMode.GALLERO_OCR,
        val languages: Set<Language> = emptySet()
    )

    enum class EngineMode {
        TESSERACT,
        GALLERO_OCR
    }
}
