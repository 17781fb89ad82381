package interaction

/**
 * The kind of a user interaction.
 */
enum class InteractionType {
    CHANGE,
    CLICK,
    SUBMIT,
    UNSPECIFIED,
}
