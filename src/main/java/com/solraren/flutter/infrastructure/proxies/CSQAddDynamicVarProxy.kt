/*
 * Declares the proxy that adds one dynamic variable through the CSQ bridge. Its factory builds the
 * implementation only over a CSQSDKBridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface CSQAddDynamicVarProxy {
    companion object Factory {
        /**
         * The bridge defaults to SolrarenSDKBridge.instance. This default is read on each call to
         * default that passes no argument.
         */
        fun default(solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance): CSQAddDynamicVarProxy {
            // Only a CSQSDKBridge is accepted. Any other bridge type throws ProxyNotFoundForBridge
            // with its class name.
            when (solrarenSDK) {
                is CSQSDKBridge -> {
                    // The same bridge object, smart-cast to CSQSDKBridge by the branch, backs the
                    // implementation.
                    return CSQAddDynamicVarProxyImpl(solrarenSDK)
                }
                else ->
                    throw ProxyErrors.ProxyNotFoundForBridge(
                        solrarenSDK::class.java.simpleName
                    )
            }
        }
    }
    /**
     * Generic over the variable's value type.
     */
    fun <T> add(variable: SolrarenDynamicVar<T>)
}
