/*
 * Holds the mock camera's JSON-mapped URI strings and exposes them as validated URI strings
 * through getters that throw when parsing fails.
 */
package io.gallero.sdk_wrapper.operations.mock

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBMockCameraArguments constructor(
    private val imageFileUri: String = "",
    private val captureFileUri: String? = null,
    var refreshOnEachFrame: Boolean = false,
) {
    @get:Throws(SBExceptions.SBWrapperUriParsingError::class)
    val frameImagePath: String
        get() = imageFileUri.toValidUriOrNull()?.toString()
            ?: throw SBExceptions.SBWrapperUriParsingError(uri = imageFileUri)

    /**
     * Returns null when no capture URI was given, but a given URI that cannot be parsed throws
     * instead of returning null.
     */
    @get:Throws(SBExceptions.SBWrapperUriParsingError::class)
    val capturedImagePath: String?
        get() = captureFileUri?.run {
            this.toValidUriOrNull()?.toString()
                ?: throw SBExceptions.SBWrapperUriParsingError(uri = captureFileUri)
        }
}
