package io.gallero.sdk.document

/**
 * The configuration a [DocumentScanner] is built with: its engine and its scanning parameters.
 */
data class DocumentScannerConfiguration(
    var engineMode: DocumentScannerEngineMode = DocumentScannerEngineMode.ML,
    var parameters: DocumentScannerParameters = DocumentScannerParameters.default()
) {
    /**
     * Deep copy: the parameters are cloned too.
     */
    fun clone(): DocumentScannerConfiguration = copy(parameters = parameters.clone())

    companion object {
        @JvmStatic
        fun default(): DocumentScannerConfiguration = DocumentScannerConfiguration()
    }
}
