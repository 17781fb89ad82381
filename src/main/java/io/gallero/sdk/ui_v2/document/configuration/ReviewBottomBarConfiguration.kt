/*
 * Holds the six buttons of the review screen's bottom bar: add, retake, crop, rotate, delete and
 * submit. Each button is read from a nested map under its own key. When the key is missing, it
 * takes the default button, whose text is that button's own "?reviewBottomBar..." string. The JSON
 * constructor first converts to a map. clone replaces each button with its own clone, and toJson
 * writes the six buttons under the same keys with the given config.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The review screen's bottom bar buttons.
 */
@Parcelize
data class ReviewBottomBarConfiguration(
    var addButton: ButtonConfiguration = ButtonConfiguration(text = "?reviewBottomBarAddButton"),
    var retakeButton: ButtonConfiguration = ButtonConfiguration(text = "?reviewBottomBarRetakeButton"),
    var cropButton: ButtonConfiguration = ButtonConfiguration(text = "?reviewBottomBarCropButton"),
    var rotateButton: ButtonConfiguration = ButtonConfiguration(text = "?reviewBottomBarRotateButton"),
    var deleteButton: ButtonConfiguration = ButtonConfiguration(text = "?reviewBottomBarDeleteButton"),
    var submitButton: ButtonConfiguration = ButtonConfiguration(text = "?reviewBottomBarSubmitButton"),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        addButton = if (source.containsKey("addButton")) ButtonConfiguration(source["addButton"] as Map<String, Any>) else ButtonConfiguration(text = "?reviewBottomBarAddButton"),
        retakeButton = if (source.containsKey("retakeButton")) ButtonConfiguration(source["retakeButton"] as Map<String, Any>) else ButtonConfiguration(text = "?reviewBottomBarRetakeButton"),
        cropButton = if (source.containsKey("cropButton")) ButtonConfiguration(source["cropButton"] as Map<String, Any>) else ButtonConfiguration(text = "?reviewBottomBarCropButton"),
        rotateButton = if (source.containsKey("rotateButton")) ButtonConfiguration(source["rotateButton"] as Map<String, Any>) else ButtonConfiguration(text = "?reviewBottomBarRotateButton"),
        deleteButton = if (source.containsKey("deleteButton")) ButtonConfiguration(source["deleteButton"] as Map<String, Any>) else ButtonConfiguration(text = "?reviewBottomBarDeleteButton"),
        submitButton = if (source.containsKey("submitButton")) ButtonConfiguration(source["submitButton"] as Map<String, Any>) else ButtonConfiguration(text = "?reviewBottomBarSubmitButton"),
    )

    /**
     * Goes through JsonConverter.toMap, so a JSON object and a map with the same keys build the
     * same buttons.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Each of the six buttons is replaced by its own clone in the copy.
     */
    fun clone(): ReviewBottomBarConfiguration = ReviewBottomBarConfiguration(
        addButton = addButton.clone(),
        retakeButton = retakeButton.clone(),
        cropButton = cropButton.clone(),
        rotateButton = rotateButton.clone(),
        deleteButton = deleteButton.clone(),
        submitButton = submitButton.clone(),
    )

    /**
     * Writes the buttons under the keys the map constructor reads, passing the same config to
     * each.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("addButton", addButton.toJson(config))
        put("retakeButton", retakeButton.toJson(config))
        put("cropButton", cropButton.toJson(config))
        put("rotateButton", rotateButton.toJson(config))
        put("deleteButton", deleteButton.toJson(config))
        put("submitButton", submitButton.toJson(config))
    }

    /**
     * default() gives the all-defaults bar, the same one a map with none of the six keys produces.
     */
    companion object {
        @JvmStatic
        fun default(): ReviewBottomBarConfiguration = ReviewBottomBarConfiguration()
    }
}
