package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.entity.GenericDocumentType

/**
 * The check document types; each entry's three names repeat the entry's own name, which for the
 * types with a wrapper class is its DOCUMENT_TYPE.
 */
enum class RootDocumentType(val type: GenericDocumentType) {
    USACheck(GenericDocumentType("USACheck", "USACheck", "USACheck")),
    UAECheck(GenericDocumentType("UAECheck", "UAECheck", "UAECheck")),
    FRACheck(GenericDocumentType("FRACheck", "FRACheck", "FRACheck")),
    ISRCheck(GenericDocumentType("ISRCheck", "ISRCheck", "ISRCheck")),
    KWTCheck(GenericDocumentType("KWTCheck", "KWTCheck", "KWTCheck")),
    AUSCheck(GenericDocumentType("AUSCheck", "AUSCheck", "AUSCheck")),
    INDCheck(GenericDocumentType("INDCheck", "INDCheck", "INDCheck")),
    CANCheck(GenericDocumentType("CANCheck", "CANCheck", "CANCheck")),
    UnknownCheck(GenericDocumentType("UnknownCheck", "UnknownCheck", "UnknownCheck"))
}
