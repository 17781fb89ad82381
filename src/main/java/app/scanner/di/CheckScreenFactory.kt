/*
 * Builds the check scanning view model, FennoNexActivityImpl, from the screen and native
 * configurations and a FennoNex scanner. Besides the background dispatcher, the flash check and a
 * new sound controller, it also builds a ShakePredicate from the same Context.
 */
package app.scanner.di

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import androidx.lifecycle.ViewModel
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl
import dispatchers.DispatchersProvider
import app.checkscan.FennoNexActivityImpl
import app.sensor.ShakePredicate

internal class CheckScreenFactory(
    val configuration: FennoNexScreenConfiguration,
    val nativeConfiguration: CheckNativeConfiguration,
) {

    /**
     * Each call creates fresh ShakePredicate and SoundControllerImpl instances, so two view models
     * built here never share them. The flash flag is read from PackageManager once, when the view
     * model is built.
     */
    fun createViewModel(
        configuration: FennoNexScreenConfiguration,
        nativeConfiguration: CheckNativeConfiguration,
        scanner: FennoNex,
        dispatchersProvider: DispatchersProvider,
        context: Context
    ): ViewModel =
        FennoNexActivityImpl(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            fennoNex = scanner,
            dispatcher = dispatchersProvider.background,
            flashAvailable = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            beeper = SoundControllerImpl(context),
            shakePredicate = ShakePredicate(context),
        )
}
