// Stand-in for the analytics SDK's telemetry (not served): keeps the values and API-call counts it is given.
package com.solraren.android.api.bridge.telemetry

class TelemetryInterface {
    fun telemetryCollect(name: String, value: Any) {
        values[name] = value
    }

    fun collectApiCall(name: String) {
        apiCalls[name] = (apiCalls[name] ?: 0) + 1
    }

    fun telemetrySetXPFType(type: Any) {
        values["xpf_type"] = type
    }

    fun telemetrySetXPFVersion(version: Any) {
        values["xpf_version"] = version
    }

    companion object {
        /** Shared by every instance, as the SDK keeps one telemetry record. */
        @JvmStatic
        val values = LinkedHashMap<String, Any>()

        @JvmStatic
        val apiCalls = LinkedHashMap<String, Int>()
    }
}
