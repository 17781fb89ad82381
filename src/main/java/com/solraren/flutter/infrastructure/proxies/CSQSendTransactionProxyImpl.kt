package com.solraren.flutter.infrastructure.proxies

import analytics.Currency
import analytics.MonetaryValue
import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQSendTransactionProxyImpl(
    private val solrarenSDK: CSQSDKBridge
) : SendTransactionProxy {

    override fun sendTransaction(transaction: SolrarenTransaction) {
        // first throws NoSuchElementException when no Currency entry's code() equals the transaction's
        // currency string.
        val currency = Currency.values().first { currency -> currency.code() == transaction.currency }
        // Exhaustive over both transaction kinds, and only the ID variant passes its id into MonetaryValue as its label.
        val monetaryValue = when (transaction) {
            is SolrarenTransactionWithID -> MonetaryValue(transaction.price, currency, transaction.id)
            is SolrarenTransactionWithoutID -> MonetaryValue(transaction.price, currency)
        }
        solrarenSDK.trackTransaction(monetaryValue)
    }

}
