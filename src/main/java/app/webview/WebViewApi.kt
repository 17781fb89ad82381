package app.webview

import android.content.Context

/** What a web page's script may ask of the analytics through its web view. */
interface WebViewApi {
    fun optIn(context: Context)

    fun optOut()

    fun identify(identity: String, options: String)

    fun resetIdentity()

    fun addUserProperties(properties: Map<String, Any>)

    fun trackInteraction(type: Int, hierarchy: String, targetText: String?)
}
