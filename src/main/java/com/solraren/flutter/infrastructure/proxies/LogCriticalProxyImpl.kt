/*
 * Forwards each critical log unchanged to the log-monitor bridge. A null stacktrace or null args
 * is passed through, not replaced.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LogMonitorInterfaceBridge

internal class LogCriticalProxyImpl(private val logMonitorInterfaceBridge: LogMonitorInterfaceBridge): LogCriticalProxy {
    override fun logCritical(description: String, stacktrace: String?, args: Map<String, Any?>?) {
        return logMonitorInterfaceBridge.logCritical(description, stacktrace, args)
    }
}
