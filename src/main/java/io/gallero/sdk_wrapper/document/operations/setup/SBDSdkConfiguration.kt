package io.gallero.sdk_wrapper.document.operations.setup

import android.net.Uri

import androidx.annotation.Keep

import io.gallero.sdk.configuration.json.JsonStorageImageFormat
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.getBooleanOrDefault
import io.gallero.sdk_wrapper.extensions.getIntOrDefault
import io.gallero.sdk_wrapper.extensions.getStringOrDefault
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

import org.json.JSONObject

/**
 * Configuration for the SDK initialization.
 */
@Keep
data class SBDSdkConfiguration(val configurationAsJson: JSONObject) {

    /**
     * Keys read from the JSON object passed in at initialization.
     */
    companion object {
        private const val LOGGING_ENABLED_KEY = "loggingEnabled"

        private const val STORAGE_BASE_DIRECTORY_KEY = "storageBaseDirectory"
        private const val STORAGE_IMAGE_FORMAT_KEY = "storageImageFormat"
        private const val STORAGE_IMAGE_QUALITY_KEY = "storageImageQuality"
        private const val STORAGE_IMAGE_PREVIEW_SIZE_KEY = "storageImagePreviewSize"
    }

    /**
     * Directory where SDK files will be located, taken from the configuration by [toJsonString].
     */
    var storageBaseDirectory: Uri? = null

    /**
     * Enables / disables logging functionality. Logging is disabled by default.
     */
    fun getLoggingEnabled(): Boolean {
        // The default false means a missing key never yields null, which the !! relies on.
        return configurationAsJson.getBooleanOrDefault(LOGGING_ENABLED_KEY, false)!!
    }

    /**
     * Specifies default image format to use through the SDK.
     */
    fun getStorageImageFormat(): JsonStorageImageFormat? {
        // valueOf needs an exact enum constant name. Any other string throws
        // IllegalArgumentException, and a missing key returns null.
        return configurationAsJson.getStringOrDefault(STORAGE_IMAGE_FORMAT_KEY)?.let { JsonStorageImageFormat.valueOf(it) }
    }


    /**
     * A missing key returns null, and the caller then leaves the preview size unset.
     */
    fun getStorageImagePreviewSize(): Int? {
        return configurationAsJson.getIntOrDefault(STORAGE_IMAGE_PREVIEW_SIZE_KEY)
    }

    /**
     * Specifies default image quality to use through the SDK.
     */
    fun getStorageImageQuality(): Int? {
        return configurationAsJson.getIntOrDefault(STORAGE_IMAGE_QUALITY_KEY)
    }

    /**
     * This mutates the shared JSON. It removes storageBaseDirectory from the JSON and stores the
     * parsed Uri in the property, so the property is only filled after this call. A second call
     * finds the key gone and keeps the earlier value. A path that does not parse throws.
     */
    fun toJsonString(): String {
        configurationAsJson.getStringOrDefault(STORAGE_BASE_DIRECTORY_KEY)?.let {
            configurationAsJson.remove(STORAGE_BASE_DIRECTORY_KEY)
            storageBaseDirectory = it.toValidUriOrNull() ?: throw SBExceptions.SBWrapperUriParsingError("storageBaseDirectory URI path not found")
        }
        return configurationAsJson.toString()
    }
}
