/*
 * Declares the telemetry calls forwarded to TelemetryInterface: collecting values and API calls,
 * and setting XPF type and version.
 */
package com.solraren.flutter.infrastructure.bridges

internal interface TelemetryInterfaceBridge {
    fun telemetryCollect(name: String, value: String)

    fun telemetryCollectApiCall(name: String)

    fun telemetrySetXPFType(type: String)

    fun telemetrySetXPFVersion(version: String)

    companion object Factory {
        fun default(): TelemetryInterfaceBridge = TelemetryInterfaceBridgeImpl()
    }
}
