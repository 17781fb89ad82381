package camera.state

import preferences.PreferenceKey
import preferences.PreferenceStore

/**
 * Tracks the stored screen number to detect screen changes.
 */
internal class ScreenNumberTracker(
    private val preferenceStore: PreferenceStore
) {
    /**
     * Starts at 0, so before rememberScreenNumber is first called, hasScreenChanged is true
     * whenever a nonzero number is stored.
     */
    private var lastScreenNumber: Int = 0

    fun getScreenNumber(): Int = preferenceStore.getInt(PreferenceKey.SCREEN_NUMBER, 0)

    fun getScreenTimestamp(): Long = preferenceStore.getLong(PreferenceKey.SCREEN_TIMESTAMP, 0L)

    /**
     * A missing key and a stored 0 both count as the first screen.
     */
    fun isFirstScreen(): Boolean = preferenceStore.getInt(PreferenceKey.SCREEN_NUMBER, 0) == 0

    fun rememberScreenNumber() {
        lastScreenNumber = getScreenNumber()
    }

    /** Returns true if the screen number has changed since [rememberScreenNumber] was last called. */
    fun hasScreenChanged(): Boolean {
        return getScreenNumber() != lastScreenNumber
    }
}
