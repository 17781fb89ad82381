/*
 * Method names looked up on TelemetryInterface; each must exactly match a declared method.
 */
package com.solraren.flutter.infrastructure.bridges

internal enum class TelemetryInterfaceChannel(val value: String) {
    XPF_VERSION_SETTER("telemetrySetXPFVersion"),
    XPF_TYPE_SETTER("telemetrySetXPFType"),
    COLLECT_API_CALL("collectApiCall"),
    COLLECT("telemetryCollect"),
}
