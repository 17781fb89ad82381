package util

import logging.Logger

private const val MAX_PROPERTY_LENGTH = 1024

/**
 * Turns caller properties into the string properties the engine stores: null values and empty
 * keys are dropped, numbers and booleans become their string form, and values longer than
 * 1024 characters are cut.
 */
fun sanitizeProperties(properties: Map<String, Any?>): Map<String, String> {
    val sanitized = LinkedHashMap<String, String>()
    for ((key, value) in properties) {
        if (key.isEmpty() || value == null) {
            Logger.debug("Property \"$key\" has no name or no value and will be ignored.")
            continue
        }
        val text = value.toString()
        sanitized[key] = if (text.length > MAX_PROPERTY_LENGTH) text.substring(0, MAX_PROPERTY_LENGTH) else text
    }
    return sanitized
}
