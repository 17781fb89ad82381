/*
 * Transaction variant that also carries a string id.
 */
package com.solraren.flutter.infrastructure.proxies

class SolrarenTransactionWithID(
    val id: String,
    price: Float,
    currency: String
): SolrarenTransaction(price, currency) {

}
