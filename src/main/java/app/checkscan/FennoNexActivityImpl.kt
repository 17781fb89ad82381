package app.checkscan

import Wf.i_2
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import shake.ShakePredicate

/**
 * Check scanner view model that leaves the optional fourth dependency at its default.
 */
internal class FennoNexActivityImpl(
    configuration: FennoNexScreenConfiguration,
    nativeConfiguration: CheckNativeConfiguration,
    fennoNex: FennoNex,
    dispatcher: i_2,
    mustKeepScanning: Boolean,
    beeper: SoundController,
    shakePredicate: ShakePredicate
) : FennoNexViewModel(
    configuration,
    nativeConfiguration,
    fennoNex,
    dispatcher = dispatcher,
    mustKeepScanning = mustKeepScanning,
    beeper = beeper,
    shakeController = shakePredicate
)
