/*
 * Receives JSON messages that pages in a WebView post through a JavaScript bridge object, and
 * routes them by their type field. attachToWebView registers this singleton listener on a WebView
 * for the given origin rules. Each onPostMessage call then parses the payload, dispatches it in
 * handleMessage and posts back any reply. Session-extension messages go to whichever
 * SessionExtender was last set, which is held in shared object state and may be null.
 */
package webview

import android.net.Uri
import android.webkit.WebView
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import java.util.Date
import logging.Logger
import session.SessionExtender
import org.json.JSONObject

internal object HeapJsMessageHandler : WebViewCompat.WebMessageListener {

    /**
     * Null until set; extend-session messages that arrive before then are parsed but dropped.
     */
    private var sessionExtender: SessionExtender? = null

    fun setSessionExtender(sessionExtender: SessionExtender?) {
        this.sessionExtender = sessionExtender
    }

    override fun onPostMessage(
            view: WebView,
            message: WebMessageCompat,
            sourceOrigin: Uri,
            isMainFrame: Boolean,
            replyProxy: JavaScriptReplyProxy,
    ) {
        try {
            // Null message data ends handling silently; bad JSON or a missing type throws and is
            // logged below instead of escaping into the WebView.
            val messageContent = message.data ?: return
            val payload = JSONObject(messageContent)
            val messageType = payload.getString("type")
            val reply = handleMessage(messageType, payload) ?: return
            if (WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
                replyProxy.postMessage(reply.toString())
            }
        } catch (t: Throwable) {
            // ThreadDeath is rethrown so that thread termination is not swallowed by the
            // catch-all.
            if (t is ThreadDeath) throw t
            Logger.logError(
                    "Failed to process message from WebView.", throwable = t)
        }
    }

    private fun handleMessage(messageType: String, payload: JSONObject): JSONObject? =
            when (messageType) {
                "heapjs-extend-session" -> {
                    // expirationDate is read as epoch milliseconds for Date; every branch returns
                    // null, so onPostMessage never posts a reply.
                    val sessionId = payload.getString("sessionId")
                    val expirationDate = payload.getLong("expirationDate")
                    sessionExtender?.extendSession(sessionId, Date(expirationDate))
                    null
                }
                else -> {
                    Logger.logWarning("Unknown message type $messageType from WebView.")
                    null
                }
            }

    fun attachToWebView(webView: WebView, allowedOriginRules: Set<String>) {
        try {
            if (WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
                WebViewCompat.addWebMessageListener(webView, "HeapAndroidBridge", allowedOriginRules, this)
            } else {
                Logger.logWarning("Device does not support WebView message listeners.")
            }
        } catch (throwable: Throwable) {
            if (throwable is ThreadDeath) throw throwable
            when (throwable) {
                is IllegalArgumentException -> {
                    Logger.logError("Failed to attach to WebView because $allowedOriginRules is an " +
                                    "invalid origin list.", throwable = throwable)
                }
                else -> {
                    Logger.logError("Failed to attach to WebView due to an unexpected exception.", throwable = throwable)
                }
            }
        }
    }
}
