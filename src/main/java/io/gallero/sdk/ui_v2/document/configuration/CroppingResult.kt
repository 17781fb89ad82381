package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the cropping screen returns: the page it cropped, or the error that stopped it.
 */
@Parcelize
data class CroppingResult(
    val documentUuid: String,
    val pageUuid: String,
    val errorMessage: String? = null,
) : Parcelable
