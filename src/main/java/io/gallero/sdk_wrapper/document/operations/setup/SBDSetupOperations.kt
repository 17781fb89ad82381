/*
 * Initializes the native SDK from a JSON configuration and wipes all stored documents and files.
 * Each operation wraps its work in a task function run through SBWrapper.runFunction and reports
 * to a result delegate. Initialization first sets the shared SBWrapper application, SDK type and
 * Gson, because later steps read SBWrapper.application. It then configures storage locations
 * before calling initialize. Cleanup requires license info, runs its deletions on the thread pool,
 * and posts success or a wrapped failure on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.setup

import android.app.Application
import android.util.Log

import androidx.core.net.toFile

import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils

import java.io.File

import io.gallero.sap.SDKLicenseErrorHandler

import org.json.JSONObject

internal object SBDSetupOperations {

    @JvmStatic
    fun initializeSdk(application: Application,
                      configurationAsJSON: JSONObject,
                      resultDelegate: SBResultDelegate,
                      licenseErrorHandler: SDKLicenseErrorHandler? = null,
    ): Unit? {
        val initTask = InitializeTask(application, configurationAsJSON, resultDelegate)
        // No license info is passed here. This task produces it and hands the initializer's result
        // to setWrapperInitializationAndSendResult.
        return SBWrapper.runFunction(null, resultDelegate, false, false, initTask)
    }

    private class InitializeTask(private val application: Application,
                                 private val configurationAsJSON: JSONObject,
                                 private val resultDelegate: SBResultDelegate
    ) : () -> Unit {

        override fun invoke() = applyConfiguration()

        private fun applyConfiguration() {
            // These shared fields must be set first, since the storage branch below dereferences
            // SBWrapper.application with !!.
            SBWrapper.application = application
            SBWrapper.sdkType = SBSDKType.DS
            SBWrapper.gson = SBDWrapper.gsonBuilder.create()

            val configurationAsJson = SBDSdkConfiguration(configurationAsJSON)

            if (configurationAsJson.getLoggingEnabled()) {
                Log.i(SBWrapper.loggerTag, "Wrapper v7.1.1.0")
            }

            // toJsonString must run before storageBaseDirectory is read below. It removes the
            // storageBaseDirectory key from the JSON, parses it into storageBaseDirectory, and
            // throws SBWrapperUriParsingError if the value is not a valid URI. The license key
            // call therefore receives the remaining configuration as a string.
            val initializer = GalleroSDKInitializer()
                    .setLicenseKey(application, configurationAsJson.toJsonString())
                    .setPrepareOcrLanguagesBlobs(true)
            // Page storage settings are applied only when the configuration contains a preview
            // size; otherwise the initializer keeps its own default.
            configurationAsJson.getStorageImagePreviewSize()?.let {
                val settings = PageStorageSettings.Builder()
                    .previewTargetMax(it)
                    .build()
                initializer.setPageStorageSettings(settings)
            }

            // A configured base directory holds native storage directly and the wrapper files in a
            // "gallero_sdk_wrapper" subfolder. toFile accepts only file-scheme Uris and throws for
            // anything else. Without a configured directory, both locations default to folders
            // under filesDir.
            configurationAsJson.storageBaseDirectory?.let {
                initializer.setSdkFilesDirectory(SBWrapper.application!!, it.toFile())
                SBStorageUtils.baseNativeStorageDirectory = it.toFile()
                SBStorageUtils.setBaseWrapperDirectory(it.buildUpon().appendPath("gallero_sdk_wrapper").build().toFile())
            } ?: run {
                // Set SDK directories for SDK files and default wrapper files
                SBStorageUtils.baseNativeStorageDirectory = File(application.filesDir, "gallero-sdk")
                SBStorageUtils.setBaseWrapperDirectory(File(application.filesDir, "gallero_sdk_wrapper"))
            }
            // Directories and page settings must all be set on the initializer before this call.
            val licenseStatus = initializer.initialize(application)
            configurationAsJson.getStorageImageQuality()?.let { SBDWrapper.storageImageQuality = it }
            // Quality and format defaults are stored only after initialize returns. An unknown
            // format name makes the enum valueOf throw at this point, after the SDK has already
            // been initialized.
            configurationAsJson.getStorageImageFormat()?.let { SBDWrapper.storageImageFormat = it }

            SBWrapper.setWrapperInitializationAndSendResult(licenseInfo = licenseStatus, resultDelegate = resultDelegate)
        }
    }

    @JvmStatic
    fun cleanup(resultDelegate: SBResultDelegate) {
        // Without license info, no cleanup task is created.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseStatus ->
            val cleanupTask = CleanupTask(resultDelegate)
            SBWrapper.runFunction(licenseStatus, resultDelegate = resultDelegate, task = cleanupTask)
        }
    }

    private class CleanupTask(private val resultDelegate: SBResultDelegate) : () -> Unit {

        override fun invoke() = scheduleCleanup()

        private fun scheduleCleanup() {
            // This log line runs on the invoking thread; the deletions themselves happen later on
            // the pool.
            LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Cleaning storage folder ...")

            // Return right away, send the result on the main thread later.
            SBWrapper.threadPool.execute {
                cleanupStorage(resultDelegate)
            }
        }

        private fun cleanupStorage(resultDelegate: SBResultDelegate) {
            try {
                // The other stores are cleared only when document deletion reports true. An
                // exception from any later step skips the remaining steps and goes to the catch
                // below.
                if (SBDWrapper.documentApi.deleteAllDocuments()) {
                    // Remove the remaining stored data
                    SBDWrapper.cleaner.cleanUpSnappedDocumentsData()
                    SBDWrapper.cleaner.cleanUpAllDraftPagesData()
                    SBDWrapper.legacyPageFileStorage.removeAll()
                    SBStorageUtils.cleanupWrapperStorage()
                } else {
                    throw SBExceptions.SBWrapperBaseRuntimeException("Something went wrong. Cleaning is not complete")
                }
                SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
            } catch (exception: Exception) {
                // Every failure, including an incomplete cleanup, is reported as
                // SBWrapperUnexpectedError carrying only the original message, not the original
                // exception type.
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, SBExceptions.SBWrapperUnexpectedError(exception.message))
            }
        }
    }
}
