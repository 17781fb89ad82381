/*
 * Acts as one static entry point for the analytics SDK, passing each call on to Heap, HeapWrapper,
 * the web view bridge, lifecycle tracking, pattern storage or telemetry. start records the
 * version, sets up the Heap context and tells the web view bridge whether the app is visible.
 * configure sets up the bridge and the optional autocapture features from the options. The
 * recording calls change the lifecycle foreground flag together with both Heap and web view
 * recording, while pause and resume touch only Heap tracking and the web view. Failures in start
 * and configure are logged and never rethrown.
 */
package app.analytics

import logging.Logger2
import viewcapture.RecordingSettings
import pushnotification.PushNotificationSettings
import telemetry.Telemetry
import lifecycle.Lifecycle
import analytics.CustomVariable
import analytics.EventBuilder
import analytics.EventTracker
import analytics.MonetaryValue
import analytics.ProductAnalyticsOptions
import android.content.Context
import facade.WebViewBridge
import wrapper.HeapWrapper
import screenview.ScreenviewBootstrap
import io.heap.core.Heap
import patterns.PatternStore

object Analytics {
    @JvmField
    val eventBuilder: EventBuilder = EventBuilder()

    @JvmField
    val eventTracker: EventTracker = EventTracker()

    @JvmStatic
    fun setLongProperty(key: String, value: Long) {
        HeapWrapper.setLongProperty(key, value)
    }

    @JvmStatic
    fun setStringProperty(key: String, value: String) {
        HeapWrapper.setStringProperty(key, value)
    }

    @JvmStatic
    fun addEventProperties(properties: Map<String, Any>) {
        Heap.addEventProperties(properties)
    }

    @JvmStatic
    fun addUserProperties(properties: Map<String, Any>) {
        Heap.addUserProperties(properties)
    }

    @JvmStatic
    fun clearEventProperties() {
        Heap.clearEventProperties()
    }

    @JvmStatic
    fun configure(context: Context, envId: String, options: ProductAnalyticsOptions) {
        // Catching Throwable keeps a configuration failure away from the host app, but every step
        // after the failing one is skipped.
        try {
            Logger2.d("CSQ is configuring Product Analytics with options $options.")
            WebViewBridge.initializeSafely(
                environmentId = envId,
                options = options.toOptions(),
            )

            // Upload is switched on only when view autocapture is requested; otherwise
            // RecordingSettings is left as it was.
            if (options.enableViewAutocapture) {
                RecordingSettings.setUploadEnabled()
            }

            // The title and body flags matter only when push autocapture itself is enabled.
            if (options.enablePushNotificationAutocapture) {
                PushNotificationSettings.configure(
                    options.enablePushNotificationTitleAutocapture,
                    options.enablePushNotificationBodyAutocapture,
                )
            }

            // The options are "disable" flags, so each is negated: forwarding stays on unless the
            // flag is true. The application context is passed whatever kind of context the caller
            // gave.
            ScreenviewBootstrap.initialize(
                context = context.applicationContext,
                shouldForwardDataToDxa = !options.disableScreenviewForwardToDXA,
                shouldForwardScreens = !options.disableScreenviewForwardToPA,
            )
            // Telemetry gets the configuration only when all earlier steps succeeded.
            Telemetry.instance.setProperty("product_analytics_configuration", options.toMap())
        } catch (t: Throwable) {
            Logger2.e("CSQ SDK failed to configure Product Analytics", throwable = t)
        }
    }

    @JvmStatic
    fun identify(identity: String) {
        Heap.identify(identity)
    }

    @JvmStatic
    fun startRecording(context: Context) {
        // The context is marked as foreground before Heap and web view recording start, so later
        // visibility checks for it see true.
        Lifecycle.instance.forContext(context).setForeground(isForeground = true)
        HeapWrapper.startHeapRecording()
        WebViewBridge.startRecordingSafely()
    }

    /**
     * Opting in starts recording for the given context.
     */
    @JvmStatic
    fun enable(context: Context) {
        // Opting in is exactly startRecording.
        startRecording(context)
    }

    /**
     * Opting out stops recording.
     */
    @JvmStatic
    fun disable() {
        stopRecording()
    }

    @JvmStatic
    fun stopRecording() {
        // If the lifecycle has no current context, the foreground update is skipped but Heap and
        // web view recording still stop.
        Lifecycle.instance.current()?.setForeground(isForeground = false)
        HeapWrapper.stopHeapRecording()
        WebViewBridge.stopRecordingSafely()
    }

    @JvmStatic
    fun resumeTracking() {
        // Unlike start and stop recording, resume and pause leave the lifecycle foreground state
        // unchanged.
        HeapWrapper.resumeHeapTracking()
        WebViewBridge.resumeRecordingSafely()
    }

    @JvmStatic
    fun removeEventProperty(name: String) {
        Heap.removeEventProperty(name)
    }

    @JvmStatic
    fun resetIdentity() {
        Heap.resetIdentity()
    }

    @JvmStatic
    fun pauseTracking() {
        HeapWrapper.pauseHeapTracking()
        WebViewBridge.pauseRecordingSafely()
    }

    @JvmStatic
    fun setIdentifier(identifier: String) {
        HeapWrapper.setHeapIdentifier(identifier)
    }

    @JvmStatic
    fun setPatterns(patterns: List<String>) {
        PatternStore.instance.setPatterns(patterns)
    }

    @JvmStatic
    fun start(context: Context) {
        try {
            val productAnalyticsVersion = "1.5.0"
            // The version goes to telemetry first, so it is recorded even if Heap initialization
            // below throws.
            Telemetry.instance.setProperty("csq_version", productAnalyticsVersion)
            Logger2.i("CSQ $productAnalyticsVersion is attempting to start Digital eXperience Analytics.")
            HeapWrapper.initHeapContext(context)

            Logger2.i("CSQ $productAnalyticsVersion is attempting to start Product Analytics.")
            // Visibility comes from this context's lifecycle foreground flag, so it is true only
            // if startRecording already marked it.
            WebViewBridge.setAppVisibilitySafely(
                context = context,
                visible = Lifecycle.instance.forContext(context).isForeground()
            )
        } catch (t: Throwable) {
            Logger2.e("CSQ SDK failed to start", throwable = t)
        }
    }

    @JvmStatic
    fun stop() {
        // Heap tracking is resumed before Heap recording stops, and the web view bridge and
        // lifecycle state are not touched here.
        HeapWrapper.resumeHeapTracking()
        Heap.stopRecording()
    }

    @JvmStatic
    fun trackEvent(event: String, properties: Map<String, Any?>) {
        Heap.track(event, properties)
    }

    @JvmStatic
    fun setCustomVariables(name: String, customVars: List<CustomVariable>) {
        // Each custom variable is converted on its own, and the list goes to HeapWrapper as an
        // array.
        val properties = customVars.map { it.toHeapProperty() }
        HeapWrapper.setHeapCustomVariables(name, properties.toTypedArray())
    }

    @JvmStatic
    fun trackTransaction(transaction: MonetaryValue) {
        HeapWrapper.trackHeapTransaction(transaction.toEvent())
    }

    @JvmStatic
    fun startScreen(name: String) {
        HeapWrapper.startHeapScreen(name)
    }

    @JvmStatic
    fun endScreen(name: String) {
        HeapWrapper.endHeapScreen(name)
    }
}
