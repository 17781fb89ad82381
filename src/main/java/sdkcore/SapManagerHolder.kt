package sdkcore

import android.content.Context
import android.preference.PreferenceManager
import appcontext.AppContextHolder
import io.gallero.sap.SapManager

/**
 * Holds the process's SapManager. initialize() makes a new one with the licence key that
 * GalleroSDKInitializer.setLicenseKey stored installed (none if none is stored).
 */
object SapManagerHolder {

    private var sapManager: SapManager? = null

    @JvmStatic
    @Synchronized
    fun initialize(context: Context) {
        val applicationContext = context.applicationContext
        AppContextHolder.context = applicationContext
        val licenseKey = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .getString("GALLERO_SDK_LICENSE_KEY", null)
        sapManager = SapManager().apply { install(applicationContext, licenseKey) }
    }

    /**
     * Before initialize() this is a SapManager with no key installed.
     */
    @JvmStatic
    @Synchronized
    fun getSapManager(): SapManager = sapManager ?: SapManager().also { sapManager = it }
}
