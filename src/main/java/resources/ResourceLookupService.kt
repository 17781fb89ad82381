package resources

import android.content.Context

/**
 * Names the app's resources by id, for interaction targets.
 */
class ResourceLookupService(private val context: Context) {
    fun resourceName(id: Int): String? =
        runCatching { context.resources.getResourceEntryName(id) }.getOrNull()

    fun interface Provider {
        fun create(): ResourceLookupService
    }
}
