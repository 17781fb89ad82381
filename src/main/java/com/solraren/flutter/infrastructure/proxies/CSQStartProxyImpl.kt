/*
 * Maps a loosely typed options map into ProductAnalyticsOptions and drives the SDK bridge's start
 * sequence. The id-based start methods first map the options, then configure product analytics
 * with the id, then start. The bare start skips configuration. Unmapped keys are sent to the
 * warning logger instead of failing the start.
 */
package com.solraren.flutter.infrastructure.proxies

import analytics.ProductAnalyticsOptions
import android.content.Context
import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import java.net.URI

internal class CSQStartProxyImpl(
    private val bridge: CSQSDKBridge,
    private val logWarningProxy: LogWarningProxy
) : CSQStartProxy {

    /**
     * Translates the map into the builder one key at a time; a null or wrongly typed value makes
     * its cast throw, which aborts the whole mapping.
     */
    private fun mapOptions(options: Map<String?, Any?>): ProductAnalyticsOptions {
        // An empty map skips the builder and returns default options.
        if (options.isEmpty()) return ProductAnalyticsOptions()

        val builder = ProductAnalyticsOptions.Builder()

        for ((key, value) in options) {
            // Three keys are accepted and ignored without a warning. Numeric keys accept any
            // Number, so uploadInterval 30 becomes 30.0 and messageBatchMessageLimit 2.7 truncates
            // to 2. A baseUrl string that does not parse as a URI makes the URI constructor throw.
            // Any other key, including null, is logged together with its value and then skipped.
            when (key) {
                "captureAdvertiserId" -> builder.setCaptureAdvertiserId(value as Boolean)
                "captureVendorId" -> builder.setCaptureVendorId(value as Boolean)
                "resumePreviousSession" -> builder.setResumePreviousSession(value as Boolean)
                "enablePushNotificationAutocapture" -> builder.setEnablePushNotificationAutocapture(
                    value as Boolean
                )
                "enablePushNotificationBodyAutocapture" -> builder.setEnablePushNotificationBodyAutocapture(
                    value as Boolean
                )
                "enablePushNotificationTitleAutocapture" -> builder.setEnablePushNotificationTitleAutocapture(
                    value as Boolean
                )
                "clearEventPropertiesOnNewUser" -> builder.setClearEventPropertiesOnNewUser(value as Boolean)
                "disablePageviewAutocapture" -> builder.setDisablePageviewAutocapture(value as Boolean)
                "disablePageviewTitleAutocapture" -> Unit
                "disableInteractionAutocapture" -> Unit
                "enableUIKitAutocapture" -> Unit
                "disableScreenviewForwardToPA" -> builder.setDisableScreenviewForwardToPA(value as Boolean)
                "disableScreenviewForwardToDXA" -> builder.setDisableScreenviewForwardToDXA(value as Boolean)
                "uploadInterval" -> builder.setUploadInterval((value as Number).toDouble())
                "messageBatchMessageLimit" -> builder.setMessageBatchMessageLimit((value as Number).toInt())
                "messageBatchByteLimit" -> Unit
                "maximumBatchCountPerUpload" -> builder.setMaximumBatchCountPerUpload((value as Number).toInt())
                "pruningLookBackWindow" -> builder.setPruningLookBackWindow((value as Number).toInt())
                "maximumDatabaseSize" -> builder.setMaximumDatabaseSize((value as Number).toLong())
                "baseUrl" -> builder.setBaseUri(URI(value as String))
                else -> logWarningProxy.logWarning(
                    "Unknown options provided during CSQStart configuration mapping",
                    null,
                    mapOf("key" to key, "value" to value)
                )
            }
        }
        // A map holding only ignored or unknown keys still builds, yielding the builder's
        // defaults.
        return builder.build()
    }

    override fun start(context: Context) {
        bridge.start(context)
    }

    override fun startWithDataSourceId(
        context: Context,
        dataSourceId: String,
        options: Map<String?, Any?>
    ) {
        // Mapping runs first, so a bad option throws before the bridge is configured or started.
        val mappedOptions = mapOptions(options)

        bridge.configureProductAnalytics(context, dataSourceId, mappedOptions)
        // Start is called only after configuration has been applied with the mapped options.
        bridge.start(context)
    }

    override fun startWithEnvironmentId(
        context: Context,
        environmentId: String,
        options: Map<String?, Any?>
    ) {
        // Follows the same sequence as startWithDataSourceId; the environment id takes the same
        // argument position in configureProductAnalytics.
        val mappedOptions = mapOptions(options)

        bridge.configureProductAnalytics(context, environmentId, mappedOptions)
        bridge.start(context)
    }
}
