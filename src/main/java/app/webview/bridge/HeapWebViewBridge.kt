package app.webview.bridge

import webview.HeapJsMessageHandler
import webview.PendingSettingsFlusher
import webview.WebViewCookieStore
import websettings.SessionExtender
import websettings.SettingsHandler
import android.webkit.ValueCallback
import android.webkit.WebView
import cookie.Cookie
import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState
import io.heap.core.web.contract.WebViewIntegration
import java.util.Date

/**
 * Two stores: settings added without an environment state wait in jsSettings until applySettings,
 * while state-bearing calls go straight to the cookie store.
 */
class HeapWebViewBridge : WebViewIntegration {

    private val jsSettings = PendingSettingsFlusher()
    private val environmentUpdates = WebViewCookieStore()

    /**
     * Attaching and the session extender go to HeapJsMessageHandler directly, so they are shared
     * by every instance of this bridge.
     */
    override fun register(webView: WebView, allowedOriginRules: Set<String>) {
        HeapJsMessageHandler.attachToWebView(webView, allowedOriginRules)
    }

    override fun setSessionExtender(sessionExtender: SessionExtender) {
        HeapJsMessageHandler.setSessionExtender(sessionExtender)
    }

    override fun addHeapJsSettings(heapJsSettings: Cookie) {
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
     * Unlike the overload above, this one skips the pending queue and sets the cookie through the
     * cookie store now.
     */
    override fun addHeapJsSettings(
        heapJsSettings: Cookie,
        state: EnvironmentState?,
        timestamp: Date,
        callback: ValueCallback<Boolean>?
    ) {
        environmentUpdates.recordAndSetCookie(
            heapJsSettings = heapJsSettings,
            state = state,
            timestamp = timestamp,
            callback = callback
        )
    }

    override fun removeHeapJsCookie(
        heapJsSettings: Cookie,
        environmentId: String,
        callback: ValueCallback<Boolean>?
    ) {
        // Removal uses the shared cookieOps rather than this instance's environmentUpdates.
        WebViewCookieStore.cookieOps.removeCookie(
            heapJsSettings = heapJsSettings,
            environmentId = environmentId,
            callback = callback
        )
    }
}
