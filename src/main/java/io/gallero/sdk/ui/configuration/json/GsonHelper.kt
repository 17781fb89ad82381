package io.gallero.sdk.ui.configuration.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The Gson the screens' JSON configurations are read and written with.
 */
object GsonHelper {
    @JvmStatic
    fun prepareGson(): Gson = GsonBuilder().create()
}
