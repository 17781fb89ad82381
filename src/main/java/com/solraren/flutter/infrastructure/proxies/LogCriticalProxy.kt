/*
 * Declares critical-log reporting with an optional stacktrace and arguments. The factory wraps a
 * LogMonitorInterfaceBridge, by default one from LogMonitorInterfaceBridge.default(), evaluated on
 * each call.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LogMonitorInterfaceBridge

internal interface LogCriticalProxy {

    fun logCritical(
        description: String,
        stacktrace: String?,
        args: Map<String, Any?>?
    )

    companion object Factory {
        fun default(
            logMonitorInterfaceBridge: LogMonitorInterfaceBridge = LogMonitorInterfaceBridge.default()
        ): LogCriticalProxy = LogCriticalProxyImpl(logMonitorInterfaceBridge)
    }

}
