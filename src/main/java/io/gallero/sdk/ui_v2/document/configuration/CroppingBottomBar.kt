/*
 * Holds the detect, rotate and reset button settings of the cropping screen's bottom bar and
 * converts them to and from JSON. Each button falls back to a ButtonConfiguration carrying its own
 * text. These fallbacks appear both in the parameter list and in the map constructor, so the two
 * must be kept alike.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The cropping screen's bottom bar buttons.
 */
@Parcelize
data class CroppingBottomBar(
    var detectButton: ButtonConfiguration = ButtonConfiguration(text = "?croppingBottomBarDetectButton"),
    var rotateButton: ButtonConfiguration = ButtonConfiguration(text = "?croppingBottomBarRotateButton"),
    var resetButton: ButtonConfiguration = ButtonConfiguration(text = "?croppingBottomBarResetButton"),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        detectButton = if (source.containsKey("detectButton")) ButtonConfiguration(source["detectButton"] as Map<String, Any>) else ButtonConfiguration(text = "?croppingBottomBarDetectButton"),
        rotateButton = if (source.containsKey("rotateButton")) ButtonConfiguration(source["rotateButton"] as Map<String, Any>) else ButtonConfiguration(text = "?croppingBottomBarRotateButton"),
        resetButton = if (source.containsKey("resetButton")) ButtonConfiguration(source["resetButton"] as Map<String, Any>) else ButtonConfiguration(text = "?croppingBottomBarResetButton"),
    )

    /**
     * Delegates to the map constructor. For example, JSON with only a rotateButton object sets
     * that button and leaves detect and reset at their default texts.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Each button is copied through its own clone() rather than passed along.
     */
    fun clone(): CroppingBottomBar = CroppingBottomBar(
        detectButton = detectButton.clone(),
        rotateButton = rotateButton.clone(),
        resetButton = resetButton.clone(),
    )

    /**
     * Writes under the three keys that the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("detectButton", detectButton.toJson(config))
        put("rotateButton", rotateButton.toJson(config))
        put("resetButton", resetButton.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): CroppingBottomBar = CroppingBottomBar()
    }
}
