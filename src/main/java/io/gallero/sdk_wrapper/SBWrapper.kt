/*
 * Holds process-wide wrapper state: the SDK type and log tag used in messages, the initialized
 * flag, the Application, a Gson that serializes LicenseState through its own adapter, and a cached
 * thread pool. setWrapperInitializationAndSendResult sets the flag and sends the license info to
 * the delegate as JSON on the main thread. runFunction checks that flag and the license before it
 * runs a task, so with its defaults it fails until initialization has been recorded.
 */
package io.gallero.sdk_wrapper

import android.app.Application
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.json_helpers.SBLicenseStateTypeAdapter
import io.gallero.sdk_wrapper.operations.license.SBLicenseInfoResult
import licensing.LicenseState
import licensing.LicenseStatus
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SBWrapper {

    internal var sdkType: SBSDKType = SBSDKType.DS
    internal var loggerTag: String = "GalleroSDKWrapper"
    @JvmField
    internal var initialized = false
    internal var application: Application? = null

    internal val gsonBuilder: GsonBuilder by lazy {
        GsonBuilder().registerTypeAdapter(LicenseState::class.java, SBLicenseStateTypeAdapter(LicenseState::class.java))
    }

    /**
     * Built when the object is first used, which forces the lazy gsonBuilder at once.
     */
    @JvmField
    var gson: Gson = gsonBuilder.create()

    /**
     * A cached pool makes threads on demand and reuses idle ones.
     */
    internal val threadPool: ExecutorService by lazy {
        Executors.newCachedThreadPool()
    }

    internal fun setWrapperInitializationAndSendResult(
        licenseInfo: LicenseStatus,
        resultDelegate: SBResultDelegate
    ) {
        initialized = true
        LoggerProvider.getLogger().i(loggerTag, "Gallero $sdkType initialized")
        val result = SBLicenseInfoResult.fromNativeLicenseInfo(licenseInfo)
        val jsonResult = gson.toJSONObject(result)
        SBResultDelegate.sendResultOnMainThread(resultDelegate, jsonResult)
    }

    /**
     * Returns null on any failure, so a null T from task looks the same as a failure.
     */
    internal inline fun <T> runFunction(
        licenseInfo: LicenseStatus?,
        resultDelegate: SBResultDelegate,
        requiresInitialization: Boolean = true,
        requiresValidLicense: Boolean = true,
        task: () -> T
    ): T? {
        if (requiresInitialization.not() || initialized) {
            // When requiresValidLicense is true, a null licenseInfo throws NullPointerException
            // here, outside the try, so it reaches the caller instead of the delegate.
            if (requiresValidLicense.not() || licenseInfo!!.isValid) {
                return try {
                    // Only Exception is caught, so other Throwables propagate.
                    task()
                } catch (e: Exception) {
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                    null
                }
            } else {
                // Falls back to the status when errorMessage is null.
                val errorMessage = licenseInfo.errorMessage ?: licenseInfo.status
                val message = "Gallero $sdkType license is not valid. $errorMessage"
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, message)
                return null
            }
        } else {
            val message =
                "Gallero $sdkType is not initialized. You must initialize the Gallero $sdkType before usage."
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, message)
            return null
        }
    }
}
