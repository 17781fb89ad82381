package torlarix

import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.vin.TorlaRix
import kotlin.coroutines.CoroutineContext

/** The VIN screen's view model as the screen factory builds it. */
class TorlaRixViewModel(
    configuration: TorlaRixScreenConfiguration,
    scanner: TorlaRix,
    backgroundDispatcher: CoroutineContext,
    hasFlashlight: Boolean,
    soundController: SoundController,
) : TorlaRixViewModel2(
    configuration,
    scanner,
    dispatcher = backgroundDispatcher,
    initialPreviewEnabled = hasFlashlight,
    beeper = soundController
)
