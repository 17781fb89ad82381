// Stand-in for the legacy analytics SDK (not served): the SDK's stored opt-in and tracking state.
package config

class StoredConfig(private val optIn: Boolean, private val tracking: Boolean) {
    fun isOptIn(): Boolean = optIn

    fun isTracking(): Boolean = tracking
}
