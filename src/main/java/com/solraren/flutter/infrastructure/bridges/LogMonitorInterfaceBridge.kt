/*
 * Declares the three log levels the plugin forwards to the native log monitor, each taking a
 * description and an optional argument map. Factory.default returns the reflective implementation.
 */
package com.solraren.flutter.infrastructure.bridges

internal interface LogMonitorInterfaceBridge {
    fun logCritical(
        description: String,
        stacktrace: String?,
        args: Map<String, Any?>?,
    )

    fun logError(
        description: String,
        error: String,
        stacktrace: String?,
        args: Map<String, Any?>?,
    )

    fun logWarning(
        description: String,
        stacktrace: String?,
        args: Map<String, Any?>?,
    )

    companion object Factory {
        fun default(): LogMonitorInterfaceBridge = LogMonitorInterfaceBridgeImpl()
    }
}
