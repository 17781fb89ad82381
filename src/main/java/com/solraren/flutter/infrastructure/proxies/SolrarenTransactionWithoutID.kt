/*
 * Transaction variant that holds only the base price and currency.
 */
package com.solraren.flutter.infrastructure.proxies

class SolrarenTransactionWithoutID(
    price: Float,
    currency: String
): SolrarenTransaction(price, currency) {

}
