/*
 * Builds DefaultMrzScannerViewModel from the screen and native configurations and an MrzScanner.
 * It adds the background dispatcher, a device flash check and a new SoundControllerImpl.
 */
package app.scanner.di

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import androidx.lifecycle.ViewModel
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl
import dispatchers.DispatchersProvider
import app.mrz.scanner.DefaultMrzScannerViewModel

internal class MrzScreenFactory(
    val configuration: MrzScannerScreenConfiguration,
    val nativeConfiguration: MrzNativeConfiguration,
) {

    /**
     * The PackageManager FEATURE_CAMERA_FLASH check is read once here and passed as
     * initialPreviewEnabled. Each call also creates a separate SoundControllerImpl for its view
     * model.
     */
    fun createViewModel(
        configuration: MrzScannerScreenConfiguration,
        nativeConfiguration: MrzNativeConfiguration,
        scanner: MrzScanner,
        dispatchersProvider: DispatchersProvider,
        context: Context
    ): ViewModel =
        DefaultMrzScannerViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            mrzScanner = scanner,
            dispatcher = dispatchersProvider.background,
            initialPreviewEnabled = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            beeper = SoundControllerImpl(context),
        )
}
