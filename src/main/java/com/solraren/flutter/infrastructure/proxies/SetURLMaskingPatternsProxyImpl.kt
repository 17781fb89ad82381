/*
 * Passes the pattern list as given, without copying or checking entries, to the error analysis
 * bridge's setUrlMaskingPatterns.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.ErrorAnalysisBridge

internal class SetURLMaskingPatternsProxyImpl(
    private val errorAnalysis: ErrorAnalysisBridge,
) : SetURLMaskingPatternsProxy {
    override fun setURLMaskingPatterns(patterns: List<String>) {
        errorAnalysis.setUrlMaskingPatterns(patterns)
    }
}
