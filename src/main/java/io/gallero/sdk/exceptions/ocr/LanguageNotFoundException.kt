package io.gallero.sdk.exceptions.ocr

/**
 * OCR was asked for languages whose data is not on the device.
 */
class LanguageNotFoundException(message: String) : RuntimeException(message)
