/*
 * Holds shared regexes that find email addresses, including ones whose @ is percent-encoded as
 * %40.
 */
package app.masking

internal object EmailPatterns {
    val rawBytes = "\u2026".toByteArray(Charsets.UTF_8)

    val pairs = mapOf("\u2026" to "\u2026")

    val emailPattern = Regex("[a-zA-Z0-9._%+-]+(?:@|%40)[a-zA-Z0-9.%+-]+", RegexOption.IGNORE_CASE)
    /**
     * Matches just one character before an @ or %40, catching fragments without a domain.
     */
    val partialEmailPattern = Regex("[a-zA-Z0-9+_-](?:@|%40)", RegexOption.IGNORE_CASE)
}
