/*
 * Links platform-view WebViews to the bridge by pairing each Flutter view id with a WebView id
 * supplied by the caller. On create, the view is looked up by id; if it is already a WebView it is
 * registered at once. Otherwise the id pair is kept in viewIdsToRegister and a WebViewScanner
 * polls until it calls back through onWebViewFound. registeredWebViews records what the bridge
 * currently holds, so each WebView instance is registered and unregistered at most once. Disposal
 * stops any scanner and unregisters every WebView recorded under that view id.
 */
package com.solraren.flutter.infrastructure.core.platform_views

import android.webkit.WebView
import com.solraren.flutter.infrastructure.bridges.XpfInterfaceBridge
import com.solraren.flutter.infrastructure.core.method_call_executor.agents.OnWebViewCreateHandler
import com.solraren.flutter.infrastructure.core.method_call_executor.agents.OnWebViewDisposeHandler
import java.lang.ref.WeakReference
import java.util.WeakHashMap

internal class WebViewRegistrationManager(
    private val viewFromIdProvider: ViewFromIdProvider,
    private val xpfInterfaceBridge: XpfInterfaceBridge =
        XpfInterfaceBridge.default(),
) : OnWebViewCreateHandler, OnWebViewFoundHandler, OnWebViewDisposeHandler {
    /**
     * Weak keys let a garbage-collected WebView drop out without a dispose call; the value is its
     * Flutter view id, which onWebViewDispose matches on.
     */
    private val registeredWebViews: WeakHashMap<WebView, Int> =
        WeakHashMap<WebView, Int>()

    private val webViewsToRegister = HashMap<Int, WeakReference<WebView>>()
    /**
     * Maps a Flutter view id to its pending WebView id; onWebViewFound ignores any view id that
     * has no entry here.
     */
    private val viewIdsToRegister = HashMap<Int, Long>()
    private val scanners = HashMap<Int, WebViewScanner>()

    private fun processWebViewRegistration(
        webView: WebView,
        webViewId: Long,
        viewId: Int,
    ) {
        if (!registeredWebViews.containsKey(webView)) {
            registeredWebViews[webView] = viewId

            xpfInterfaceBridge.registerWebView(webView, webViewId)
        }

        // Runs for both direct and scanned registrations, so registering a WebView also ends the
        // scan for its view id.
        val scanner = scanners[viewId]

        scanner?.stop()

        scanners.remove(viewId)
    }

    private fun processWebViewUnRegistration(webView: WebView) {
        if (registeredWebViews.containsKey(webView)) {
            xpfInterfaceBridge.unregisterWebView(webView)

            registeredWebViews.remove(webView)
        }
    }

    override fun onWebViewCreate(
        webViewId: Long,
        viewId: Int,
    ) {
        val view = viewFromIdProvider.getView(viewId)

        if (view is WebView) {
            processWebViewRegistration(view, webViewId, viewId)
        } else {
            viewIdsToRegister[viewId] = webViewId

            val scanner = WebViewScanner(viewFromIdProvider, viewId, this)

            scanner.start()

            scanners[viewId] = scanner
        }
    }

    override fun onWebViewDispose(
        webViewId: Long,
        viewId: Int,
    ) {
        val scanner = scanners[viewId]

        scanner?.stop()

        // Iterate over a copy, since unregistering removes entries from the map
        registeredWebViews.entries.toList().forEach { (webView, viewId1) ->
            if (viewId1 == viewId) {
                processWebViewUnRegistration(webView)
            }
        }

        webViewsToRegister.remove(viewId)
        viewIdsToRegister.remove(viewId)
    }

    override fun onWebViewFound(
        webView: WebView,
        viewId: Int,
    ) {
        val webViewId = viewIdsToRegister[viewId]

        if (webViewId != null) {
            processWebViewRegistration(webView, webViewId, viewId)
        }
    }

    companion object {
        /**
         * Replaced by every initInstance call; getInstance returns null until the first one.
         */
        private var instance: WebViewRegistrationManager? = null

        fun getInstance(): WebViewRegistrationManager? {
            return instance
        }

        fun initInstance(flutterEngineProvider: FlutterEngineProvider): WebViewRegistrationManager {
            val viewFromIdProvider = ViewFromIdProvider(flutterEngineProvider)
            val result = WebViewRegistrationManager(viewFromIdProvider)

            instance = result

            return result
        }
    }
}
