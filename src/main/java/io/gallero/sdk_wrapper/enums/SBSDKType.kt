package io.gallero.sdk_wrapper.enums

import androidx.annotation.Keep

/**
 * Which SDK the wrapper runs on: DS the document scanner SDK, BS the barcode scanner SDK.
 */
@Keep
enum class SBSDKType {
    DS,
    BS
}
