package io.gallero.sdk.ui.configuration.json

/** The document scanner engine mode as the JSON configuration holds it (see `DocumentScannerEngineMode`). */
enum class JsonDocumentScannerEngineMode { ML }
