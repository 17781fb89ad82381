/*
 * Turns org.json trees into plain Kotlin lists and maps by recursing into every nested array and
 * object.
 */
package json

import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.toList(): List<Any> {
    val list = mutableListOf<Any>()
    for (i in 0 until length()) {
        // Scalars, including the JSONObject.NULL marker for JSON null, are kept as they are, and
        // the nesting depth sets the recursion depth.
        val value = when (val item = this[i]) {
            is JSONArray -> item.toList()
            is JSONObject -> item.toMap()
            else -> item
        }
        list.add(value)
    }
    return list
}

fun JSONObject.toMap(): Map<String, Any> {
    // mutableMapOf keeps insertion order, so entries follow the order in which keys() returns
    // them.
    val map = mutableMapOf<String, Any>()
    val keys = keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val value = when (val item = this[key]) {
            is JSONArray -> item.toList()
            is JSONObject -> item.toMap()
            else -> item
        }
        map[key] = value
    }
    return map
}

/**
 * The conversions above under the name the configuration classes call them by.
 */
object JsonConverter {
    /**
     * JvmStatic lets Java callers use JsonConverter.toMap without going through the INSTANCE
     * field.
     */
    @JvmStatic
    fun toMap(json: JSONObject): Map<String, Any> = json.toMap()

    @JvmStatic
    fun toList(json: JSONArray): List<Any> = json.toList()
}
