/*
 * Maps each log level to the method name looked up on LogMonitorInterface.
 */
package com.solraren.flutter.infrastructure.bridges

internal enum class LogMonitorInterfaceMethods(val value: String) {
    CRITICAL("crash"),
    ERROR("error"),
    WARNING("warn"),
}
