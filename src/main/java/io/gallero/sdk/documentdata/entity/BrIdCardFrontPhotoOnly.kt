/*
 * Gives a typed view of a GenericDocument with two fields, Fingerprint and Photo, each looked up
 * by name and wrapped in FieldInfo while the object is built. Both lookups use !!, so construction
 * throws NullPointerException when findField returns null for either name.
 */
package io.gallero.sdk.documentdata.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldInfo
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Brazilian ID Card - Front Photo Only
 */
class BrIdCardFrontPhotoOnly(document: GenericDocument) : DocumentWrapper(document) {

    companion object {
        const val DOCUMENT_NORMALIZED_TYPE = "BrIdCardFrontPhotoOnly"
        const val DOCUMENT_TYPE = "BrIdCardFrontPhotoOnly"
    }

    object FieldNames {
        const val FINGERPRINT = "Fingerprint"
        const val PHOTO = "Photo"
    }

    /**
     * Each normalized name is the type, a dot and the field key, for example
     * "BrIdCardFrontPhotoOnly.Photo".
     */
    object NormalizedFieldNames {
        const val FINGERPRINT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FINGERPRINT}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    /** Fingerprint */
    val fingerprint: FieldInfo =
        FieldInfo(document.findField(FieldNames.FINGERPRINT)!!)

    /** Photo*/
    val photo: FieldInfo =
        FieldInfo(document.findField(FieldNames.PHOTO)!!)
}
