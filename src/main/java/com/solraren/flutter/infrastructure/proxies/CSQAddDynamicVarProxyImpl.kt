/*
 * Passes a dynamic variable to the CSQSDKBridge setter that matches its kind.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQAddDynamicVarProxyImpl internal constructor(private val bridge: CSQSDKBridge) : CSQAddDynamicVarProxy {
    /**
     * The variable's kind picks the bridge's setter.
     */
    override fun <T> add(variable: SolrarenDynamicVar<T>) {
        // Each branch smart-casts the variable, so its key and value reach the bridge with that
        // kind's types.
        when (variable) {
            is SolrarenLongDynamicVar -> bridge.addDynamicVarLong(variable.key, variable.value)
            is SolrarenStringDynamicVar -> bridge.addDynamicVarString(variable.key, variable.value)
        }
    }
}
