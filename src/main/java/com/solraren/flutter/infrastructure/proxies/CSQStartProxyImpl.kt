package com.solraren.flutter.infrastructure.proxies

import T9.j_2
import android.content.Context
import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import java.net.URI

class CSQStartProxyImpl(
    private val bridge: CSQSDKBridge,
    private val logWarningProxy: LogWarningProxy
) : CSQStartProxy {

    /**
     * Unknown keys log a warning and are skipped. A known key whose value is null or of the wrong
     * type throws from its cast and ends the whole mapping.
     */
    private fun mapOptions(options: Map<String?, Any?>): j_2 {
        // An empty map skips the builder and returns a default j_2.
        if (options.isEmpty()) return j_2()

        val builder = j_2.a_2()

        for ((key, value) in options) {
            // Numeric options are cast to Number, so an Int or a Double both work, for example 5
            // becomes 5.0 for uploadInterval. Keys mapped to Unit are accepted without a warning
            // but are not applied.
            when (key) {
                "captureAdvertiserId" -> builder.c(value as Boolean)
                "captureVendorId" -> builder.d(value as Boolean)
                "resumePreviousSession" -> builder.p(value as Boolean)
                "enablePushNotificationAutocapture" -> builder.i(
                    value as Boolean
                )
                "enablePushNotificationBodyAutocapture" -> builder.j(
                    value as Boolean
                )
                "enablePushNotificationTitleAutocapture" -> builder.k(
                    value as Boolean
                )
                "clearEventPropertiesOnNewUser" -> builder.e(value as Boolean)
                "disablePageviewAutocapture" -> builder.f(value as Boolean)
                "disablePageviewTitleAutocapture" -> Unit
                "disableInteractionAutocapture" -> Unit
                "enableUIKitAutocapture" -> Unit
                "disableScreenviewForwardToPA" -> builder.h(value as Boolean)
                "disableScreenviewForwardToDXA" -> builder.g(value as Boolean)
                "uploadInterval" -> builder.q((value as Number).toDouble())
                "messageBatchMessageLimit" -> builder.n((value as Number).toInt())
                "messageBatchByteLimit" -> Unit
                "maximumBatchCountPerUpload" -> builder.l((value as Number).toInt())
                "pruningLookBackWindow" -> builder.o((value as Number).toInt())
                "maximumDatabaseSize" -> builder.m((value as Number).toLong())
                "baseUrl" -> builder.a(URI(value as String))
                else -> logWarningProxy.logWarning(
                    "Unknown options provided during CSQStart configuration mapping",
                    null,
                    mapOf("key" to key, "value" to value)
                )
            }
        }
        // Later duplicates cannot occur here, since map keys are unique. Each option is set at
        // most once.
        return builder.b()
    }

    override fun start(context: Context) {
        bridge.start(context)
    }

    override fun startWithDataSourceId(
        context: Context,
        dataSourceId: String,
        options: Map<String?, Any?>
    ) {
        bridge.start(context)
    }

    override fun startWithEnvironmentId(
        context: Context,
        environmentId: String,
        options: Map<String?, Any?>
    ) {
        // Mapping runs first, so a bad option throws before anything is configured or started.
        val mappedOptions = mapOptions(options)

        // Configuration is passed in before start is called.
        bridge.configureProductAnalytics(context, environmentId, mappedOptions)
        bridge.start(context)
    }
}
