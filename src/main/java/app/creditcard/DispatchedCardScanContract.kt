package app.creditcard

import kotlinx.coroutines.CoroutineDispatcher
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController

/**
 * Credit card scanner view model that leaves the base view model's fourth dependency at its default.
 *
 * @param configuration An instance of Credit Card Scanner UI configuration.
 * @param nativeConfiguration An instance of Credit Card detection configuration.
 * @param cardScanner An instance of the credit card scanner.
 * @param dispatcher The dispatcher handed to the base view model.
 * @param flashAvailable Whether the device has a camera flash, handed to the base view model.
 * @param beeper An instance of `SoundController` to control sounds played by the Scanner Screen.
 */
internal class DispatchedCardScanContract(
    configuration: CreditCardScannerScreenConfiguration,
    nativeConfiguration: CreditCardNativeConfiguration,
    cardScanner: CreditCardScanner,
    dispatcher: CoroutineDispatcher,
    flashAvailable: Boolean,
    beeper: SoundController,
) : CreditCardScannerViewModel(
    configuration,
    nativeConfiguration,
    cardScanner,
    dispatcher = dispatcher,
    flashAvailable = flashAvailable,
    beeper = beeper
)
