package io.gallero.sdk.ui.view.edit.configuration.json

import android.os.Parcelable
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.parcelize.Parcelize

/**
 * The cropping screen's settings that its JSON cannot hold: the page to crop.
 */
@Parcelize
class CroppingNativeConfiguration(@JvmField var page: Page? = null) : Parcelable {
    fun setPage(value: Page?) { page = value }
}
