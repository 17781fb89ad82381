package com.solraren.flutter.infrastructure.core.method_call_executor.agents

interface OnWebViewDisposeHandler {
    /**
     * The Dart web view with id webViewId in the platform view viewId is gone.
     */
    fun onWebViewDispose(webViewId: Long, viewId: Int)
}
