// Stand-in for the analytics SDK's user identity (not served): one id for the app's user, kept in
// SharedPreferences, or "UNKNOWN" before the SDK has a context.
package user

import android.content.Context
import java.util.UUID

object UserIdentity {
    private const val PREFERENCES = "analytics_user"
    private const val KEY_USER_ID = "userId"
    private const val UNKNOWN = "UNKNOWN"

    private var userId: String? = null

    /** Reads the stored id, or makes and stores one. */
    @JvmStatic
    fun load(context: Context): String {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        return (preferences.getString(KEY_USER_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_USER_ID, it).apply() })
            .also { userId = it }
    }

    @JvmStatic
    fun getUserId(): String = userId ?: UNKNOWN
}
