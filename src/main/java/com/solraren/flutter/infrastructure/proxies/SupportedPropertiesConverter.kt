/*
 * Reduces a property map to the entries whose value is a map tagged with the type "number",
 * "string" or "boolean", and replaces each such entry with its raw value.
 */
package com.solraren.flutter.infrastructure.proxies

internal class SupportedPropertiesConverter {
    @Suppress("UNCHECKED_CAST")
    private fun mapSupportedValue(valueMap: Any?): Any? {
        val propertyMap = (valueMap as? Map<String, Any?>) ?: return null
        val type = propertyMap["type"] ?: return null
        val value = propertyMap["value"] ?: return null

        return when (type) {
            "number" -> value
            "string" -> value
            "boolean" -> value
            else -> null
        }
    }

    fun convert(input: Map<String, Any?>): Map<String, Any> {
        // For example, {"a": {"type": "string", "value": "x"}, "b": {"type": "date", "value": 1}}
        // becomes {"a": "x"}. A non-map value, a missing or null type or value also drops the
        // entry, and an empty input gives an empty map.
        return input.entries.fold(mapOf()) { acc, (key, value) ->
            val newValue = mapSupportedValue(value)
            if (newValue != null) {
                acc + (key to newValue)
            } else {
                acc
            }
        }
    }
}
