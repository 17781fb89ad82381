/*
 * Drives the legacy SDK engine through the "solraren" channel. It checks the effects on
 * AnalyticsSdk, XpfInterface, ErrorAnalysis, LogMonitorInterface and TelemetryInterface, and the
 * messages the native side sends back to Dart. Setup clears the SDK's stored user and the bridge
 * singleton, then starts a DartSide host without choosing CSQ. It stops tracking and empties
 * dart.heard, so each test records only its own pushes. Replies are compared as DartSide.Reply
 * values: Success with a value, Error with code, message and details, or NotImplemented.
 */
package com.solraren.flutter

import android.content.Context
import android.webkit.WebView
import app.host.DartSide
import app.host.DartSide.Reply
import com.solraren.android.api.bridge.logmonitor.LogMonitorInterface
import com.solraren.android.api.bridge.telemetry.TelemetryInterface
import com.solraren.android.api.bridge.xpf.XpfInterface
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import errors.ErrorAnalysis
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.AnalyticsSdk

/**
 * The jobs of channel "solraren" on the legacy SDK bridge (the engine when Dart did not choose CSQ).
 */
@RunWith(RobolectricTestRunner::class)
class SolrarenLegacyTest {
    private lateinit var dart: DartSide

    @Before
    fun startWithTrackingStopped() {
        // The SDK keeps its user for the process; each test starts from none, as an app does.
        AnalyticsSdk::class.java.getDeclaredField("userId").apply { isAccessible = true }.set(null, null)
        SolrarenSDKBridge.resetInstance()
        dart = DartSide.start()
        // Puts the SDK in a known not-tracking state; the pushes this causes are cleared next, so
        // state assertions start at the test's first call.
        dart.call("solraren", "stopTracking")
        dart.heard.clear()
    }

    private fun call(method: String, arguments: Any? = null) = dart.call("solraren", method, arguments)

    /**
     * Entries of dart.heard are triples whose second element is the method name and whose third is
     * its argument map; this keeps the maps of one method, in arrival order.
     */
    private fun heard(method: String) = dart.heard.filter { it.second == method }.map { it.third as Map<*, *> }

    @Test
    fun startStopResumeAndConsentReachTheSdkAndDartHearsTheState() {
        // configure replies Success(0); with auto-start off, session replay stays off when
        // tracking starts.
        assertEquals(Reply.Success(0), call("configure", mapOf("isSessionReplayAutoStartEnabled" to false)))
        call("start")
        call("stopTracking")
        call("resumeTracking")
        call("optOut")
        call("optIn")

        // Six state pushes arrive for this sequence; reading across the two lists, optOut ends
        // with tracking off and opt-in false, and optIn restores opt-in without restarting
        // tracking.
        val states = heard("sdkStateChanges").map { it["state"] as Map<*, *> }
        assertEquals(listOf(true, false, true, true, false, false), states.map { it["isTracking"] })
        assertEquals(listOf(true, true, true, false, false, true), states.map { it["isOptIn"] })
        // Session replay does not start with tracking once configured so.
        assertEquals(Reply.Success(null), call("currentSessionReplayUrl"))
        val config = (call("getInitialConfig") as Reply.Success).value as Map<*, *>
        // The initial config reports the final state: opted in, not tracking.
        assertEquals(mapOf("isOptIn" to true, "isTracking" to false), (config["sdkStateData"] as Map<*, *>)["state"])
    }

    @Test
    fun theUserIdStaysAndTheIdentifierIsKept() {
        // Null before any start because setup cleared the stored user.
        assertEquals(Reply.Success(null), call("getUserId"))
        call("start")
        val userId = (call("getUserId") as Reply.Success).value
        call("stopTracking")
        call("start")
        call("sendUserIdentifier", mapOf("userIdentifier" to "user-7"))

        // The id made by the first start survives the stop and restart.
        assertEquals(Reply.Success(userId), call("getUserId"))
        assertEquals("user-7", AnalyticsSdk.userIdentifier)
    }

    @Test
    fun dynamicVariablesScreensAndTransactionsReachTheSdk() {
        call("start")
        // With both values given, the string is kept; given only numberValue 3.9, the SDK stores
        // 3L.
        call("sendDynamicVar", mapOf("key" to "plan", "stringValue" to "gold", "numberValue" to 1))
        call("sendDynamicVar", mapOf("key" to "items", "numberValue" to 3.9))
        // Each customVars map becomes a tracking.CustomVar of index, name and value.
        call("send", mapOf("screenName" to "Basket", "customVars" to listOf(mapOf("index" to 2, "name" to "shop", "value" to "north"))))
        // Both "id" and "transactionId" are sent; the label asserted below is "t-2", and price
        // 19.5 is kept as the float 19.5f.
        call("sendTransaction", mapOf("price" to 19.5, "currency" to "EUR", "id" to "t-1", "transactionId" to "t-2"))

        assertEquals("gold", AnalyticsSdk.dynamicVars["plan"])
        assertEquals(3L, AnalyticsSdk.dynamicVars["items"])
        val screen = AnalyticsSdk.screenNames.last()
        assertEquals("Basket" to listOf(tracking.CustomVar(2, "shop", "north")), screen.name to screen.customVars)
        val transaction = AnalyticsSdk.transactions.last()
        assertEquals(listOf(19.5f, "EUR", "t-2"), listOf(transaction.amount, transaction.currencyCode, transaction.label))
    }

    @Test
    fun sessionReplayLinkAndSnapshotsReachDart() {
        // Subscribing first makes replay link changes arrive as "requestSessionReplayUrlChange"
        // pushes.
        call("listenToSessionReplayLinkChange")
        call("configure", mapOf("isSessionReplayAutoStartEnabled" to true))
        call("start")
        // With auto-start on, starting tracking yields a replay link, which the cast requires to
        // be a non-null String.
        val link = (call("currentSessionReplayUrl") as Reply.Success).value as String
        call("sendTouchEvent", mapOf("body" to "{\"x\":1}"))
        call("stopTracking")

        // Stopping tracking pushes a null link after the real one and disables replay.
        assertEquals(listOf(link, null), heard("requestSessionReplayUrlChange").map { it["sessionReplayUrl"] })
        assertEquals(listOf(true, false), heard("requestEnableSessionReplay").map { it["enableSR"] })
        // Exactly one snapshot request is expected over the whole sequence; single() fails on none
        // or several.
        val rootPath = heard("requestFlutterSnapshot").single()["rootPath"] as String
        // The root path must end at the first FlutterSurfaceView inside the first FlutterView.
        assertTrue(rootPath, rootPath.endsWith(">FlutterView:eq(0)>FlutterSurfaceView:eq(0)|flutter|"))
        assertEquals(Reply.Success(null), call("currentSessionReplayUrl"))
    }

    @Test
    fun aWebViewInAPlatformViewIsRegisteredUntilDisposed() {
        // Registered on the activity's engine so that the platform_views "create" call below can
        // build a view holding a real WebView.
        dart.activity.flutterEngine.platformViewsController.registry.registerViewFactory(
            "webview",
            object : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
                override fun create(context: Context, viewId: Int, args: Any?) = object : PlatformView {
                    val webView = WebView(context)
                    override fun getView() = webView
                    override fun dispose() {}
                }
            },
        )
        // Dart creates platform view 5 through Flutter's own channel before the bridge is told
        // about it.
        dart.call("flutter/platform_views", "create", mapOf("id" to 5, "viewType" to "webview"))

        // Links bridge id 41 to the WebView inside platform view 5, and the stored map value is 41
        // as a Long.
        call("webViewCreate", mapOf("webViewId" to 41, "viewId" to 5))
        val registered = XpfInterface.webViews.entries.single()
        call("webViewDispose", mapOf("webViewId" to 41, "viewId" to 5))

        assertEquals(41L, registered.value)
        // Disposal removes the entry again.
        assertTrue(XpfInterface.webViews.isEmpty())
    }

    @Test
    fun apiErrorsLogsAndTelemetryReachTheSdk() {
        call("setURLMaskingPatterns", mapOf("patterns" to listOf("\\d+")))
        // The request body is sent encoded and is read back from the report as "{}".
        call(
            "sendApiError",
            mapOf(
                "url" to "https://shop.test/orders/123", "statusCode" to 503, "method" to "POST", "query" to " page=2 ",
                "requestTimeInMs" to 1_700_000_000_000L, "responseTimeInMs" to 1_700_000_000_250L, "requestBody" to "e30=",
            ),
        )
        // Lands as an "error" entry with description, error and stacktrace, and null in the last
        // slot.
        call("logError", mapOf("description" to "load failed", "error" to "Timeout", "stacktrace" to "at main"))
        // The version goes to telemetry together with xpf_type "flutter".
        call("collectXPFVersion", mapOf("version" to "3.22.0"))

        val report = ErrorAnalysis.recorder.reports.last()
        assertEquals("https://shop.test/orders/***?page=***", report.maskedUrl)
        assertEquals(listOf(503, "POST", "{}"), listOf(report.metric.statusCode, report.metric.method, String(report.metric.requestBody!!)))
        assertEquals(LogMonitorInterface.Entry("error", "load failed", "Timeout", "at main", null), LogMonitorInterface.entries.last())
        assertEquals(listOf("3.22.0", "flutter"), listOf(TelemetryInterface.values["xpf_version"], TelemetryInterface.values["xpf_type"]))
    }

    @Test
    fun unknownNamesAreNotImplementedAndBadArgumentsGetTheAgentsError() {
        // A screen name is sent with "send"; this name has no route on the bridge.
        assertEquals(Reply.NotImplemented, call("sendScreenName", mapOf("screenName" to "Home")))
        // A CSQ-only name has no proxy on the legacy bridge.
        assertEquals(Reply.NotImplemented, call("trackEvent", mapOf("name" to "buy")))
        // With neither stringValue nor numberValue, the reply is the MISSING_ARGUMENT error with
        // null details.
        assertEquals(
            Reply.Error("MISSING_ARGUMENT", "Either stringValue or numberValue parameter should be provided", null),
            call("sendDynamicVar", mapOf("key" to "plan")),
        )
        // A missing price gives MISSING_ARGUMENT before any transaction is made.
        assertEquals(
            Reply.Error("MISSING_ARGUMENT", "Missing double for the price parameter", null),
            call("sendTransaction", mapOf("currency" to "EUR")),
        )
        // A custom var without "name" fails inside the SDK call; the bridge returns
        // NATIVE_EXCEPTION naming the method, with non-null details.
        val failed = call("send", mapOf("screenName" to "Home", "customVars" to listOf(mapOf("index" to 1, "value" to "v"))))
        assertEquals("NATIVE_EXCEPTION" to "Failed to execute 'SEND_SCREEN_NAME' method", (failed as Reply.Error).code to failed.message)
        assertNotEquals(null, failed.details)
    }
}
