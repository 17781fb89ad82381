/*
 * Wraps a "MoIdentityCardBack" generic document. It reads two image fields through
 * ImageFieldFactory and wraps the document's child of type "MRZ" as an MRZ object, so the MRZ text
 * fields are reached through the mrz property.
 */
package io.gallero.sdk.documentdata.entity

import factories.ImageFieldFactory
import io.gallero.sdk.genericdocument.entity.GenericDocument
import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo as ImageField
import document.wrappers.findChild
import document.wrappers.findField

class MoIdentityCardBack : DocumentWrapper {
    companion object {
        const val DOCUMENT_TYPE = "MoIdentityCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "MoIdentityCardBack"
    }

    override val requiredDocumentType get() = DOCUMENT_TYPE

    constructor(document: GenericDocument) : super(document) {
        this.rawMRZ = findField(document, FieldNames.RAW_MRZ).let { ImageFieldFactory.create(it, it) }
        this.validationPhoto = findField(document, FieldNames.VALIDATION_PHOTO).let { ImageFieldFactory.create(it, it) }
        // The !! makes construction throw NullPointerException when findChild returns null, so the
        // document must carry a child of type MRZ.DOCUMENT_TYPE.
        this.mrz = MRZ(findChild(document, MRZ.DOCUMENT_TYPE)!!)
    }

    val rawMRZ: ImageField

    val validationPhoto: ImageField

    val mrz: MRZ

    object FieldNames {
        const val RAW_MRZ = "RawMRZ"
        const val VALIDATION_PHOTO = "ValidationPhoto"
    }

    object NormalizedFieldNames {
        const val RAW_MRZ = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RAW_MRZ
        const val VALIDATION_PHOTO = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VALIDATION_PHOTO
    }
}
