/*
 * Exposes identity reset behind an interface. Its factory defaults to the shared bridge and
 * accepts only a CSQSDKBridge; any other bridge type throws ProxyNotFoundForBridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface CSQResetIdentityProxy {
    companion object Factory {
        fun default(solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance): CSQResetIdentityProxy {
            when (solrarenSDK) {
                is CSQSDKBridge -> {
                    return CSQResetIdentityProxyImpl(solrarenSDK)
                }
                else ->
                    throw ProxyErrors.ProxyNotFoundForBridge(
                        solrarenSDK::class.java.simpleName
                    )
            }
        }
    }
    fun resetIdentity()
}
