package io.gallero.sdk.ui.view.camera.configuration

import appcontext.AppContextHolder
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

/**
 * The multi-page document scanner's configuration: params from the bundled asset with the caller's
 * JSON over it, and nativeParams, which the JSON cannot hold.
 */
class DocumentScannerConfiguration private constructor(
    val params: DocumentScannerJsonConfiguration,
    val nativeParams: DocumentScannerNativeConfiguration = DocumentScannerNativeConfiguration()
) {
    companion object {
        private const val assetFileJson = "DocumentScannerScreen.json"

        /**
         * Loads the configuration from [input] (JSON); keys it leaves out keep the asset's values.
         */
        fun fromJson(input: String): DocumentScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            getJsonReader(AppContextHolder.instance.getAppContext(), assetFileJson).use {
                val mType = object : TypeToken<Map<String, Any>>() {}.type
                val defaultJsonMap = gson.fromJson<MutableMap<String, Any>>(it.readText(), mType)
                updateParameters(gson.fromJson<Map<String, Any>>(input, mType), defaultJsonMap)
                return DocumentScannerConfiguration(
                    gson.fromJson(gson.toJson(defaultJsonMap), DocumentScannerJsonConfiguration::class.java)
                )
            }
        }
    }
}
