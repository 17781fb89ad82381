/*
 * Defines a proxy that passes LegacyOptions to the SDK bridge. Its factory picks the
 * implementation from the bridge's runtime type.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge
import legacy.LegacyOptions

internal interface ConfigureProxy {

    fun configure(options: LegacyOptions)

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance
        ): ConfigureProxy = when (solrarenSDK) {
            is LegacySolrarenSDKBridge -> ConfigureProxyImpl(solrarenSDK)
            else -> {
                // Any bridge other than LegacySolrarenSDKBridge fails here, and the error names
                // the bridge's simple class name.
                throw ProxyErrors.ProxyNotFoundForBridge(
                    solrarenSDK::class.java.simpleName
                )
            }
        }
    }
}
