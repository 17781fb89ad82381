/*
 * Reads a JSON message from a web view and passes interactions of type 6, 100 or 101 that carry an
 * hrchy string to the web view API, with an optional text. The Boolean result tells whether the
 * message counts as handled. A missing type, data or hrchy, or any failure, gives false.
 */
package app.webview

import org.json.JSONObject
import json.JsonHelper

internal class WebViewMessageHandler(
    @JvmField val csqWebViewApi: WebViewApi,
) {

    @Suppress("NestedBlockDepth")
    fun handleMessage(obj: JSONObject): Boolean {
        return try {
            val kind = JsonHelper.getInteger(obj, "type")

            if (kind != null && JsonHelper.isOneOf(kind, 6, 101, 100)) {
                val data = JsonHelper.getJsonObject(obj, "data")
                val hrchy = data?.let { JsonHelper.getString(it, "hrchy") }
                val text = data?.let { JsonHelper.getString(it, "text") }

                if (hrchy != null) {
                    csqWebViewApi.trackInteraction(kind, hrchy, text)
                    // Type 6 is forwarded but still returns false, and only 100 and 101 return
                    // true. For example, type 100 with an hrchy gives true, and type 6 with an
                    // hrchy gives false.
                    kind != 6 && (kind == 100 || kind == 101)
                } else {
                    false
                }
            } else {
                false
            }
        } catch (t: Throwable) {
            // ThreadDeath is rethrown so that the thread can stop. Every other error, including
            // one thrown by trackInteraction, gives false.
            when (t) {
                is ThreadDeath -> throw t
                else -> false
            }
        }
    }

    companion object
}
