/*
 * Turns a GenericDocument into its typed DocumentWrapper, picked by the name of the document's
 * type; wrap() is an extension shorthand for the same call.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.entity.GenericDocument
import document.wrappers.DocumentWrapper

object BarcodeDocumentLibrary {

    fun GenericDocument.wrap(): DocumentWrapper = wrapperFromGenericDocument(this)

    fun wrapperFromGenericDocument(
        genericDocument: GenericDocument,
    ): DocumentWrapper {
        // Matching is exact and case-sensitive: "SEPA" gives SEPA(genericDocument), while "Sepa"
        // reaches else.
        return when (genericDocument.type.name) {
            "MedicalCertificate" -> MedicalCertificate(genericDocument)
            "SwissQR" -> SwissQR(genericDocument)
            "GS1" -> GS1(genericDocument)
            "HIBC" -> HIBC(genericDocument)
            "SEPA" -> SEPA(genericDocument)
            "AAMVA" -> AAMVA(genericDocument)
            "VCard" -> VCard(genericDocument)
            "BoardingPass" -> BoardingPass(genericDocument)
            "DEMedicalPlan" -> DEMedicalPlan(genericDocument)
            "IDCardPDF417" -> IDCardPDF417(genericDocument)
            else -> {
                // AssertionError is an Error, so catch blocks for Exception do not catch it.
                throw AssertionError("Unsupported root document type")
            }
        }
    }
}
