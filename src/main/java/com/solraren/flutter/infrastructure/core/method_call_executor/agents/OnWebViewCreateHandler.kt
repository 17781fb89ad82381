package com.solraren.flutter.infrastructure.core.method_call_executor.agents

interface OnWebViewCreateHandler {
    /**
     * A Dart web view with id webViewId now shows in the platform view viewId.
     */
    fun onWebViewCreate(webViewId: Long, viewId: Int)
}
