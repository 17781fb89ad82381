package m8

import org.json.JSONObject

object JsonConfigHelper {
    /** A flag is on when the configuration holds it as true. */
    @JvmStatic
    fun isEnabled(configuration: JSONObject, flag: String): Boolean = configuration.optBoolean(flag, false)
}
