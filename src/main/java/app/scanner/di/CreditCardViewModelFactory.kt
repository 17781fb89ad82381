/*
 * Builds the credit-card scanning view model, a DispatchedCardScanContract, from screen and native
 * configuration, a card scanner, a dispatcher provider and an Android context. The context
 * supplies the device-specific parts: whether the camera has a flash, read from the package
 * manager's system features, and the sound controller used as the beeper.
 */
package app.scanner.di

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import app.creditcard.DispatchedCardScanContract
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl
import dispatchers.DispatchersProvider

/**
 * The two constructor properties are public, but createViewModel reads only its own parameters.
 */
class CreditCardViewModelFactory(
    val configuration: CreditCardScannerScreenConfiguration,
    val nativeConfiguration: CreditCardNativeConfiguration
) {
    /**
     * Each call creates a new SoundControllerImpl, and the scanner gets the background dispatcher.
     */
    fun createViewModel(
        configuration: CreditCardScannerScreenConfiguration,
        nativeConfiguration: CreditCardNativeConfiguration,
        scanner: CreditCardScanner,
        dispatchersProvider: DispatchersProvider,
        context: Context
    ): ViewModel = DispatchedCardScanContract(
        configuration = configuration,
        nativeConfiguration = nativeConfiguration,
        cardScanner = scanner,
        dispatcher = dispatchersProvider.background,
        flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
        beeper = SoundControllerImpl(context),
    )
}
