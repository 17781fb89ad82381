package io.heap.core.web.contract

import android.webkit.ValueCallback
import android.webkit.WebView
import bridge.SettingsHandler
import cookie.HeapJsSettings
import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState
import java.util.Date
import session.SessionExtender

/**
 * Joins WebViews to the engine: found through ServiceLoader by webview.WebViewBridge. Registered
 * WebViews get the session cookie and may extend the session.
 */
interface WebViewIntegration {
    fun register(webView: WebView, allowedOriginRules: Set<String>)

    fun setSessionExtender(sessionExtender: SessionExtender)

    fun addHeapJsSettings(heapJsSettings: HeapJsSettings)

    fun applySettings(settingsHandler: SettingsHandler, timestamp: Date)

    fun updateAllWebViews(environment: EnvironmentState, timestamp: Date, callback: ValueCallback<Boolean>?)

    fun addHeapJsSettings(
        heapJsSettings: HeapJsSettings,
        state: EnvironmentState?,
        timestamp: Date,
        callback: ValueCallback<Boolean>? = null
    )

    fun removeHeapJsCookie(heapJsSettings: HeapJsSettings, environmentId: String, callback: ValueCallback<Boolean>?)
}
