/*
 * Passes each requested log level straight to the SDK bridge, with no filtering or conversion.
 */
package com.solraren.flutter.infrastructure.proxies

import analytics.LogLevel
import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQSetLogLevelProxyImpl(private val bridge: CSQSDKBridge) : CSQSetLogLevelProxy {
    override fun setLogLevel(logLevel: LogLevel) {
        bridge.setLogLevel(logLevel)
    }
}
