/*
 * Sealed base class that holds a Float price and a currency string.
 */
package com.solraren.flutter.infrastructure.proxies

sealed class SolrarenTransaction(
    val price: Float,
    val currency: String
) {

}
