package c8

import org.json.JSONObject

/**
 * The feature flags in force; none is set until a configuration brings them.
 */
class FeatureFlags private constructor() {
    private val flags = JSONObject()

    fun snapshot(): JSONObject = JSONObject(flags.toString())

    companion object {
        @JvmStatic
        val instance = FeatureFlags()
    }
}
