/*
 * Hands out a barcode scanner, a barcode document parser and barcode file storage, one per create
 * call.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.persistence.BarcodeFileStorage

/**
 * The barcode services the SDK hands out.
 */
interface BarcodeScanningSdk {

    fun createBarcodeScanner(): BarcodeScanner

    fun createBarcodeDocumentParser(): BarcodeDocumentParser

    fun createBarcodeFileStorage(): BarcodeFileStorage
}
