package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The hints the check screen shows, as its JSON holds them; a null one keeps the default.
 */
@Parcelize
data class JsonCheckUserGuidanceStrings(
    val startScanning: String? = null,
    val scanning: String? = null,
    val shouldDisplayIssue: String? = null,
    val processing: String? = null,
    val capturing: String? = null,
) : Parcelable
