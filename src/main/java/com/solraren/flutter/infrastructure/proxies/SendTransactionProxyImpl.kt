package com.solraren.flutter.infrastructure.proxies

import events.PurchaseEvent
import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge

/**
 * Works only with the legacy bridge; the factory routes the other bridge type elsewhere.
 */
internal class SendTransactionProxyImpl(
    private val solrarenSDK: LegacySolrarenSDKBridge,
) : SendTransactionProxy {
    override fun sendTransaction(transaction: SolrarenTransaction) {
        val transactionBuilder = PurchaseEvent.Builder(transaction.price, transaction.currency)
        // Only SolrarenTransactionWithID sets an ID on transactionBuilder; every other
        // transaction is sent without one.
        when (transaction) {
            is SolrarenTransactionWithID -> transactionBuilder.setLabel(transaction.id)
            is SolrarenTransactionWithoutID -> { /* no need to copy the transaction ID */
            }
        }
        solrarenSDK.sendTransaction(transactionBuilder.build())
    }
}
