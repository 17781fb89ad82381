package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The medical certificate screen's settings that its JSON cannot hold; the screen has none yet.
 */
@Parcelize
class MedicalCertificateScannerNativeConfiguration : Parcelable
