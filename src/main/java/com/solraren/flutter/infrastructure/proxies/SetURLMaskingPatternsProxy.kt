/*
 * Declares setting URL masking patterns, with a factory bound to the error analysis bridge. That
 * factory reads ErrorAnalysisBridge.instance on each call that passes no bridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.ErrorAnalysisBridge

internal interface SetURLMaskingPatternsProxy {
    companion object Factory {
        fun default(
            errorAnalysis: ErrorAnalysisBridge = ErrorAnalysisBridge.instance,
        ): SetURLMaskingPatternsProxy {
            return SetURLMaskingPatternsProxyImpl(errorAnalysis)
        }
    }

    /**
     * Set URL masking patterns.
     */
    fun setURLMaskingPatterns(patterns: List<String>)
}
