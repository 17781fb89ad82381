package io.gallero.sdk.genericdocument.entity

/**
 * The validation verdict on a field's value.
 */
enum class FieldValidationStatus {
    NONE,
    IGNORED,
    VALID,
    INFERRED,
    CONFIRMED,
    INVALID,
}
