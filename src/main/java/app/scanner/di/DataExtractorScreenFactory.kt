/*
 * Builds ConfiguredDocumentDataExtractorViewModel for the document data extraction screen. Its
 * native settings arrive as a NativeConfigHolder rather than a dedicated native configuration
 * type, and the DocumentDataExtractor is handed over under the cardScanner parameter.
 */
package app.scanner.di

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import androidx.lifecycle.ViewModel
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.util.snap.SoundControllerImpl
import dispatchers.DispatchersProvider
import config.NativeConfigHolder
import documentdata.screen.ConfiguredDocumentDataExtractorViewModel

internal class DataExtractorScreenFactory(
    val configuration: DocumentDataExtractorScreenConfiguration,
    val nativeConfiguration: NativeConfigHolder,
) {

    /**
     * Only the background dispatcher is taken from the provider. The PackageManager flash check
     * and a new SoundControllerImpl are worked out from the given Context on every call.
     */
    fun createViewModel(
        configuration: DocumentDataExtractorScreenConfiguration,
        nativeConfiguration: NativeConfigHolder,
        dataExtractor: DocumentDataExtractor,
        dispatchersProvider: DispatchersProvider,
        context: Context
    ): ViewModel =
        ConfiguredDocumentDataExtractorViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            cardScanner = dataExtractor,
            dispatcher = dispatchersProvider.background,
            snappingEnabled = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            beeper = SoundControllerImpl(context),
        )
}
