package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge
import config.FieldAdapter

internal interface ConfigureProxy {

    fun configure(options: FieldAdapter)

    companion object Factory {
        // Only the legacy bridge has a configure implementation. Any other bridge type fails fast,
        // and the error names that bridge's simple class name.
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.getInstance()
        ): ConfigureProxy = when (solrarenSDK) {
            is LegacySolrarenSDKBridge -> ConfigureProxyImpl(solrarenSDK)
            else -> {
                throw ProxyErrors.ProxyNotFoundForBridge(
                    solrarenSDK::class.java.simpleName
                )
            }
        }
    }
}
