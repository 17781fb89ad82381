package io.gallero.sdk.ui_v2.mrz.configuration

import androidx.compose.runtime.compositionLocalOf

/**
 * Readers get a default MrzNativeConfiguration when no ancestor provides one.
 */
val LocalMrzNativeConfiguration = compositionLocalOf { MrzNativeConfiguration() }

/**
 * What the host app sets natively for the MRZ screen, beside its JSON configuration (nothing yet).
 */
class MrzNativeConfiguration
