package io.gallero.sdk.analytics

import org.json.JSONArray
import org.json.JSONObject

/**
 * One analytics event: its name and the values it carries.
 */
class AnalyticsEvent(val name: String) {

    private var values: List<String> = emptyList()

    fun setValues(values: List<String>) {
        this.values = values
    }

    fun toJson(): String = JSONObject().put("name", name).put("values", JSONArray(values)).toString()
}
