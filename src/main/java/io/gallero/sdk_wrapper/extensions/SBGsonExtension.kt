/*
 * Serializes any object to JSON text with Gson, then parses that text into an org.json JSONObject.
 */
package io.gallero.sdk_wrapper.extensions

import com.google.gson.Gson
import org.json.JSONObject

internal fun Gson.toJSONObject(src: Any) = JSONObject(toJson(src))
