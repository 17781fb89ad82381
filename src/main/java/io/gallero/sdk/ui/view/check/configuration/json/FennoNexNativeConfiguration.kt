package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The check screen's settings that its JSON cannot hold; the screen has none yet.
 */
@Parcelize
class FennoNexNativeConfiguration : Parcelable
