package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge

/**
 * Interface for proxying the sending of dynamic variables.
 */
internal interface SendDynamicVarProxy {

    /**
     * Sends the given [variable] to the solraren SDK.
     *
     * @param T The type of the dynamic variable.
     * @param variable The dynamic variable to be sent.
     */
    fun <T> send(variable: SolrarenDynamicVar<T>)

    companion object Factory {
        // Only the legacy bridge can send dynamic variables.
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
        ): SendDynamicVarProxy {
            // The lambda throws before require would, so callers get ProxyNotFoundForBridge rather
            // than IllegalArgumentException.
            require(solrarenSDK is LegacySolrarenSDKBridge) {
                throw ProxyErrors.ProxyNotFoundForBridge(solrarenSDK::class.java.simpleName)
            }
            return SendDynamicVarProxyImpl(solrarenSDK)
        }
    }
}
