package io.gallero.sdk.exceptions.ocr

import java.io.IOException

/**
 * The OCR data files (language blobs) that a run needs are not available.
 */
class OcrBlobException(message: String) : IOException(message)
