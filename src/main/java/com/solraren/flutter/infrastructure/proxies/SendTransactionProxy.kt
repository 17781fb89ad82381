/*
 * Chooses a transaction sender from the concrete type of the SDK bridge. A legacy bridge gets
 * SendTransactionProxyImpl and a CSQ bridge gets CSQSendTransactionProxyImpl.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge

internal interface SendTransactionProxy {
    companion object Factory {
        /**
         * The default argument reads SolrarenSDKBridge.instance each time the factory is
         * called.
         */
        @Throws(ProxyErrors.ProxyNotFoundForBridge::class)
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
        ): SendTransactionProxy {
            // Any other bridge implementation makes the factory throw ProxyNotFoundForBridge with
            // the bridge's simple class name. A new bridge type therefore needs its own branch
            // here, and callers must be ready for the exception.
            return when (solrarenSDK) {
                is LegacySolrarenSDKBridge -> SendTransactionProxyImpl(solrarenSDK)
                is CSQSDKBridge -> CSQSendTransactionProxyImpl(solrarenSDK)
                else -> throw ProxyErrors.ProxyNotFoundForBridge(solrarenSDK::class.java.simpleName)
            }
        }
    }

    /**
     * Send a SolrarenTransaction to the native code.
     */
    fun sendTransaction(transaction: SolrarenTransaction)
}
