package webview

import bridge.SettingsHandler
import cookie.HeapJsSettings
import java.util.Date

/**
 * Records settings for the WebView cookies and replays the pending ones to a [SettingsHandler].
 */
internal class PendingSettingsFlusher {

    val cookieStore = WebViewCookieStore()

    internal fun recordSettings(settings: HeapJsSettings) {
        // No environment is given, so no cookie is set and only the count is recorded.
        cookieStore.recordAndSetCookie(settings, null, Date())
    }

    internal fun applyPendingSettings(settingsHandler: SettingsHandler, timestamp: Date) {
        val pendingCounts = cookieStore.drainPendingCounts()

        pendingCounts.forEach { (settings, count) ->
            for (i in 1..count) {
                settingsHandler.handleSettings(settings, timestamp)
            }
        }
    }

}
