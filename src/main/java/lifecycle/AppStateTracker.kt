package lifecycle

import core.AppStateListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app's visibility as the host reports it (HeapApi.setAppVisibility), and who listens to it.
 */
object AppStateTracker {
    private val listeners = CopyOnWriteArraySet<AppStateListener>()

    @Volatile
    private var state = VisibilityState.VISIBILITY_STATE_UNKNOWN

    fun addListener(listener: AppStateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AppStateListener) {
        listeners.remove(listener)
    }

    fun currentState(): VisibilityState = state

    fun isInForeground(): Boolean = state == VisibilityState.VISIBILITY_STATE_APP_FOREGROUND

    /**
     * Listeners are told only when the state changes.
     */
    fun setVisible(visible: Boolean) {
        val newState =
            if (visible) VisibilityState.VISIBILITY_STATE_APP_FOREGROUND else VisibilityState.VISIBILITY_STATE_APP_BACKGROUND
        if (newState == state) return
        state = newState
        listeners.forEach { it.onAppStateChanged(newState) }
    }

    enum class VisibilityState {
        VISIBILITY_STATE_UNKNOWN,
        VISIBILITY_STATE_APP_FOREGROUND,
        VISIBILITY_STATE_APP_BACKGROUND;

        /**
         * The name messages carry for this state.
         */
        fun toProto(): String = name
    }
}
