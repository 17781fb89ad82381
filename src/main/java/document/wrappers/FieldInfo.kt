/*
 * Reads a field's type and image once, at construction.
 */
package document.wrappers

import io.gallero.sdk.genericdocument.entity.Field

open class FieldInfo(
    field: Field,
) {
    val type = field.type
    val image = field.image
}
