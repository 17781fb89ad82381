/*
 * Lists the ten root document types, each pairing an enum constant with a GenericDocumentType
 * built from one name repeated three times. ALL_TYPES gives them as a list in declaration order.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.entity.GenericDocumentType

enum class RootDocumentType(val type: GenericDocumentType) {
    BoardingPass(
        GenericDocumentType("BoardingPass", "BoardingPass", "BoardingPass")
    ),
    SwissQR(
        GenericDocumentType("SwissQR", "SwissQR", "SwissQR")
    ),
    DEMedicalPlan(
        GenericDocumentType("DEMedicalPlan", "DEMedicalPlan", "DEMedicalPlan")
    ),
    IDCardPDF417(
        GenericDocumentType("IDCardPDF417", "IDCardPDF417", "IDCardPDF417")
    ),
    GS1(
        GenericDocumentType("GS1", "GS1", "GS1")
    ),
    SEPA(
        GenericDocumentType("SEPA", "SEPA", "SEPA")
    ),
    MedicalCertificate(
        GenericDocumentType("MedicalCertificate", "MedicalCertificate", "MedicalCertificate")
    ),
    VCard(
        GenericDocumentType("VCard", "VCard", "VCard")
    ),
    AAMVA(
        GenericDocumentType("AAMVA", "AAMVA", "AAMVA")
    ),
    HIBC(
        GenericDocumentType("HIBC", "HIBC", "HIBC")
    );

    companion object {
        /**
         * This list is written out by hand, so a new constant must also be added here or it will
         * be missing from ALL_TYPES.
         */
        val ALL_TYPES: List<RootDocumentType> = listOf(
            BoardingPass,
            SwissQR,
            DEMedicalPlan,
            IDCardPDF417,
            GS1,
            SEPA,
            MedicalCertificate,
            VCard,
            AAMVA,
            HIBC
        )
    }
}
