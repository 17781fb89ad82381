package io.heap.core

import android.content.Context
import api.HeapApi
import java.util.Date
import logging.Logger

/**
 * The public entry of the analytics engine. getHeapApi creates the engine for the app once; the
 * static calls go to it and are dropped (with a log) before it exists. Whether a call is recorded
 * is then the engine's decision (nothing is recorded before startRecording or after stopRecording).
 */
object Heap {
    @Volatile
    @JvmStatic
    var heapApi: HeapApi? = null
        private set

    @JvmStatic
    fun getHeapApi(context: Context): HeapApi =
        heapApi ?: synchronized(this) {
            heapApi ?: HeapApi(context).also { heapApi = it }
        }

    @JvmStatic
    @JvmOverloads
    fun track(event: String, properties: Map<String, Any?> = emptyMap()) {
        val nonNull = buildMap { properties.forEach { (key, value) -> if (value != null) put(key, value) } }
        withApi("track") { it.core.trackEvent(event, nonNull, Date(), null, null) }
    }

    @JvmStatic
    fun identify(identity: String) {
        withApi("identify") { it.core.identify(identity, Date()) }
    }

    @JvmStatic
    fun resetIdentity() {
        withApi("resetIdentity") { it.core.resetIdentity(Date()) }
    }

    @JvmStatic
    fun addEventProperties(properties: Map<String, Any>) {
        withApi("addEventProperties") { it.core.addEventProperties(properties) }
    }

    @JvmStatic
    fun removeEventProperty(name: String) {
        withApi("removeEventProperty") { it.core.removeEventProperty(name) }
    }

    @JvmStatic
    fun clearEventProperties() {
        withApi("clearEventProperties") { it.core.clearEventProperties() }
    }

    @JvmStatic
    fun addUserProperties(properties: Map<String, Any>) {
        withApi("addUserProperties") { it.core.addUserProperties(properties) }
    }

    @JvmStatic
    fun stopRecording() {
        withApi("stopRecording") { it.stopRecording() }
    }

    private inline fun withApi(call: String, block: (HeapApi) -> Unit) {
        val api = heapApi
        if (api == null) {
            Logger.info("Heap.$call was called before Heap.startRecording and will be ignored.")
            return
        }
        block(api)
    }
}
