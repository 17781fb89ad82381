// Stand-in for the analytics SDK's app lifecycle tracker (not served): whether the app is in the foreground, kept
// per application and reachable later as the current one.
package lifecycle

import android.content.Context

class Lifecycle private constructor() {
    class AppLifecycle internal constructor(val context: Context) {
        private var foreground = false

        fun setForeground(isForeground: Boolean) {
            foreground = isForeground
        }

        fun isForeground(): Boolean = foreground
    }

    private var current: AppLifecycle? = null

    fun forContext(context: Context): AppLifecycle =
        current?.takeIf { it.context === context.applicationContext }
            ?: AppLifecycle(context.applicationContext).also { current = it }

    fun current(): AppLifecycle? = current

    companion object {
        @JvmStatic
        val instance = Lifecycle()
    }
}
