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
fun Map<String?, Any?>.updateParameters(target: MutableMap<String?, Any?>) {
    for ((key, value) in this) {
        val current = target[key]
        if (value is Map<*, *> && current is MutableMap<*, *>) {
            @Suppress("UNCHECKED_CAST")
            (value as Map<String?, Any?>).updateParameters(current as MutableMap<String?, Any?>)
        } else {
            target[key] = value
        }
    }
}

fun updateParameters(source: Map<String?, Any?>, target: MutableMap<String?, Any?>) = source.updateParameters(target)
