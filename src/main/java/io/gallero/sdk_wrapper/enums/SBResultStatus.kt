/*
 * Two outcome values, OK and CANCELED, kept by @Keep through code shrinking.
 */
package io.gallero.sdk_wrapper.enums

import androidx.annotation.Keep

@Keep
enum class SBResultStatus {
    OK,
    CANCELED
}
