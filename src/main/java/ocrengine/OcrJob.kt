package ocrengine

import ocr.OcrResult

/**
 * Runs an engine and gives its recognized pages as an OcrResult.
 */
class OcrJob(private val engine: OcrEngine) {

    fun run(): OcrResult = OcrResult(engine.recognize().pages)
}
