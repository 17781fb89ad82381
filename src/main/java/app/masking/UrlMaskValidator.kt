/*
 * Validates URL masking patterns by compiling each as a regex, after placeholders become
 * path-segment capture groups, and logging any syntax error.
 */
package app.masking

import java.util.regex.PatternSyntaxException

import logging.Logger

object UrlMaskValidator {
    private val logger = Logger

    fun validatePatterns(patterns: List<String>) =
        patterns
            .all { original ->
                // Placeholders are turned into a path-segment capture group before compiling
                val pattern = MrzBuilderMarker.placeholderRegex().replace(original, "/([^/?]+)")
                try {
                    pattern.toRegex()
                    true
                } catch (e: PatternSyntaxException) {
                    logger.error(
                        "Error setting URL masking patterns! Pattern is invalid: $original.\\ Please don't use special characters from this list: ${MrzBuilderMarker.specialCharacters()}")
                    logger.error(e.message.orEmpty(), e)
                    false
                }
            }
}
