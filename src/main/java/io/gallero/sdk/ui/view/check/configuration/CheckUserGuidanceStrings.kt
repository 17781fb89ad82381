package io.gallero.sdk.ui.view.check.configuration

/**
 * The hints the check screen shows while it waits, scans, captures and processes.
 */
data class CheckUserGuidanceStrings(
    val startScanning: String? = null,
    val scanning: String? = null,
    val capturing: String? = null,
    val processing: String? = null,
)
