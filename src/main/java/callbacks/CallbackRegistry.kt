package callbacks

/**
 * Session callbacks an app may set; the engine calls the current ones.
 */
class CallbackRegistry {
    @Volatile
    var current: SessionCallbacks? = null
}

interface SessionCallbacks {
    fun onSessionStart(newSession: Boolean)
    fun onSessionStarted()
    fun onSessionExtended()
}
