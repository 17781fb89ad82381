package io.gallero.sdk.ui.view.textpattern.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import kotlinx.parcelize.Parcelize

/**
 * The text pattern screen's settings that its JSON cannot hold: the cancel button's icon and the
 * classes of the step's callbacks (made anew by the screen); a null one is not set.
 */
@Parcelize
class TextPatternScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null,
    var cleanRecognitionResultCallback: Class<out TextPatternScannerStep.CleanRecognitionResultCallback>? = null,
    var validationCallback: Class<out TextPatternScannerStep.ValidationCallback>? = null,
) : Parcelable
