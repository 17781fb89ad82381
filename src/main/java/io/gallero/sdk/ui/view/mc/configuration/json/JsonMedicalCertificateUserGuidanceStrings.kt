package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The hints the medical certificate screen shows, as its JSON holds them; a null one keeps the
 * default.
 */
@Parcelize
data class JsonMedicalCertificateUserGuidanceStrings(
    val cameraOpen: String? = null,
    val scanning: String? = null,
    val shouldDisplayIssue: String? = null,
    val capturing: String? = null,
    val processing: String? = null,
    val scanningFailed: String? = null,
) : Parcelable
