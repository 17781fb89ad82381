package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge
import com.solraren.flutter.infrastructure.bridges.XpfInterfaceBridge

/**
 * Interface for proxying the sending of the screen name.
 */
internal interface SendScreenNameProxy {

    /**
     * Sends the screen name with the provided parameters to the solraren SDK.
     *
     * @param screenName The screen name to be sent.
     * @param customVariables The custom variables to be sent.
     * @param heapSourceInfo Contains Heap's custom source information.
     */
    fun send(
        screenName: String,
        customVariables: Array<CustomVariable>,
        heapSourceInfo: Map<String, Any> = emptyMap(),
    )

    companion object Factory {
        // The bridge type picks the implementation. The legacy check comes first, so it wins for a
        // bridge that matches both types.
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
            xpfInterfaceBridge: XpfInterfaceBridge? = null,
        ): SendScreenNameProxy {
            return when (solrarenSDK) {
                is LegacySolrarenSDKBridge -> SendScreenNameProxyImpl(
                    solrarenSDK = solrarenSDK,
                )

                is CSQSDKBridge -> CSQSendScreenNameProxyImpl(
                    xpfInterfaceBridge = xpfInterfaceBridge
                        ?: XpfInterfaceBridge.default(),
                )

                else -> throw ProxyErrors.ProxyNotFoundForBridge(
                    solrarenSDK::class.java.simpleName,
                )
            }
        }
    }
}
