package com.solraren.flutter.infrastructure.proxies

import T9.a_2
import T9.k_2
import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQSendTransactionProxyImpl(
    private val solrarenSDK: CSQSDKBridge
) : SendTransactionProxy {

    override fun sendTransaction(transaction: SolrarenTransaction) {
        // first throws NoSuchElementException when no a_2 entry's c() equals the transaction's
        // currency string.
        val currency = a_2.values().first { currency -> currency.c() == transaction.currency }
        // Exhaustive over both transaction kinds, and only the ID variant passes its id into k_2.
        val monetaryValue = when (transaction) {
            is SolrarenTransactionWithID -> k_2(transaction.price, currency, transaction.id)
            is SolrarenTransactionWithoutID -> k_2(transaction.price, currency)
        }
        solrarenSDK.trackTransaction(monetaryValue)
    }

}
