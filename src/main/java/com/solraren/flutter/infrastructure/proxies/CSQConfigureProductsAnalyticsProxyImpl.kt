/*
 * Turns a loosely typed options map into a ProductAnalyticsOptions object and passes it, along
 * with the context and environment id, to the SDK bridge. Recognized keys drive setters on a
 * single builder, a few accepted keys are ignored, and unrecognized keys only produce a warning
 * through the logger.
 */
package com.solraren.flutter.infrastructure.proxies

import analytics.ProductAnalyticsOptions
import android.content.Context
import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import java.net.URI

internal class CSQConfigureProductsAnalyticsProxyImpl internal constructor(
    private val bridge: CSQSDKBridge,
    private val logWarningProxy: LogWarningProxy,
) : CSQConfigureProductsAnalyticsProxy {
    /**
     * Each recognized key is cast to the type its setter takes, so a wrong type or a null value
     * throws out of configure, and a malformed baseUrl string makes the URI constructor throw.
     * Numeric options accept any Number and narrow it: for example, messageBatchMessageLimit 100.0
     * becomes 100, and uploadInterval 15 becomes 15.0.
     */
    private fun mapOptions(options: Map<String, Any?>): ProductAnalyticsOptions {
        // An empty map skips the builder entirely and returns default-constructed options.
        if (options.isEmpty()) {
            return ProductAnalyticsOptions()
        }
        // Keys are applied in the map's iteration order. The three keys grouped in the first
        // branch are accepted but set nothing and log no warning, so sending them is harmless but
        // has no effect.
        return ProductAnalyticsOptions
            .Builder()
            .also { builder ->
                options.forEach { (key, value) ->
                    when (key) {
                        "disablePageviewTitleAutocapture",
                        "disableInteractionAutocapture",
                        "messageBatchByteLimit",
                        -> {
                            /* NOP */
                        }

                        "resumePreviousSession" -> builder.setResumePreviousSession(value as Boolean)
                        "enablePushNotificationAutocapture" -> builder.setEnablePushNotificationAutocapture(value as Boolean)
                        "enablePushNotificationTitleAutocapture" -> builder.setEnablePushNotificationTitleAutocapture(value as Boolean)
                        "enablePushNotificationBodyAutocapture" -> builder.setEnablePushNotificationBodyAutocapture(value as Boolean)
                        "disableScreenviewForwardToPA" -> builder.setDisableScreenviewForwardToPA(value as Boolean)
                        "disableScreenviewForwardToDXA" -> builder.setDisableScreenviewForwardToDXA(value as Boolean)
                        "messageBatchMessageLimit" -> builder.setMessageBatchMessageLimit((value as Number).toInt())
                        "clearEventPropertiesOnNewUser" -> builder.setClearEventPropertiesOnNewUser(value as Boolean)
                        "maximumDatabaseSize" -> builder.setMaximumDatabaseSize((value as Number).toLong())
                        "baseUrl" -> builder.setBaseUri(URI((value as String)))
                        "maximumBatchCountPerUpload" -> builder.setMaximumBatchCountPerUpload((value as Number).toInt())
                        "uploadInterval" -> builder.setUploadInterval((value as Number).toDouble())
                        "pruningLookBackWindow" -> builder.setPruningLookBackWindow((value as Number).toInt())
                        "captureAdvertiserId" -> builder.setCaptureAdvertiserId(value as Boolean)
                        "captureVendorId" -> builder.setCaptureVendorId(value as Boolean)
                        "disablePageviewAutocapture" -> builder.setDisablePageviewAutocapture(value as Boolean)
                        else -> {
                            // An unknown key does not stop the mapping. A warning carrying the key
                            // and value is logged, and the remaining keys are still applied.
                            logWarningProxy.logWarning(
                                "Unknown options provided during ProductAnalytics configuration mapping",
                                null,
                                mapOf("key" to key, "value" to value),
                            )
                        }
                    }
                }
            }.build()
    }

    override fun configure(
        context: Context,
        environmentId: String,
        options: Map<String, Any?>,
    ) {
        // The mapping runs before the bridge call, so any cast failure leaves the bridge
        // unconfigured rather than partly configured.
        val productAnalyticsOptions = mapOptions(options)
        bridge.configureProductAnalytics(context, environmentId, productAnalyticsOptions)
    }
}
