package bridge

import cookie.HeapJsSettings
import java.util.Date

/**
 * Applies heap.js settings recorded by a WebView integration.
 */
fun interface SettingsHandler {
    fun handleSettings(settings: HeapJsSettings, timestamp: Date)
}
