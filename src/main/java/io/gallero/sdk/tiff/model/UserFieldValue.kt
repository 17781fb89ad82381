package io.gallero.sdk.tiff.model

import org.json.JSONObject

/**
 * A custom field written into each TIFF page: its numeric tag, its name and its value (text or a
 * number). Read from and written as a JSON object with the keys "tag", "name" and "value".
 */
class UserFieldValue(val tag: Int, val name: String, val value: Any) {

    fun toJson(): JSONObject = JSONObject()
        .put("tag", tag)
        .put("name", name)
        .put("value", value)

    companion object {
        operator fun invoke(map: Map<String, Any>): UserFieldValue =
            UserFieldValue((map.getValue("tag") as Number).toInt(), map["name"] as? String ?: "", map.getValue("value"))
    }
}
