package io.gallero.sdk.document

/**
 * The detection engine a [DocumentScanner] runs.
 */
enum class DocumentScannerEngineMode {
    ML
}
