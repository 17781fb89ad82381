package document.wrappers

import io.gallero.sdk.genericdocument.entity.Field
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Finds the first direct child document of the specified document type.
 *
 * Returns null if no such child is found.
 */
fun GenericDocument.findChild(name: String): GenericDocument? {
    // Matches on the type name string, so a misspelled name returns null rather than failing.
    return children.firstOrNull { it.type.name == name }
}

/**
 * Finds all direct children documents of the specified type.
 *
 * Returns empty list if no such children found.
 */
fun GenericDocument.findChildren(name: String): List<GenericDocument> {
    return children.filter { it.type.name == name }
}

/**
 * Finds the first field of the specified field type or, failing that, of the specified common field type.
 *
 * Returns null if no such field is found.
 */
fun GenericDocument.findField(name: String): Field? {
    // Type-name matches win over common-type matches across all fields. If the second field
    // matches by name and the first only by common type, the second is returned.
    return fields.firstOrNull { it.type.name == name }
        ?: fields.firstOrNull { it.type.commonType?.name == name }
}

/**
 * Finds all fields of the specified field type.
 *
 * Returns empty list if no such fields found.
 */
fun GenericDocument.findFields(name: String): List<Field> {
    // Only the field's own type name is checked here, not its common type as in findField.
    return fields.filter { it.type.name == name }
}

/** [findChild] called with the document as first argument. */
@JvmName("findChildOf")
fun findChild(document: GenericDocument, name: String): GenericDocument? = document.findChild(name)

/** [findChildren] called with the document as first argument. */
@JvmName("findChildrenOf")
fun findChildren(document: GenericDocument, name: String): List<GenericDocument> = document.findChildren(name)

/** [findField] called with the document as first argument. */
@JvmName("findFieldOf")
fun findField(document: GenericDocument, name: String): Field? = document.findField(name)

/** [findFields] called with the document as first argument. */
@JvmName("findFieldsOf")
fun findFields(document: GenericDocument, name: String): List<Field> = document.findFields(name)
