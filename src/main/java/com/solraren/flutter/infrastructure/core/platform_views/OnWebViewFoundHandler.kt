/*
 * Callback through which a scanner reports the WebView it found for a Flutter platform view id.
 */
package com.solraren.flutter.infrastructure.core.platform_views

import android.webkit.WebView

interface OnWebViewFoundHandler {
    fun onWebViewFound(webView: WebView, viewId: Int)
}
