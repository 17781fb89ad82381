/*
 * Stores each environment's state as a Base64 string under its environment id in one private
 * preferences file: save serializes the proto, load reverses it, and remove drops the key.
 */
package app.storage.heap

import android.content.Context
import android.util.Base64
import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState
import services.StateStoreService

/**
 * Keeps each environment's state (user, identity, session, event properties) in the app's
 * preferences, as proto bytes.
 */
internal class EnvironmentStateStore(context: Context) : StateStoreService {
    private val preferences = context.getSharedPreferences("io.heap.environments", Context.MODE_PRIVATE)

    /**
     * apply() commits to memory at once and writes to disk later; a second save for the same envId
     * overwrites the first.
     */
    override fun save(environment: EnvironmentState) {
        preferences.edit()
            .putString(environment.envId, Base64.encodeToString(environment.toByteArray(), Base64.NO_WRAP))
            .apply()
    }

    override fun load(environmentId: String): EnvironmentState? {
        val stored = preferences.getString(environmentId, null) ?: return null
        // Unreadable Base64 or proto bytes give null, the same as a missing key.
        return runCatching { EnvironmentState.parseFrom(Base64.decode(stored, Base64.NO_WRAP)) }.getOrNull()
    }

    override fun remove(environmentId: String) {
        preferences.edit().remove(environmentId).apply()
    }
}
