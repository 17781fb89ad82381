/*
 * Checks that a WebView registered through the bridge integration gets a cookie describing the
 * current session, and that a heap.js extend-session message changes the session expiry. The test
 * clears the engine's static instance first, then registers the WebView and its allowed origin,
 * initialises the engine, starts recording and tracks an event. The cookie is written
 * asynchronously, so the test polls the cookie manager until it appears. The cookie's URL-encoded
 * JSON is compared with the environment state, and the message is delivered straight to
 * HeapJsMessageHandler.
 */
package app.webview.bridge

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import cookie.HeapJsSettings
import io.heap.core.Heap
import io.heap.core.Options
import java.net.URI
import java.net.URLDecoder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.HeapJsMessageHandler
import webview.WebViewBridge

/**
 * A WebView registered with the integration the engine finds through ServiceLoader gets the
 * session cookie, and its heap.js messages reach the engine.
 */
@RunWith(RobolectricTestRunner::class)
class HeapWebViewBridgeTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun newEngine() {
        // Sets the private static heapApi field to null by reflection, clearing any instance an
        // earlier test left behind.
        Heap::class.java.getDeclaredField("heapApi").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun aRegisteredWebViewGetsTheSessionCookieAndExtendsTheSession() {
        val integration = WebViewBridge.getIntegration()
        assertTrue(integration is HeapWebViewBridge)
        val webView = WebView(context)
        integration!!.register(webView, setOf("https://shop.example"))
        integration.addHeapJsSettings(HeapJsSettings("shop.example"))

        val api = Heap.getHeapApi(context)
        api.initialize("env-3", Options(baseUri = URI("http://127.0.0.1:9/")))
        api.startRecording()
        Heap.track("opened")
        // Polls for up to 10 s of real time: each round runs pending main-looper work, looks for
        // the cookie whose name carries the environment id, and sleeps 10 ms so other threads can
        // progress.
        val deadline = System.currentTimeMillis() + 10_000
        var cookie: String? = null
        while (cookie == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // getCookie joins all cookies for the address with a semicolon and a space, so the
            // result is split on that separator.
            cookie = CookieManager.getInstance().getCookie("https://shop.example/")
                ?.split("; ")?.firstOrNull { it.startsWith("_hp2_wv_id.env-3=") }
            Thread.sleep(10)
        }
        val state = api.core.environmentManager.currentState.environment
        // substringAfter takes everything after the first '=', so the cookie value stays whole; it
        // is URL-decoded before being parsed as JSON.
        val body = JSONObject(URLDecoder.decode(cookie!!.substringAfter("="), "UTF-8"))
        assertEquals(state.sessionInfo.id, body.getString("sessionId"))
        assertEquals(state.userId, body.getString("userId"))
        // isNull is true when identity is absent or JSON null.
        assertTrue(body.isNull("identity"))

        // heap.js asks for a later expiry (20 minutes on); the engine extends to it.
        val requested = System.currentTimeMillis() + 20 * 60 * 1000
        val message = JSONObject()
            .put("type", "heapjs-extend-session")
            .put("sessionId", state.sessionInfo.id)
            .put("expirationDate", requested)
        // Delivered as if from the main frame of the registered origin; the reply proxy discards
        // anything sent back.
        HeapJsMessageHandler.onPostMessage(
            webView,
            WebMessageCompat(message.toString()),
            Uri.parse("https://shop.example"),
            true,
            object : JavaScriptReplyProxy() {
                override fun postMessage(message: String) {}
                override fun postMessage(arrayBuffer: ByteArray) {}
            }
        )
        // The expiry must equal the requested time exactly.
        assertEquals(requested, api.core.environmentManager.currentState.environment.sessionExpiry)
        Heap.stopRecording()
    }
}
