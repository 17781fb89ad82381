package app.textpattern.screen

import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext

/** The text pattern screen's view model as the screen factory builds it. */
class TextPatternViewModel(
    configuration: TextPatternScannerScreenConfiguration,
    scanner: TextPatternScanner,
    backgroundDispatcher: CoroutineContext,
    hasFlashlight: Boolean,
    soundController: SoundController,
) : TextPatternScannerViewModel(
    configuration,
    scanner,
    dispatcher = backgroundDispatcher,
    keepScreenOn = hasFlashlight,
    beeper = soundController
)
