package app.masking

/**
 * The URL masking patterns' syntax: a path segment written as a placeholder ("/:name") stands for any segment;
 * the listed regular-expression characters are not meant for patterns.
 */
internal object MrzBuilderMarker {
    private val placeholder = Regex("/:[A-Za-z0-9_]+")

    fun placeholderRegex(): Regex = placeholder

    fun specialCharacters(): String = "\\ ^ $ . | ? * + ( ) [ ] { }"
}
