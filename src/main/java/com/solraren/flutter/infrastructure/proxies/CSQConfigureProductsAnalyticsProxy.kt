/*
 * Defines how product analytics gets configured, plus a factory that chooses the implementation
 * according to the SDK bridge it receives.
 */
package com.solraren.flutter.infrastructure.proxies

import android.content.Context
import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface CSQConfigureProductsAnalyticsProxy {
    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
            logWarningProxy: LogWarningProxy = LogWarningProxy.default(),
        ): CSQConfigureProductsAnalyticsProxy {
            // Only a CSQSDKBridge produces an implementation. Any other bridge type throws
            // ProxyNotFoundForBridge, which carries that bridge's simple class name.
            when (solrarenSDK) {
                is CSQSDKBridge -> {
                    return CSQConfigureProductsAnalyticsProxyImpl(
                        solrarenSDK,
                        logWarningProxy,
                    )
                }
                else ->
                    throw ProxyErrors.ProxyNotFoundForBridge(
                        solrarenSDK::class.java.simpleName
                    )
            }
        }
    }
    /**
     * The options map is loosely typed, and the implementation casts each value according to its
     * key.
     */
    fun configure(
        context: Context,
        environmentId: String,
        options: Map<String, Any?>,
    )
}
