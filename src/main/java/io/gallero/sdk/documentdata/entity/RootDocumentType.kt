/*
 * Pairs each top-level document entity class with a GenericDocumentType built from that class's
 * type constants. Each constant is named after its entity class. It passes the class's
 * DOCUMENT_TYPE, DOCUMENT_NORMALIZED_TYPE and DOCUMENT_TYPE again, so the first and third
 * arguments are the same constant. ALL_TYPES lists every constant in declaration order, and
 * matches compares a type-name string with a constant's type.name. The enum's own name and valueOf
 * work on the constant names, which are separate from those type strings.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.entity.GenericDocumentType

/**
 * The top-level document types the extractor returns. Fully qualified names are needed because the
 * constants shadow the entity classes of the same names.
 */
enum class RootDocumentType(val type: GenericDocumentType) {
    /**
     * A new root type follows the same pattern: the constant name, then a GenericDocumentType from
     * that entity class's DOCUMENT_TYPE, DOCUMENT_NORMALIZED_TYPE and DOCUMENT_TYPE, all written
     * fully qualified.
     */
    MRZ(GenericDocumentType(io.gallero.sdk.documentdata.entity.MRZ.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.MRZ.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.MRZ.DOCUMENT_TYPE)),
    ParsedDeAddress(GenericDocumentType(io.gallero.sdk.documentdata.entity.ParsedDeAddress.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.ParsedDeAddress.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.ParsedDeAddress.DOCUMENT_TYPE)),
    /**
     * Front and back are separate constants with separate entity classes, so each side has its own
     * type and its own type name.
     */
    DeIdCardFront(GenericDocumentType(io.gallero.sdk.documentdata.entity.DeIdCardFront.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.DeIdCardFront.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.DeIdCardFront.DOCUMENT_TYPE)),
    DeIdCardBack(GenericDocumentType(io.gallero.sdk.documentdata.entity.DeIdCardBack.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.DeIdCardBack.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.DeIdCardBack.DOCUMENT_TYPE)),
    DePassport(GenericDocumentType(io.gallero.sdk.documentdata.entity.DePassport.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.DePassport.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.DePassport.DOCUMENT_TYPE)),
    EuropeanDriverLicenseFront(GenericDocumentType(io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseFront.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseFront.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseFront.DOCUMENT_TYPE)),
    EuropeanDriverLicenseBack(GenericDocumentType(io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseBack.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseBack.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseBack.DOCUMENT_TYPE)),
    DeResidencePermitFront(GenericDocumentType(io.gallero.sdk.documentdata.entity.DeResidencePermitFront.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.DeResidencePermitFront.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.DeResidencePermitFront.DOCUMENT_TYPE)),
    DeResidencePermitBack(GenericDocumentType(io.gallero.sdk.documentdata.entity.DeResidencePermitBack.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.DeResidencePermitBack.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.DeResidencePermitBack.DOCUMENT_TYPE)),
    EuropeanHealthInsuranceCard(GenericDocumentType(io.gallero.sdk.documentdata.entity.EuropeanHealthInsuranceCard.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.EuropeanHealthInsuranceCard.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.EuropeanHealthInsuranceCard.DOCUMENT_TYPE)),
    /**
     * Only a front constant is declared here; only the sides listed in this enum are root types.
     */
    DeHealthInsuranceCardFront(GenericDocumentType(io.gallero.sdk.documentdata.entity.DeHealthInsuranceCardFront.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.DeHealthInsuranceCardFront.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.DeHealthInsuranceCardFront.DOCUMENT_TYPE)),
    BrIdCardFront(GenericDocumentType(io.gallero.sdk.documentdata.entity.BrIdCardFront.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.BrIdCardFront.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.BrIdCardFront.DOCUMENT_TYPE)),
    BrIdCardBack(GenericDocumentType(io.gallero.sdk.documentdata.entity.BrIdCardBack.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.BrIdCardBack.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.BrIdCardBack.DOCUMENT_TYPE)),
    /**
     * A root type of its own, separate from BrIdCardFront, with its own entity class and type
     * constants.
     */
    BrIdCardFrontPhotoOnly(GenericDocumentType(io.gallero.sdk.documentdata.entity.BrIdCardFrontPhotoOnly.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.BrIdCardFrontPhotoOnly.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.BrIdCardFrontPhotoOnly.DOCUMENT_TYPE)),
    CnEntryAndExitPermitFront(GenericDocumentType(io.gallero.sdk.documentdata.entity.CnEntryAndExitPermitFront.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.CnEntryAndExitPermitFront.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.CnEntryAndExitPermitFront.DOCUMENT_TYPE)),
    CnEntryAndExitPermitBack(GenericDocumentType(io.gallero.sdk.documentdata.entity.CnEntryAndExitPermitBack.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.CnEntryAndExitPermitBack.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.CnEntryAndExitPermitBack.DOCUMENT_TYPE)),
    CnPermanentResidentCardFront(GenericDocumentType(io.gallero.sdk.documentdata.entity.CnPermanentResidentCardFront.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.CnPermanentResidentCardFront.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.CnPermanentResidentCardFront.DOCUMENT_TYPE)),
    HkIdentityCardFront(GenericDocumentType(io.gallero.sdk.documentdata.entity.HkIdentityCardFront.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.HkIdentityCardFront.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.HkIdentityCardFront.DOCUMENT_TYPE)),
    TwEntryAndExitPermit(GenericDocumentType(io.gallero.sdk.documentdata.entity.TwEntryAndExitPermit.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.TwEntryAndExitPermit.DOCUMENT_TYPE)),
    MoIdentityCardFront(GenericDocumentType(io.gallero.sdk.documentdata.entity.MoIdentityCardFront.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.MoIdentityCardFront.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.MoIdentityCardFront.DOCUMENT_TYPE)),
    /**
     * The semicolon ends the constants so the companion object can follow. Ordinals follow this
     * order, so inserting a constant in the middle shifts the ordinal of every later one.
     */
    MoIdentityCardBack(GenericDocumentType(io.gallero.sdk.documentdata.entity.MoIdentityCardBack.DOCUMENT_TYPE, io.gallero.sdk.documentdata.entity.MoIdentityCardBack.DOCUMENT_NORMALIZED_TYPE, io.gallero.sdk.documentdata.entity.MoIdentityCardBack.DOCUMENT_TYPE));

    companion object {
        /**
         * entries.toList() copies all constants into a list once, when the companion is
         * initialised, keeping declaration order.
         */
        val ALL_TYPES: List<RootDocumentType> = entries.toList()
    }
}
