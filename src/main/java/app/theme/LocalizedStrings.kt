/*
 * Looks up translated strings, falling back to the key itself when none is stored.
 */
package app.theme

class LocalizedStrings(
    private val strings: Map<String, String> = mutableMapOf()
) {
    fun localize(key: String): String = strings[key] ?: key
}
