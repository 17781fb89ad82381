package app.review

import M1.y_2

/**
 * The text is fixed at construction, so a changed text needs a new instance.
 */
class ContentDescriptionSemantics(
    private val description: String,
) : (y_2) -> Unit {
    override fun invoke(semantics: y_2) {
        M1.v.Z(semantics, description)
    }
}
