package io.gallero.sdk.ui_v2.creditcard.configuration

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * Used when no provider higher in the composition supplies a configuration.
 */
val LocalCreditCardNativeConfiguration: ProvidableCompositionLocal<CreditCardNativeConfiguration> = compositionLocalOf {
    CreditCardNativeConfiguration()
}
