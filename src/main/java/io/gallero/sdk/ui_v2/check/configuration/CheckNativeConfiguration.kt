package io.gallero.sdk.ui_v2.check.configuration

/**
 * What the host app sets natively for the check screen, beside its JSON configuration: whether
 * scanning goes on after a result.
 */
class CheckNativeConfiguration(var enableContinuousScanning: Boolean = false)
