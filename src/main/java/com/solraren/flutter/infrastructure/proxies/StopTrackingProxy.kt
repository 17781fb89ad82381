/*
 * Provides stopping of tracking only through the legacy SDK bridge, chosen by checking the
 * bridge's concrete type.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge

internal interface StopTrackingProxy {
    companion object Factory {
        @Throws(ProxyErrors.ProxyNotFoundForBridge::class)
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
        ): StopTrackingProxy {
            // Any bridge that is not a LegacySolrarenSDKBridge makes the factory throw
            // ProxyNotFoundForBridge with the bridge's simple class name, so callers must handle
            // that case.
            return when (solrarenSDK) {
                is LegacySolrarenSDKBridge -> StopTrackingProxyImpl(solrarenSDK)
                else -> throw ProxyErrors.ProxyNotFoundForBridge(solrarenSDK::class.java.simpleName)
            }

        }
    }

    /**
     * Stop tracking the Solraren SDK
     */
    fun stopTracking()
}
