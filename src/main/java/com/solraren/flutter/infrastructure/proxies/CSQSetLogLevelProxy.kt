/*
 * Declares the log-level proxy and its factory, which wraps a bridge in CSQSetLogLevelProxyImpl so
 * that setLogLevel reaches that bridge.
 */
package com.solraren.flutter.infrastructure.proxies

import analytics.LogLevel
import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.CSQSDKBridgeImpl

internal interface CSQSetLogLevelProxy {
    public fun setLogLevel(logLevel: LogLevel)

    public companion object Factory {

        // Omitting the argument builds a new CSQSDKBridgeImpl on every call.
        public fun default(
            solrarenSDK: CSQSDKBridge = CSQSDKBridgeImpl()
        ): CSQSetLogLevelProxy {
            return CSQSetLogLevelProxyImpl(
                bridge = solrarenSDK
            )
        }
    }
}
