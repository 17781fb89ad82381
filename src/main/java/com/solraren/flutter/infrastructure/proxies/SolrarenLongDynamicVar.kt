/*
 * Long variant; its constructor takes the value first and the key second.
 */
package com.solraren.flutter.infrastructure.proxies

class SolrarenLongDynamicVar(
    value: Long,
    key: String
): SolrarenDynamicVar<Long>(key, value) {

}
