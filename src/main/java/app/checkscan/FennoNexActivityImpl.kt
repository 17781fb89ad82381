package app.checkscan

import kotlinx.coroutines.CoroutineDispatcher
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import app.sensor.ShakePredicate

/**
 * Check scanner view model that leaves the optional fourth dependency at its default.
 */
internal class FennoNexActivityImpl(
    configuration: FennoNexScreenConfiguration,
    nativeConfiguration: CheckNativeConfiguration,
    fennoNex: FennoNex,
    dispatcher: CoroutineDispatcher,
    flashAvailable: Boolean,
    beeper: SoundController,
    shakePredicate: ShakePredicate
) : FennoNexViewModel(
    configuration,
    nativeConfiguration,
    fennoNex,
    backgroundDispatcher = dispatcher,
    flashAvailable = flashAvailable,
    beeper = beeper,
    shakePredicate = shakePredicate
)
