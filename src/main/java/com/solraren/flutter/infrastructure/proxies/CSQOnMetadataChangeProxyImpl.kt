/*
 * Subscribes to metadata changes from the SDK bridge and forwards each update to Flutter as a
 * requestUpdateMetadata call on the method channel. Nothing is sent until
 * setMetadataChangeListener has run. Each update is flattened into a plain map nested under a
 * metadata key.
 */
package com.solraren.flutter.infrastructure.proxies

import analytics.AnalyticsMetadata
import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import io.flutter.plugin.common.MethodChannel

internal class CSQOnMetadataChangeProxyImpl internal constructor(
    private val bridge: CSQSDKBridge,
    private val channel: MethodChannel,
) : CSQOnMetadataChangeProxy {
    /**
     * Null fields are left out instead of being sent as null. For example, metadata with only
     * userId and sessionId set produces a two-entry map, and metadata with no fields set produces
     * an empty one.
     */
    private fun mapMetadataToMap(metadata: AnalyticsMetadata): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        metadata.userId?.let { result["userId"] = it }
        metadata.sessionId?.let { result["sessionId"] = it }
        metadata.identity?.let { result["identity"] = it }
        metadata.environmentId?.let { result["environmentId"] = it }
        metadata.projectId?.let { result["projectId"] = it }
        metadata.sessionReplayUrl?.let { result["sessionReplayUrl"] = it }
        return result
    }

    private fun sendMetadata(metadata: AnalyticsMetadata) {
        val arguments =
            mapOf(
                "metadata" to mapMetadataToMap(metadata),
            )
        channel.invokeMethod("requestUpdateMetadata", arguments)
    }

    override fun setMetadataChangeListener() {
        bridge.onMetadataChanged { sendMetadata(it) }
    }
}
