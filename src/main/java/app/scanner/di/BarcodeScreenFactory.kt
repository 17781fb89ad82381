/*
 * Builds the view models for three barcode modes: find-and-pick, multiple scanning and single
 * scanning. Each builder passes its screen and native configurations and the BarcodeScanner
 * through unchanged. It also adds three values worked out at call time: the background dispatcher,
 * whether the device declares a camera flash, and a new sound controller. The methods read no
 * shared state, so they can be called in any order, and every call returns a separate instance.
 */
package app.scanner.di

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import androidx.lifecycle.ViewModel
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl
import dispatchers.DispatchersProvider

internal class BarcodeScreenFactory(
    val configuration: BarcodeScannerScreenConfiguration,
    val nativeConfiguration: BarcodeNativeConfiguration,
) {

    /**
     * The flash flag comes only from PackageManager.hasSystemFeature(FEATURE_CAMERA_FLASH), so a
     * device that declares no flash gets false here. The result is typed as plain ViewModel.
     */
    fun createFindAndPickViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScanner: BarcodeScanner,
        dispatchersProvider: DispatchersProvider,
        context: Context
    ): ViewModel =
        FindAndPickUseCaseViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            scanner = barcodeScanner,
            dispatcher = dispatchersProvider.background,
            flashAvailable = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            beeper = SoundControllerImpl(context),
        )

    /**
     * Wired exactly like the find-and-pick builder, so a change to the shared arguments belongs in
     * all three builders to keep the modes consistent.
     */
    fun createMultipleScanningViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScanner: BarcodeScanner,
        dispatchersProvider: DispatchersProvider,
        context: Context
    ): ViewModel =
        MultipleScanningUseCaseViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            scanner = barcodeScanner,
            dispatcher = dispatchersProvider.background,
            flashAvailable = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            beeper = SoundControllerImpl(context),
        )

    /**
     * Each call makes its own SoundControllerImpl from the Context, as the other two modes do, so
     * no two view models built here share a sound controller.
     */
    fun createSingleScanningViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScanner: BarcodeScanner,
        dispatchersProvider: DispatchersProvider,
        context: Context
    ): ViewModel =
        SingleScanningUseCaseViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            scanner = barcodeScanner,
            dispatcher = dispatchersProvider.background,
            flashAvailable = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            beeper = SoundControllerImpl(context),
        )
}
