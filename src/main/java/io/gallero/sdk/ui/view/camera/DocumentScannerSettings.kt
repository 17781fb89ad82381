package io.gallero.sdk.ui.view.camera

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The toggles as the user left them when the document scanner closed; without a closing result,
 * the screen's defaults.
 */
@Parcelize
data class DocumentScannerSettings(
    val autoSnappingEnabled: Boolean = true,
    val multiPageEnabled: Boolean = false,
    val flashEnabled: Boolean = false,
) : Parcelable
