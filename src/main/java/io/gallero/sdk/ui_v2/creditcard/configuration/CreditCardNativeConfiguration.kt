package io.gallero.sdk.ui_v2.creditcard.configuration

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * Used when no provider higher in the composition supplies a configuration.
 */
val LocalCreditCardNativeConfiguration: ProvidableCompositionLocal<CreditCardNativeConfiguration> = compositionLocalOf {
    CreditCardNativeConfiguration()
}

/**
 * What the host app sets natively for the credit card screen, beside its JSON configuration:
 * whether scanning goes on after a result.
 */
class CreditCardNativeConfiguration(var enableContinuousScanning: Boolean = false)
