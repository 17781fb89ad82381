// Stand-in for the analytics SDK's screenview capture (not served): where screenviews are forwarded.
package screenview

import android.content.Context

object ScreenviewBootstrap {
    @JvmStatic
    var context: Context? = null
        private set
    @JvmStatic
    var shouldForwardDataToDxa = true
        private set
    @JvmStatic
    var shouldForwardScreens = true
        private set

    @JvmStatic
    fun initialize(context: Context, shouldForwardDataToDxa: Boolean, shouldForwardScreens: Boolean) {
        this.context = context
        this.shouldForwardDataToDxa = shouldForwardDataToDxa
        this.shouldForwardScreens = shouldForwardScreens
    }
}
