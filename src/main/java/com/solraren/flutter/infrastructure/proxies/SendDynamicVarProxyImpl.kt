package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge

/**
 * Implementation of [SendDynamicVarProxy].
 * @property solrarenSDK The solraren SDK bridge that will be used to perform the proxy operation.
 */
internal class SendDynamicVarProxyImpl(
    private val solrarenSDK: LegacySolrarenSDKBridge,
) : SendDynamicVarProxy {

    override fun <T> send(variable: SolrarenDynamicVar<T>) {
        // Only the long and string variants are handled. Any other variable leaves the when with
        // nothing sent.
        when (variable) {
            is SolrarenLongDynamicVar -> {
                // The value is converted with toLong() because the bridge takes a Long for numeric
                // variables.
                solrarenSDK.sendDynamicVar(
                    key = variable.key,
                    value = variable.value.toLong(),
                )
            }

            is SolrarenStringDynamicVar -> {
                solrarenSDK.sendDynamicVar(
                    key = variable.key,
                    value = variable.value,
                )
            }
        }
    }
}
