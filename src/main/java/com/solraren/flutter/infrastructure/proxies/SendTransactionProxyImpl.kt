package com.solraren.flutter.infrastructure.proxies

import b8.h_2
import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge

/**
 * Works only with the legacy bridge; the factory routes the other bridge type elsewhere.
 */
internal class SendTransactionProxyImpl(
    private val solrarenSDK: LegacySolrarenSDKBridge,
) : SendTransactionProxy {
    override fun sendTransaction(transaction: SolrarenTransaction) {
        val transactionBuilder = h_2.d.a(transaction.price, transaction.currency)
        // Only SolrarenTransactionWithID sets an ID on transactionBuilder; every other
        // transaction is sent without one.
        when (transaction) {
            is SolrarenTransactionWithID -> transactionBuilder.e(transaction.id)
            is SolrarenTransactionWithoutID -> { /* no need to copy the transaction ID */
            }
        }
        solrarenSDK.sendTransaction(transactionBuilder.a())
    }
}
