/*
 * String variant; its constructor takes the value first and the key second.
 */
package com.solraren.flutter.infrastructure.proxies

class SolrarenStringDynamicVar(
    value: String,
    key: String
): SolrarenDynamicVar<String>(key, value) {

}
