/*
 * Passes description, error, stacktrace and args to the bridge's logError in the same order, with
 * no filtering or formatting here.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LogMonitorInterfaceBridge

internal class LogErrorProxyImpl(private val logMonitorInterfaceBridge: LogMonitorInterfaceBridge): LogErrorProxy {

    override fun logError(
        description: String,
        error: String,
        stacktrace: String?,
        args: Map<String, Any?>?
    ) {
        return logMonitorInterfaceBridge.logError(description, error, stacktrace, args)
    }

}
