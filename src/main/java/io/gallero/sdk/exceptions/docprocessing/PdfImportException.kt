package io.gallero.sdk.exceptions.docprocessing

import java.io.IOException

/**
 * The pages of a PDF file could not be read or stored.
 */
class PdfImportException(message: String) : IOException(message)
