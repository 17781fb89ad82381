/*
 * Builds TorlaRixViewModel from its screen configuration and a TorlaRix scanner, using the same
 * argument names as the text pattern factory.
 */
package app.scanner.di

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import androidx.lifecycle.ViewModel
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl
import io.gallero.sdk.vin.TorlaRix
import dispatchers.DispatchersProvider
import torlarix.TorlaRixViewModel

internal class VinScreenFactory(
    val configuration: TorlaRixScreenConfiguration,
) {

    /**
     * Each call checks the flash once and creates a separate SoundControllerImpl. Only the
     * background dispatcher is taken from the provider.
     */
    fun createViewModel(
        configuration: TorlaRixScreenConfiguration,
        scanner: TorlaRix,
        dispatchersProvider: DispatchersProvider,
        context: Context
    ): ViewModel =
        TorlaRixViewModel(
            configuration = configuration,
            scanner = scanner,
            backgroundDispatcher = dispatchersProvider.background,
            hasFlashlight = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            soundController = SoundControllerImpl(context),
        )
}
