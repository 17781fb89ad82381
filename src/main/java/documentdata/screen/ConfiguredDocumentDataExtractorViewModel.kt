/*
 * Subclasses DocumentDataExtractorViewModel, passing configuration, native configuration and
 * scanner by position and the rest by name.
 */
package documentdata.screen

import config.NativeConfigHolder
import kotlin.coroutines.CoroutineContext as Dispatcher
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.util.snap.SoundController

/**
 * snappingEnabled is forwarded as the parent's previewEnabled argument, and every other parameter
 * keeps its name.
 */
class ConfiguredDocumentDataExtractorViewModel(
    configuration: DocumentDataExtractorScreenConfiguration,
    nativeConfiguration: NativeConfigHolder,
    cardScanner: DocumentDataExtractor,
    dispatcher: Dispatcher,
    snappingEnabled: Boolean,
    beeper: SoundController) : DocumentDataExtractorViewModel(
    configuration,
    nativeConfiguration,
    cardScanner,
    // the fourth parameter keeps its default value
    dispatcher = dispatcher,
    previewEnabled = snappingEnabled,
    beeper = beeper)
