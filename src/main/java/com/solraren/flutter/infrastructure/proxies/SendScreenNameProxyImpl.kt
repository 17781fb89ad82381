/*
 * Sends a screen name through the legacy SDK bridge after converting the custom variables into the
 * bridge's CustomVar type.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge

import tracking.CustomVar

/**
 * Implementation of [SendScreenNameProxy].
 *
 * @property solrarenSDK The solraren SDK bridge that will be used to perform the proxy operation.
 */
internal class SendScreenNameProxyImpl(
    private val solrarenSDK: LegacySolrarenSDKBridge,
) : SendScreenNameProxy {
    override fun send(
        screenName: String,
        customVariables: Array<CustomVariable>,
        heapSourceInfo: Map<String, Any>,
    ) {
        solrarenSDK.sendScreenName(
            screenName = screenName,
            customVars = mapCustomVariableArrayToCustomVarArray(customVariables),
        )
    }

    /**
     * Maps each CustomVariable to a CustomVar with the same index, name and value, keeping length
     * and order, so an empty input gives an empty array.
     */
    private fun mapCustomVariableArrayToCustomVarArray(
        customVariables: Array<CustomVariable>,
    ): Array<CustomVar> = customVariables.map {
        CustomVar(
            it.index,
            it.name,
            it.value,
        )
    }.toTypedArray()
}
