package io.gallero.sdk.ui.view.textpattern.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What one step scanned: the step's tag and the accepted text with its confidence.
 */
@Parcelize
data class TextPatternScannerStepResult(val tag: String, val text: String, val confidence: Double) : Parcelable
