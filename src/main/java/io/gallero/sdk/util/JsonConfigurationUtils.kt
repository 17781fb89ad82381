@file:JvmName("JsonConfigurationUtils")

package io.gallero.sdk.util

import android.content.Context
import java.io.BufferedReader

/**
 * Opens a screen's default JSON configuration, an asset of the app.
 */
@JvmName("openJsonAsset")
fun Context?.getJsonReader(assetFileName: String): BufferedReader =
    requireNotNull(this) { "No context to read $assetFileName from" }.assets.open(assetFileName).bufferedReader()

fun getJsonReader(context: Context?, assetFileName: String): BufferedReader = context.getJsonReader(assetFileName)

/**
 * Writes these values over the ones of [target]; a map value goes into the map [target] holds
 * under the same key, key by key.
 */
@JvmName("updateParametersOf")
fun Map<*, *>.updateParameters(target: MutableMap<*, *>) {
    @Suppress("UNCHECKED_CAST")
    val writable = target as MutableMap<Any?, Any?>
    for ((key, value) in this) {
        val current = writable[key]
        if (value is Map<*, *> && current is MutableMap<*, *>) {
            value.updateParameters(current)
        } else {
            writable[key] = value
        }
    }
}

fun updateParameters(source: Map<*, *>, target: MutableMap<*, *>) = source.updateParameters(target)
