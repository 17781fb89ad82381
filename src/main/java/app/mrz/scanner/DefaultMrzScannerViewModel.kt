/*
 * Supplies a concrete, instantiable view model for the MRZ scanner screen by handing every
 * constructor argument unchanged to the abstract base class and adding nothing of its own.
 */
package app.mrz.scanner

import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext

/**
 * cameraConfiguration is left at its default, so camera settings come from the screen
 * configuration.
 */
class DefaultMrzScannerViewModel(
    configuration: MrzScannerScreenConfiguration,
    nativeConfiguration: MrzNativeConfiguration,
    mrzScanner: MrzScanner,
    dispatcher: CoroutineContext,
    initialPreviewEnabled: Boolean,
    beeper: SoundController,
) : MrzScannerViewModel(
    configuration = configuration,
    nativeConfiguration = nativeConfiguration,
    mrzScanner = mrzScanner,
    dispatcher = dispatcher,
    initialPreviewEnabled = initialPreviewEnabled,
    beeper = beeper,
)
