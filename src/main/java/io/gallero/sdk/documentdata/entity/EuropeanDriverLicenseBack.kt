package io.gallero.sdk.documentdata.entity

import document.wrappers.DocumentWrapper
import document.wrappers.FieldValidationInfo
import document.wrappers.findChild
import document.wrappers.findField
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * ### Field definitions and types of the European Driver License
 *
 * Type name: [EuropeanDriverLicenseBack]
 */
public class EuropeanDriverLicenseBack(document: GenericDocument) : DocumentWrapper(document) {

    /**
     * Field names that are common for [io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseBack]
     */
    public object FieldNames {
        /**
         * These raw names are what findField looks up on this document. A name that finds no field
         * leaves its property null.
         */
        public const val COUNTRY = "Country"
        /**
         * This is the same raw name as Category.FieldNames.RESTRICTIONS. The two differ in the
         * document findField searches and in their normalized names.
         */
        public const val RESTRICTIONS = "Restrictions"
    }

    /**
     * Field names that are common for [io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseBack]
     */
    public object NormalizedFieldNames {
        /**
         * Each is DOCUMENT_NORMALIZED_TYPE, a dot and the raw name: "EuropeanDriverLicenseBack" +
         * "." + "Country".
         */
        public const val COUNTRY = "EuropeanDriverLicenseBack.Country"
        public const val RESTRICTIONS = "EuropeanDriverLicenseBack.Restrictions"
    }

    /**
     * For this top-level type the plain and normalized type strings are the same. For nested types
     * such as Categories they differ.
     */
    public companion object {

        /**
         * Document type of the European Driver License back side. This is passed in [io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseBack.requiredDocumentType].
         */
        public const val DOCUMENT_TYPE: String = "EuropeanDriverLicenseBack"

        /**
         * Document normalized type of the European Driver License back side. This is passed in [io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseBack.requiredDocumentType].
         */
        public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack"
    }

    /**
     * Returns the normalized type. The nested wrappers below return their short type instead.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    /**
     * country is nullable like restrictions and is null when findField finds no "Country" field.
     * Both are looked up once, when the wrapper is constructed, not on each read.
     */
    public val country: FieldValidationInfo? = findField(document, FieldNames.COUNTRY)
            ?.let(::FieldValidationInfo)
    /**
     * Null if the sub-field does not exist.
     */
    public val restrictions: FieldValidationInfo? = findField(document, FieldNames.RESTRICTIONS)
            ?.let(::FieldValidationInfo)
    /**
     * Categories is required. If findChild finds no child of type "Categories", the !! throws
     * NullPointerException and the whole EuropeanDriverLicenseBack constructor fails. The lookup
     * uses the short DOCUMENT_TYPE "Categories", not the normalized type.
     */
    public val categories: Categories = findChild(document, Categories.DOCUMENT_TYPE)!!
            .let(::Categories)

    /**
     * ### Categories Object Field
     *
     * Type name: [Categories]
     */
    public class Categories(document: GenericDocument) : DocumentWrapper(document) {

        // "Categories" is the key findChild uses under the parent. The normalized type prefixes it
        // with the parent type, giving "EuropeanDriverLicenseBack.Categories".
        public companion object {
            /**
             * Document type of 'Categories' object field of the [EuropeanDriverLicenseBack] document type.
             * This is passed in [Categories.requiredDocumentType].
             */
            public const val DOCUMENT_TYPE: String = "Categories"

            /**
             * Document normalized type of 'Categories' object field of the [EuropeanDriverLicenseBack] document type.
             */
            public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories"
        }

        // The outer document returns its normalized type, but this nested wrapper returns the
        // short DOCUMENT_TYPE. That is the same key findChild uses to locate it under the parent.
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        // Every category except B1 is unwrapped with !!. A document missing any of them makes this
        // constructor throw NullPointerException, and that also stops the outer constructor at
        // categories. Lookups run in declaration order, so the first missing child is the one that
        // throws.
        public val a: A = findChild(document, A.DOCUMENT_TYPE)!!
                .let(::A)
        public val a1: A1 = findChild(document, A1.DOCUMENT_TYPE)!!
                .let(::A1)
        public val a2: A2 = findChild(document, A2.DOCUMENT_TYPE)!!
                .let(::A2)
        public val am: AM = findChild(document, AM.DOCUMENT_TYPE)!!
                .let(::AM)
        public val b: B = findChild(document, B.DOCUMENT_TYPE)!!
                .let(::B)
        /**
         * Null if the sub-field does not exist.
         */
        public val b1: B1? = findChild(document, B1.DOCUMENT_TYPE)
                ?.let(::B1)
        public val be: BE = findChild(document, BE.DOCUMENT_TYPE)!!
                .let(::BE)
        public val c: C = findChild(document, C.DOCUMENT_TYPE)!!
                .let(::C)
        public val c1: C1 = findChild(document, C1.DOCUMENT_TYPE)!!
                .let(::C1)
        public val c1E: C1E = findChild(document, C1E.DOCUMENT_TYPE)!!
                .let(::C1E)
        public val ce: CE = findChild(document, CE.DOCUMENT_TYPE)!!
                .let(::CE)
        public val d: D = findChild(document, D.DOCUMENT_TYPE)!!
                .let(::D)
        public val d1: D1 = findChild(document, D1.DOCUMENT_TYPE)!!
                .let(::D1)
        public val d1E: D1E = findChild(document, D1E.DOCUMENT_TYPE)!!
                .let(::D1E)
        public val de: DE = findChild(document, DE.DOCUMENT_TYPE)!!
                .let(::DE)
        public val l: L = findChild(document, L.DOCUMENT_TYPE)!!
                .let(::L)
        public val t: T = findChild(document, T.DOCUMENT_TYPE)!!
                .let(::T)

        /**
         * ### A Object Field
         *
         * Type name: [A]
         */
        public class A(document: GenericDocument) : Category(document) {

            // Every category repeats this pattern. The short DOCUMENT_TYPE is the child key looked
            // up under Categories, and the normalized type is the full path,
            // "EuropeanDriverLicenseBack" + ".Categories" + ".A". A new category needs its class,
            // this companion and a property in Categories.
            public companion object {
                /**
                 * Document type of 'A' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [A.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "A"

                /**
                 * Document normalized type of 'A' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.A"
            }

            // Returns the short type, the same constant Categories passes to findChild for this
            // class.
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### A1 Object Field
         *
         * Type name: [A1]
         */
        public class A1(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'A1' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [A1.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "A1"

                /**
                 * Document normalized type of 'A1' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.A1"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### A2 Object Field
         *
         * Type name: [A2]
         */
        public class A2(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'A2' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [A2.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "A2"

                /**
                 * Document normalized type of 'A2' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.A2"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### AM Object Field
         *
         * Type name: [AM]
         */
        public class AM(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'AM' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [AM.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "AM"

                /**
                 * Document normalized type of 'AM' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.AM"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### B Object Field
         *
         * Type name: [B]
         */
        public class B(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'B' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [B.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "B"

                /**
                 * Document normalized type of 'B' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.B"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### B1 Object Field
         *
         * Type name: [B1]
         */
        public class B1(document: GenericDocument) : Category(document) {

            /**
             * B1 is the only category that Categories looks up with ?. rather than !!, so a
             * document without a B1 child still builds and b1 is null.
             */
            public companion object {
                /**
                 * Document type of 'B1' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [B1.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "B1"

                /**
                 * Document normalized type of 'B1' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.B1"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### BE Object Field
         *
         * Type name: [BE]
         */
        public class BE(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'BE' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [BE.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "BE"

                /**
                 * Document normalized type of 'BE' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.BE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### C Object Field
         *
         * Type name: [C]
         */
        public class C(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'C' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [C.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "C"

                /**
                 * Document normalized type of 'C' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.C"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### C1 Object Field
         *
         * Type name: [C1]
         */
        public class C1(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'C1' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [C1.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "C1"

                /**
                 * Document normalized type of 'C1' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.C1"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### C1E Object Field
         *
         * Type name: [C1E]
         */
        public class C1E(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'C1E' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [C1E.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "C1E"

                /**
                 * Document normalized type of 'C1E' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.C1E"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### CE Object Field
         *
         * Type name: [CE]
         */
        public class CE(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'CE' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [CE.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "CE"

                /**
                 * Document normalized type of 'CE' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.CE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### D Object Field
         *
         * Type name: [D]
         */
        public class D(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'D' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [D.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "D"

                /**
                 * Document normalized type of 'D' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.D"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### D1 Object Field
         *
         * Type name: [D1]
         */
        public class D1(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'D1' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [D1.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "D1"

                /**
                 * Document normalized type of 'D1' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.D1"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### D1E Object Field
         *
         * Type name: [D1E]
         */
        public class D1E(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'D1E' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [D1E.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "D1E"

                /**
                 * Document normalized type of 'D1E' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.D1E"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### DE Object Field
         *
         * Type name: [DE]
         */
        public class DE(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'DE' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [DE.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "DE"

                /**
                 * Document normalized type of 'DE' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.DE"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### L Object Field
         *
         * Type name: [L]
         */
        public class L(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'L' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [L.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "L"

                /**
                 * Document normalized type of 'L' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.L"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

        /**
         * ### T Object Field
         *
         * Type name: [T]
         */
        public class T(document: GenericDocument) : Category(document) {

            public companion object {
                /**
                 * Document type of 'T' object field of the [EuropeanDriverLicenseBack] document type.
                 * This is passed in [T.requiredDocumentType].
                 */
                public const val DOCUMENT_TYPE: String = "T"

                /**
                 * Document normalized type of 'T' object field of the [EuropeanDriverLicenseBack] document type.
                 */
                public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseBack.Categories.T"
            }

            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

        }

    }

    /**
     * ### Category Object Field
     *
     * Type name: [Category]
     */
    public open class Category(document: GenericDocument) : DocumentWrapper(document) {

        /**
         * Field names that are common for [io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseBack.Category]
         */
        public object FieldNames {
            /**
             * Every category subclass inherits these three lookups from Category and adds only its
             * own type constants and requiredDocumentType.
             */
            public const val VALID_FROM = "ValidFrom"
            public const val VALID_UNTIL = "ValidUntil"
            /**
             * This is the same raw name as the outer FieldNames.RESTRICTIONS. Their normalized
             * names tell them apart: "EuropeanDriverLicenseBack.Restrictions" and
             * "EuropeanDriverLicenseBack.Category.Restrictions".
             */
            public const val RESTRICTIONS = "Restrictions"
        }

        /**
         * Field names that are common for [io.gallero.sdk.documentdata.entity.EuropeanDriverLicenseBack.Category]
         */
        public object NormalizedFieldNames {
            /**
             * These use the segment "Category" rather than "Categories.<name>". So every category
             * subclass shares the same normalized field name, and the name alone does not tell
             * which category a field came from.
             */
            public const val VALID_FROM = "EuropeanDriverLicenseBack.Category.ValidFrom"
            public const val VALID_UNTIL = "EuropeanDriverLicenseBack.Category.ValidUntil"
            public const val RESTRICTIONS = "EuropeanDriverLicenseBack.Category.Restrictions"
        }


        /**
         * Null if the sub-field does not exist.
         */
        public val validUntil: FieldValidationInfo? =
            findField(document, FieldNames.VALID_UNTIL)?.let(::FieldValidationInfo)
        /**
         * Null if the sub-field does not exist.
         */
        public val restrictions: FieldValidationInfo? =
            findField(document, FieldNames.RESTRICTIONS)?.let(::FieldValidationInfo)
        /**
         * Null if the sub-field does not exist.
         */
        public val validFrom: FieldValidationInfo? =
            findField(document, FieldNames.VALID_FROM)?.let(::FieldValidationInfo)

    }

}
