/*
 * Tracks how many times each HeapJsSettings was recorded and writes the matching environment
 * cookie into the WebView CookieManager. recordAndSetCookie bumps a count under a fair lock and,
 * when given an environment, sets the cookie. drainPendingCounts hands the counts to a caller and
 * clears them, while setCookiesForAllSettings rewrites cookies for every recorded key. CookieOps
 * builds the cookie text and URL, posts each setCookie call to the main looper and reports the
 * outcome through an optional ValueCallback.
 */
package webview

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.ValueCallback
import cookie.HeapJsSettings
import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import util.plusMillis

internal class WebViewCookieStore {

    /** Guards access to the pending counts. */
    private val lock = ReentrantLock(true)
    /**
     * Keyed by settings equality, so recording equal settings twice stores a count of 2 rather
     * than two entries; PendingSettingsFlusher replays each entry that many times.
     */
    private val pendingCounts = mutableMapOf<HeapJsSettings, Int>()

    internal fun <T> runLocked(block: () -> T): T = lock.withLock(block)

    internal fun recordAndSetCookie(
        settings: HeapJsSettings,
        environment: EnvironmentState?,
        timestamp: Date,
        onComplete: ValueCallback<Boolean>? = null,
    ) {
        runLocked {
            val previousCount = pendingCounts[settings] ?: 0
            pendingCounts[settings] = previousCount + 1
        }
        // The count is kept even when no cookie is written, and the cookie write runs outside the
        // lock.
        if (environment != null) {
            CookieOps.setCookiesFor(settings, environment, timestamp, onComplete)
        } else {
            onComplete?.onReceiveValue(false)
        }
    }

    internal fun pendingSettingsKeys(): Set<HeapJsSettings> = runLocked { pendingCounts.keys.toSet() }

    /**
     * Copy and clear happen under one lock, so a concurrent record lands either in this snapshot
     * or in the next drain.
     */
    internal fun drainPendingCounts(): Map<HeapJsSettings, Int> = runLocked {
        val snapshot = pendingCounts.toMap()
        pendingCounts.clear()
        snapshot
    }

    /**
     * Sets the cookie for [environment] on every settings recorded so far, combining their
     * results into a single [ValueCallback].
     */
    internal fun setCookiesForAllSettings(
        environment: EnvironmentState,
        timestamp: Date,
        onComplete: ValueCallback<Boolean>?,
    ) {
        // Works from a locked snapshot of the keys; each callback decrements remaining, and the
        // last one reports true only if every write succeeded.
        val settings = pendingSettingsKeys()

        var remaining = settings.size
        var aggregateResult = true
        settings.forEach { setting ->
            CookieOps.setCookiesFor(setting, environment, timestamp, ValueCallback { success ->
                aggregateResult = aggregateResult && success
                remaining--
                if (remaining == 0) {
                    onComplete?.onReceiveValue(aggregateResult)
                }
            })
        }
    }

    companion object CookieOps {

        /**
         * Created on first use and bound to the main looper, so every posted setCookie call runs
         * on the main thread.
         */
        private val mainHandlerLazy = lazy { Handler(Looper.getMainLooper()) }
        fun getHandler() = mainHandlerLazy.value

        /**
         * Sets an already expired cookie for [environmentId].
         */
        internal fun setCookieForEnvironment(
            settings: HeapJsSettings,
            environmentId: String,
            onComplete: ValueCallback<Boolean>?,
        ) {
            val cookieValue = expiredCookieString(settings, environmentId)
            postSetCookie(cookieValue, settings, onComplete)
        }

        internal fun setCookiesFor(
            settings: HeapJsSettings,
            environment: EnvironmentState,
            timestamp: Date,
            onComplete: ValueCallback<Boolean>?,
        ) {
            val cookieValue = buildCookieStringFor(settings, environment, timestamp)
            postSetCookie(cookieValue, settings, onComplete)
        }

        /**
         * Sets the cookie on the main thread; reports false when there is no cookie or no
         * [CookieManager].
         */
        private fun postSetCookie(
            cookieValue: String?,
            settings: HeapJsSettings,
            onComplete: ValueCallback<Boolean>?,
        ) {
            val cookieManager = CookieManager.getInstance()

            if (cookieValue == null || cookieManager == null) {
                onComplete?.onReceiveValue(false)
                return
            }

            val url = buildUrl(settings)

            getHandler().post {
                cookieManager.setCookie(url, cookieValue, onComplete)
            }
        }

        internal fun buildUrl(settings: HeapJsSettings): String {
            val domain = settings.domain
            val protocol = if (settings.isSecure) {
                if (domain.startsWith(".")) "https://www" else "https://"
            } else {
                if (domain.startsWith(".")) "http://www" else "http://"
            }

            return protocol + domain + settings.path
        }

        /**
         * Builds the cookie for [environment], or returns null when the environment does not
         * pass its checks against [timestamp].
         */
        internal fun buildCookieStringFor(
            settings: HeapJsSettings,
            environment: EnvironmentState,
            timestamp: Date
        ): String? =
            if (environment.hasSessionInfo() && environment.sessionExpiry >= timestamp.time) {
                // The cookie lives 365 days, 1000 × 60 × 60 × 24 × 365 = 31,536,000,000 ms after
                // timestamp, whatever the session expiry checked above.
                val expires = timestamp.plusMillis(1000L * 60 * 60 * 24 * 365)
                val prefixedName = environment.envId
                buildCookieString(settings, prefixedName, expires) {
                    it.writeEnvironment(environment)
                }
            } else {
                null
            }

        private fun buildCookieString(
            settings: HeapJsSettings,
            name: String,
            expires: Date,
            writeValue: (StringBuilder) -> StringBuilder,
        ): String =
            StringBuilder().apply {
                append("${cookieName(name)}=")
                writeValue(this)
                append("; Domain=")
                append(settings.domain)
                append("; Path=")
                append(settings.path)

                // Secure settings need SameSite=None together with Secure so the cookie is sent in
                // cross-site contexts; otherwise Lax is used.
                if (settings.isSecure) {
                    append("; SameSite=None; Secure")
                } else {
                    append("; SameSite=Lax")
                }

                // A new formatter is made on each call, so no SimpleDateFormat instance is shared;
                // the GMT zone and US locale give the English day and month names that cookie
                // dates use.
                val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("GMT")
                }
                append("; Expires=").append(format.format(expires)).append(" GMT")
            }.toString()

        private fun expiredCookieString(settings: HeapJsSettings, name: String): String =
            buildCookieString(settings, name, Date(0)) {
                it
            }

        private fun cookieName(name: String) = "_hp2_wv_id.$name"

    }

}
