/*
 * Connects web views to the Heap integration by passing each contract call to one of three places:
 * the HeapJsMessageHandler object, a pending-settings flusher, or a cookie store. Settings
 * recorded through the one-argument addHeapJsSettings wait until applySettings flushes them.
 * Environment changes and the four-argument overload write cookies right away through this
 * instance's store.
 */
package app.webview.bridge

import webview.HeapJsMessageHandler
import webview.PendingSettingsFlusher
import webview.WebViewCookieStore
import bridge.SettingsHandler
import session.SessionExtender
import android.webkit.ValueCallback
import android.webkit.WebView
import cookie.HeapJsSettings
import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState
import io.heap.core.web.contract.WebViewIntegration
import java.util.Date

class HeapWebViewBridge : WebViewIntegration {

    /**
     * Holds settings from the one-argument addHeapJsSettings until applySettings is called.
     */
    private val jsSettings = PendingSettingsFlusher()
    private val environmentUpdates = WebViewCookieStore()

    /**
     * Registration and the session extender go to the HeapJsMessageHandler object, not to this
     * instance.
     */
    override fun register(webView: WebView, allowedOriginRules: Set<String>) {
        HeapJsMessageHandler.attachToWebView(webView, allowedOriginRules)
    }

    override fun setSessionExtender(sessionExtender: SessionExtender) {
        HeapJsMessageHandler.setSessionExtender(sessionExtender)
    }

    override fun addHeapJsSettings(heapJsSettings: HeapJsSettings) {
        jsSettings.recordSettings(heapJsSettings)
    }

    override fun applySettings(settingsHandler: SettingsHandler, timestamp: Date) {
        jsSettings.applyPendingSettings(
            settingsHandler = settingsHandler,
            timestamp = timestamp
        )
    }

    override fun updateAllWebViews(
        environment: EnvironmentState,
        timestamp: Date,
        callback: ValueCallback<Boolean>?
    ) {
        environmentUpdates.setCookiesForAllSettings(environment, timestamp, callback)
    }

    /**
     * Unlike the one-argument overload, this records the settings and writes the cookie in one
     * call; state may be null, and callback may be null.
     */
    override fun addHeapJsSettings(
        heapJsSettings: HeapJsSettings,
        state: EnvironmentState?,
        timestamp: Date,
        callback: ValueCallback<Boolean>?
    ) {
        environmentUpdates.recordAndSetCookie(
            settings = heapJsSettings,
            environment = state,
            timestamp = timestamp,
            onComplete = callback
        )
    }

    /**
     * The callback, possibly null, is passed on as onComplete for the environment named by
     * environmentId.
     */
    override fun removeHeapJsCookie(
        heapJsSettings: HeapJsSettings,
        environmentId: String,
        callback: ValueCallback<Boolean>?
    ) {
        // Removal uses the shared CookieOps rather than this instance's environmentUpdates.
        WebViewCookieStore.CookieOps.setCookieForEnvironment(
            settings = heapJsSettings,
            environmentId = environmentId,
            onComplete = callback
        )
    }
}
