package io.gallero.genericdocument.entity

/**
 * Display name of a field and when it is shown.
 */
data class FieldProperties(val name: String, val visibility: Visibility) {
    enum class Visibility {
        AlwaysVisible,
        VisibleIfNotEmpty,
    }
}
