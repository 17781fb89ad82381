package io.gallero.sdk.ui.view.vin.configuration

import com.google.gson.reflect.TypeToken
import appcontext.AppContextHolder
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

/**
 * The VIN scanner screen's configuration: the TorlaRixScreen.json asset with the caller's values
 * over it.
 */
class TorlaRixConfiguration private constructor(val params: TorlaRixJsonConfiguration) {

    companion object {
        private const val assetFileJson = "TorlaRixScreen.json"

        /**
         * Input is a JSON object holding only the keys to change; any key it leaves out keeps the
         * asset value.
         */
        @JvmStatic
        fun fromJson(input: String): TorlaRixConfiguration {
            val gson = GsonHelper.prepareGson()
            val mapType = object : TypeToken<MutableMap<String?, Any?>>() {}.type
            val defaults: MutableMap<String?, Any?> =
                AppContextHolder.currentContext().getJsonReader(assetFileJson).use { gson.fromJson(it.readText(), mapType) }
            val values: Map<String?, Any?> = gson.fromJson(input, mapType)
            values.updateParameters(defaults)
            return TorlaRixConfiguration(gson.fromJson(gson.toJson(defaults), TorlaRixJsonConfiguration::class.java))
        }
    }
}
