package json

import org.json.JSONObject

/** Reads the values of a web view's JSON messages, each null where the key is absent or of another type. */
object JsonHelper {
    fun getInteger(obj: JSONObject, key: String): Int? = (obj.opt(key) as? Number)?.toInt()

    fun isOneOf(value: Int, vararg candidates: Int): Boolean = value in candidates

    fun getJsonObject(obj: JSONObject, key: String): JSONObject? = obj.opt(key) as? JSONObject

    fun getString(obj: JSONObject, key: String): String? = obj.opt(key) as? String
}
