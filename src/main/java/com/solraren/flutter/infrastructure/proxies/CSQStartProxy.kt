/*
 * Declares three start operations and a factory that builds CSQStartProxyImpl: a bare start, and
 * starts with a data-source id or environment id plus an options map. The factory takes a general
 * SolrarenSDKBridge, defaulting to the shared singleton, and a warning logger for options it
 * cannot map.
 */
package com.solraren.flutter.infrastructure.proxies

import android.content.Context
import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface CSQStartProxy {
    fun start(context: Context)
    fun startWithDataSourceId(context: Context, dataSourceId: String, options: Map<String?, Any?>)
    fun startWithEnvironmentId(
        context: Context,
        environmentId: String,
        options: Map<String?, Any?>
    )

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.Singleton.instance,
            logWarningProxy: LogWarningProxy =
                LogWarningProxy.Factory.default(),
        ): CSQStartProxy {
            // Rejects any bridge that is not a CSQSDKBridge by throwing, naming its runtime class.
            if (solrarenSDK !is CSQSDKBridge) {
                throw ProxyErrors.ProxyNotFoundForBridge(solrarenSDK::class.java.simpleName)
            }
            return CSQStartProxyImpl(
                bridge = solrarenSDK as CSQSDKBridge,
                logWarningProxy = logWarningProxy
            )
        }
    }
}
