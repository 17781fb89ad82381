/*
 * Provides a composition local whose fallback, when no provider is present, is a new
 * CheckNativeConfiguration built with default arguments.
 */
package io.gallero.sdk.ui_v2.check.configuration

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalCheckNativeConfiguration: ProvidableCompositionLocal<CheckNativeConfiguration> =
    compositionLocalOf {
        CheckNativeConfiguration()
    }
