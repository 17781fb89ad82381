/*
 * Exposes user identification behind an interface. Its factory defaults to the shared bridge
 * instance and accepts only a CSQSDKBridge; any other bridge type throws ProxyNotFoundForBridge
 * naming that type's simple class name.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface CSQIdentifyProxy {
    companion object Factory {
        fun default(solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance): CSQIdentifyProxy {
            when (solrarenSDK) {
                is CSQSDKBridge -> {
                    return CSQIdentifyProxyImpl(solrarenSDK)
                }
                else ->
                    throw ProxyErrors.ProxyNotFoundForBridge(
                        solrarenSDK::class.java.simpleName
                    )
            }
        }
    }
    fun identify(userIdentifier: String)
}
