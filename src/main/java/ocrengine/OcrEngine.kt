package ocrengine

/**
 * One OCR run over the input an engine was built with.
 */
interface OcrEngine {

    fun recognize(): OcrResult2
}
