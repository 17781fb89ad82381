/*
 * Extends FieldInfo with the field's OCR value, which must be non-null or construction throws. It
 * maps the validation status to valid: null for NONE or IGNORED, true for VALID, INFERRED or
 * CONFIRMED, and false for anything else, including a null status.
 */
package document.wrappers

import io.gallero.sdk.genericdocument.entity.Field
import io.gallero.sdk.genericdocument.entity.FieldValidationStatus
import io.gallero.sdk.genericdocument.entity.OcrResult

open class FieldValidationInfo(
    field: Field,
) : FieldInfo(field) {
    val ocrResult: OcrResult = field.value!!
    val validationStatus: FieldValidationStatus? = field.validationStatus
    val valid: Boolean? =
        when (validationStatus) {
            FieldValidationStatus.NONE,
            FieldValidationStatus.IGNORED,
            -> null
            FieldValidationStatus.VALID,
            FieldValidationStatus.INFERRED,
            FieldValidationStatus.CONFIRMED,
            -> true
            else -> false
        }
}
