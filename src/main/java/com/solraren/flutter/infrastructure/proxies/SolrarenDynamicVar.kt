/*
 * Sealed base class that pairs a string key with a typed value.
 */
package com.solraren.flutter.infrastructure.proxies

sealed class SolrarenDynamicVar<T>(
    val key: String,
    val value: T
) {

}
