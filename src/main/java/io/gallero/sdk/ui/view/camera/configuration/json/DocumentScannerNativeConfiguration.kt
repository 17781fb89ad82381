package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The document scanner's settings that its JSON cannot hold. */
@Parcelize
class DocumentScannerNativeConfiguration(
    @JvmField var shutterSoundEnabled: Boolean? = null,
    @JvmField var hardwareSnapButton: Int? = null,
) : Parcelable
