/*
 * These read a JSONObject key with a fallback: each returns the typed value when the key exists,
 * and otherwise the given default, which is null unless passed. A key that is present still goes
 * through the throwing getters, so a value that can't be coerced raises JSONException.
 */
package io.gallero.sdk_wrapper.extensions

import org.json.JSONObject

internal fun JSONObject.getBooleanOrDefault(key: String, defaultValue: Boolean? = null): Boolean? = if (has(key)) {
    getBoolean(key)
} else defaultValue

internal fun JSONObject.getStringOrDefault(key: String, defaultValue: String? = null): String? = if (has(key)) {
    getString(key)
} else defaultValue

internal fun JSONObject.getIntOrDefault(key: String, defaultValue: Int? = null): Int? = if (has(key)) {
    getInt(key)
} else defaultValue
