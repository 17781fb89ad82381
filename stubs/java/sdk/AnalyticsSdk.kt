// Stand-in for the legacy analytics SDK (not served): keeps its opt-in (in SharedPreferences), tracking and
// session replay state, the user, and what it is sent; tells the session replay link listener and the registered
// host bridges (XpfInterface) when that state changes.
package sdk

import android.content.Context
import androidx.core.util.Consumer
import com.solraren.android.api.bridge.xpf.XpfInterface
import config.AutoStartConfig
import config.StoredConfig
import events.PurchaseEvent
import legacy.LegacyOptions
import tracking.CustomVar
import java.util.UUID

object AnalyticsSdk {
    private const val PREFERENCES = "legacy_analytics_sdk"
    private const val KEY_OPT_IN = "optIn"
    private const val KEY_USER_ID = "userId"
    private const val INACTIVE = "INACTIVE"
    private const val UNKNOWN = "UNKNOWN"

    class ScreenName(val name: String, val customVars: List<CustomVar>)

    private var optIn = true
    private var tracking = false
    private var userId: String? = null
    private var sessionId: String? = null
    private var sessionReplayAutoStart = true
    private var linkListener: Consumer<String?>? = null

    var isSessionReplayActive = false
        private set
    val isMaskingEnabled = true
    var userIdentifier: String? = null
        private set

    val dynamicVars = LinkedHashMap<String, Any>()
    val screenNames = mutableListOf<ScreenName>()
    val transactions = mutableListOf<PurchaseEvent>()

    /** The names replay was triggered for, as "screen:name" or "session:name". */
    val replayTriggers = mutableListOf<String>()

    fun storedConfig(): StoredConfig = StoredConfig(optIn, tracking)

    fun configure(options: LegacyOptions) {
        if (options is AutoStartConfig) sessionReplayAutoStart = options.isSessionReplayAutoStartEnabled
    }

    fun start(context: Context) {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        optIn = preferences.getBoolean(KEY_OPT_IN, true)
        if (!optIn || tracking) return
        userId = preferences.getString(KEY_USER_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_USER_ID, it).apply() }
        sessionId = UUID.randomUUID().toString()
        tracking = true
        XpfInterface.onSdkStateChanged(SdkStateType.TRACKING)
        if (sessionReplayAutoStart) startSessionReplay()
    }

    fun stopTracking() {
        if (!tracking) return
        tracking = false
        XpfInterface.onSdkStateChanged(SdkStateType.TRACKING)
        setSessionReplayActive(false)
    }

    fun resumeTracking() {
        if (!optIn || tracking || userId == null) return
        tracking = true
        XpfInterface.onSdkStateChanged(SdkStateType.TRACKING)
    }

    fun optIn(context: Context) = setOptIn(context, true)

    fun optOut(context: Context) {
        setOptIn(context, false)
        stopTracking()
    }

    private fun setOptIn(context: Context, optIn: Boolean) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_OPT_IN, optIn).apply()
        this.optIn = optIn
        XpfInterface.onSdkStateChanged(SdkStateType.OPT_IN)
    }

    fun getUserId(): String = userId ?: UNKNOWN

    fun sendUserIdentifier(userIdentifier: String) {
        this.userIdentifier = userIdentifier
    }

    fun startSessionReplay() {
        if (tracking) setSessionReplayActive(true)
    }

    fun triggerReplayForCurrentScreen(name: String) {
        replayTriggers += "screen:$name"
        startSessionReplay()
    }

    fun triggerReplayForCurrentSession(name: String) {
        replayTriggers += "session:$name"
        startSessionReplay()
    }

    /** The replay link of the current session, or "INACTIVE" while session replay is off. */
    fun currentSessionReplayLink(): String =
        if (isSessionReplayActive) "replay://$userId/$sessionId" else INACTIVE

    fun setSessionReplayLinkListener(listener: Consumer<String?>?) {
        linkListener = listener
    }

    fun sendDynamicVar(key: String, value: Long) {
        if (tracking) dynamicVars[key] = value
    }

    fun sendDynamicVar(key: String, value: String) {
        if (tracking) dynamicVars[key] = value
    }

    fun sendScreenName(screenName: String, customVars: Array<CustomVar>) {
        if (tracking) screenNames += ScreenName(screenName, customVars.toList())
    }

    fun sendTransaction(transaction: PurchaseEvent) {
        if (tracking) transactions += transaction
    }

    private fun setSessionReplayActive(active: Boolean) {
        if (isSessionReplayActive == active) return
        isSessionReplayActive = active
        linkListener?.accept(currentSessionReplayLink().takeIf { active })
        XpfInterface.onSdkStateChanged(SdkStateType.SESSION_REPLAY)
    }
}
