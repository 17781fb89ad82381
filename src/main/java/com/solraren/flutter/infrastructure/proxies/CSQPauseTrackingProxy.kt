/*
 * Exposes pausing of tracking behind an interface. Its factory defaults to the shared bridge and
 * accepts only a CSQSDKBridge; any other bridge type throws ProxyNotFoundForBridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface CSQPauseTrackingProxy {
    companion object Factory {
        fun default(solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance): CSQPauseTrackingProxy {
            when (solrarenSDK) {
                is CSQSDKBridge -> {
                    return CSQPauseTrackingProxyImpl(solrarenSDK)
                }
                else ->
                    throw ProxyErrors.ProxyNotFoundForBridge(
                        solrarenSDK::class.java.simpleName
                    )
            }
        }
    }
    fun pauseTracking()
}
