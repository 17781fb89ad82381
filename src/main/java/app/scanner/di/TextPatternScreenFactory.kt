/*
 * Builds TextPatternViewModel from its screen configuration and a TextPatternScanner. Unlike the
 * barcode, check, data extractor and Mrz factories, it takes no native configuration.
 */
package app.scanner.di

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import androidx.lifecycle.ViewModel
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl
import dispatchers.DispatchersProvider
import app.textpattern.screen.TextPatternViewModel

internal class TextPatternScreenFactory(
    val configuration: TextPatternScannerScreenConfiguration,
) {

    /**
     * hasFlashlight comes from PackageManager's FEATURE_CAMERA_FLASH check at build time, and the
     * sound controller is a new SoundControllerImpl for this view model alone.
     */
    fun createViewModel(
        configuration: TextPatternScannerScreenConfiguration,
        scanner: TextPatternScanner,
        dispatchersProvider: DispatchersProvider,
        context: Context
    ): ViewModel =
        TextPatternViewModel(
            configuration = configuration,
            scanner = scanner,
            backgroundDispatcher = dispatchersProvider.background,
            hasFlashlight = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            soundController = SoundControllerImpl(context),
        )
}
