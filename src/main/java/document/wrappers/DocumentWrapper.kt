/*
 * Wraps a GenericDocument and, during construction, throws an Error when requiredDocumentType is
 * non-null and differs from the document's type name.
 */
package document.wrappers

import io.gallero.sdk.genericdocument.entity.GenericDocument

open class DocumentWrapper(
    val document: GenericDocument,
) {
    open val requiredDocumentType: String? = null

    init {
        requiredDocumentType?.let {
            if (document.type.name != it) {
                throw Error("Document wrapper expects $it document type but was given ${document.type}")
            }
        }
    }
}
