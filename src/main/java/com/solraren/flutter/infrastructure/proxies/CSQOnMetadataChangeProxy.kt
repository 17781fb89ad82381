/*
 * Declares the hook that registers a metadata change listener, plus a factory that wires it to a
 * CSQSDKBridge and the MethodChannel leading to Flutter. Any other bridge type throws
 * ProxyNotFoundForBridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import io.flutter.plugin.common.MethodChannel

internal interface CSQOnMetadataChangeProxy {
    companion object Factory {
        /**
         * Because channel comes after a defaulted parameter, a caller who keeps the default bridge
         * must pass channel by name.
         */
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
            channel: MethodChannel,
        ): CSQOnMetadataChangeProxy {
            when (solrarenSDK) {
                is CSQSDKBridge -> {
                    return CSQOnMetadataChangeProxyImpl(solrarenSDK, channel)
                }
                else ->
                    throw ProxyErrors.ProxyNotFoundForBridge(
                        solrarenSDK::class.java.simpleName
                    )
            }
        }
    }
    fun setMetadataChangeListener()
}
