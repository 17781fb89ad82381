/*
 * Declares warning logging with the same parameters as critical logging. The factory builds
 * LogWarningProxyImpl around a LogMonitorInterfaceBridge, defaulting to
 * LogMonitorInterfaceBridge.default().
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LogMonitorInterfaceBridge

internal interface LogWarningProxy {

    fun logWarning(
        description: String,
        stacktrace: String?,
        args: Map<String, Any?>?
    )

    companion object Factory {
        fun default(
            logMonitorInterfaceBridge: LogMonitorInterfaceBridge = LogMonitorInterfaceBridge.default()
        ): LogWarningProxy = LogWarningProxyImpl(logMonitorInterfaceBridge)
    }

}
