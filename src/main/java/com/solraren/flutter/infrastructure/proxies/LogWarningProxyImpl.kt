/*
 * Sends each warning straight to the bridge's logWarning. Nothing here catches exceptions, so any
 * exception the bridge throws reaches the caller.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LogMonitorInterfaceBridge

internal class LogWarningProxyImpl(private val logMonitorInterfaceBridge: LogMonitorInterfaceBridge): LogWarningProxy {

    override fun logWarning(
        description: String,
        stacktrace: String?,
        args: Map<String, Any?>?
    ) {
        return logMonitorInterfaceBridge.logWarning(description, stacktrace, args)
    }

}
