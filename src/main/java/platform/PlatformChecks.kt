package platform

/**
 * Whether the engine runs inside a hybrid runtime whose pageviews carry a source URL.
 */
object PlatformChecks {
    private const val WEB_VIEW_CLASS = "android.webkit.WebView"

    fun isSupportedRuntime(): Boolean =
        runCatching { Class.forName(WEB_VIEW_CLASS) }.isSuccess
}
