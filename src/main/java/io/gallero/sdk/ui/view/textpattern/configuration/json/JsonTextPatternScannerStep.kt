package io.gallero.sdk.ui.view.textpattern.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import kotlinx.parcelize.Parcelize

/**
 * A text pattern step as the screen's JSON holds it; a null field keeps the step's default.
 */
@Parcelize
class JsonTextPatternScannerStep(
    var tag: String? = null,
    var guidanceText: String? = null,
    var significantShakeDelay: Long? = null,
    var unzoomedFinderHeight: Float? = null,
    var preferredZoom: Float? = null,
    var aspectRatio: JsonAspectRatio? = null,
) : Parcelable
