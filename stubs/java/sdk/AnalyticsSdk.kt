// Stand-in for the legacy analytics SDK (not served): keeps its opt-in (in SharedPreferences), tracking and
// session replay state, the user, and what it is sent; tells the session replay link listener and the registered
// host bridges (XpfInterface) when that state changes. Each session (numbered from 1 for the process) numbers its screen
// views from 1, and each screen view is handed to the Heap integration's source (HeapBridgeChannel).
package sdk

import android.content.Context
import androidx.core.util.Consumer
import com.solraren.android.api.bridge.xpf.XpfInterface
import config.AutoStartConfig
import config.StoredConfig
import events.PurchaseEvent
import legacy.LegacyOptions
import sdk.callback.RequestSender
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

    /** The times of the current session's screen views, in order: the first is screen view 1. */
    private val screenviewTimes = mutableListOf<Long>()

    var sessionNumber = 0
        private set

    /** The Heap integration's source, given each screen view. */
    var heapSource: RequestSender? = null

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

    @Synchronized
    fun start(context: Context) {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        optIn = preferences.getBoolean(KEY_OPT_IN, true)
        if (!optIn || tracking) return
        userId = preferences.getString(KEY_USER_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_USER_ID, it).apply() }
        sessionId = UUID.randomUUID().toString()
        sessionNumber++
        screenviewTimes.clear()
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

    @Synchronized
    fun sendScreenName(screenName: String, customVars: Array<CustomVar>) {
        if (!tracking) return
        screenNames += ScreenName(screenName, customVars.toList())
        val time = System.currentTimeMillis()
        screenviewTimes += time
        heapSource?.submitRequest(screenName, time, customVars.associateTo(HashMap<String, Any>()) { it.name to it.value }, false, null)
    }

    /**
     * The current session's screen view at [time]: its number and its time; null while not tracking or before the
     * session's first screen view.
     */
    @Synchronized
    fun screenviewAt(time: Long): Pair<Int, Long>? {
        if (!tracking) return null
        val number = screenviewTimes.indexOfLast { it <= time } + 1
        return if (number == 0) null else number to screenviewTimes[number - 1]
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
