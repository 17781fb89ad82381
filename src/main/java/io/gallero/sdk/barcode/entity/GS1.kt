/*
 * Wraps a GS1 document as a tree of typed views: the root exposes its Element children, each
 * Element exposes four named fields and its ValidationError children, and each error exposes a
 * code and a reason. The whole tree is built eagerly, because every property is an initializer
 * that reads the passed document once in the constructor. A field the document lacks comes back as
 * null. A list built with map is never null, so having no matching children gives an empty list.
 */
package io.gallero.sdk.barcode.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findChildren
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * A GS1 barcode consists of several elements. Each element has an application identifier (AI), which determines the
 * meaning of the data following that AI.
 */
class GS1(document: GenericDocument) : DocumentWrapper(document) {

    /**
     * The root has no parent, so its normalized type is its plain type, and it starts every nested
     * normalized name.
     */
    companion object {
        const val DOCUMENT_TYPE = "GS1"
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * Each Element constructor reads its own fields and errors, so building a GS1 walks the whole
     * subtree once.
     */
    val elements = document.findChildren("Element").map { Element(it) }

    /**
     * A GS1 element has an application identifier (AI) and some data.
     */
    class Element(document: GenericDocument) : DocumentWrapper(document) {

        /**
         * Inside Element these constants shadow the outer GS1 ones, so an unqualified
         * DOCUMENT_TYPE here is "Element". The outer prefix has to be written as
         * GS1.DOCUMENT_NORMALIZED_TYPE, which gives "GS1.Element".
         */
        companion object {
            const val DOCUMENT_TYPE = "Element"
            const val DOCUMENT_NORMALIZED_TYPE = GS1.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
        }

        object FieldNames {
            const val APPLICATION_IDENTIFIER = "ApplicationIdentifier"
            const val DATA_TITLE = "DataTitle"
            const val ELEMENT_DESCRIPTION = "ElementDescription"
            const val RAW_VALUE = "RawValue"
        }

        /**
         * Full dotted paths from the root; for example, APPLICATION_IDENTIFIER is
         * "GS1.Element.ApplicationIdentifier".
         */
        object NormalizedFieldNames {
            const val APPLICATION_IDENTIFIER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.APPLICATION_IDENTIFIER
            const val DATA_TITLE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DATA_TITLE
            const val ELEMENT_DESCRIPTION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ELEMENT_DESCRIPTION
            const val RAW_VALUE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RAW_VALUE
        }

        override val requiredDocumentType get() = DOCUMENT_TYPE

        /**
         * Lookups use the short FieldNames, not the normalized paths.
         */
        val applicationIdentifier = document.findField(FieldNames.APPLICATION_IDENTIFIER)?.let { FieldValidationInfo(it) }

        val dataTitle = document.findField(FieldNames.DATA_TITLE)?.let { FieldValidationInfo(it) }

        val elementDescription = document.findField(FieldNames.ELEMENT_DESCRIPTION)?.let { FieldValidationInfo(it) }

        val rawValue = document.findField(FieldNames.RAW_VALUE)?.let { FieldValidationInfo(it) }

        val validationErrors = document.findChildren("ValidationError").map { ValidationError(it) }

        /**
         * Validation errors may occur if the element types or the element data has failed validation.
         */
        class ValidationError(document: GenericDocument) : DocumentWrapper(document) {

            /**
             * This adds one more level, so CODE below becomes "GS1.Element.ValidationError.Code".
             */
            companion object {
                const val DOCUMENT_TYPE = "ValidationError"
                const val DOCUMENT_NORMALIZED_TYPE = Element.DOCUMENT_NORMALIZED_TYPE + "." + DOCUMENT_TYPE
            }

            object FieldNames {
                const val CODE = "Code"
                const val REASON = "Reason"
            }

            object NormalizedFieldNames {
                const val CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CODE
                const val REASON = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REASON
            }

            override val requiredDocumentType get() = DOCUMENT_TYPE

            /**
             * Here FieldNames resolves to ValidationError's own object, not to Element's.
             */
            val code = document.findField(FieldNames.CODE)?.let { FieldValidationInfo(it) }
            val reason = document.findField(FieldNames.REASON)?.let { FieldValidationInfo(it) }
        }
    }
}
