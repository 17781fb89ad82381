/*
 * Declares error logging, where the error text is required but the stacktrace and arguments may be
 * null. The factory wraps the given LogMonitorInterfaceBridge or the default one.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LogMonitorInterfaceBridge

internal interface LogErrorProxy {

    fun logError(
        description: String,
        error: String,
        stacktrace: String?,
        args: Map<String, Any?>?
    )

    companion object Factory {
        fun default(
            logMonitorInterfaceBridge: LogMonitorInterfaceBridge = LogMonitorInterfaceBridge.default()
        ): LogErrorProxy = LogErrorProxyImpl(logMonitorInterfaceBridge)
    }

}
