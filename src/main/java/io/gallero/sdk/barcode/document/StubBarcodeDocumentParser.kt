package io.gallero.sdk.barcode.document

import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.genericdocument.entity.GenericDocument
import licensing.LicenseFeature

class StubBarcodeDocumentParser(
    private val sapManager: SapManager?
) : BarcodeDocumentParser {

    // Only runs the license check; this parser never returns a document.
    override fun parseDocument(input: String, acceptedFormats: List<BarcodeDocumentFormat>): GenericDocument? {
        // With a null sapManager no license check runs at all, and null is still returned.
        sapManager?.checkLicenseStatus(LicenseFeature.Barcode)
        return null
    }
}
