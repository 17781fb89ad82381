package ocrdata

/**
 * Where a document's OCR stands: waiting, or done with its text set.
 */
enum class OcrStatus {
    PENDING,
    DONE
}
