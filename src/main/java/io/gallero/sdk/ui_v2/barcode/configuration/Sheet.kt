/*
 * Holds how the sheet of scanned barcodes is shown, how much of it stays visible when collapsed,
 * and its list button. It moves these between a map or JSONObject, a copy and JSON. The two enums
 * travel as their names through their own fromJson and toJson, and the button through
 * ButtonConfiguration.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The sheet holding the list of scanned barcodes.
 */
@Parcelize
data class Sheet(
    var mode: SheetMode = SheetMode.COLLAPSED_SHEET,
    var collapsedVisibleHeight: CollapsedVisibleHeight = CollapsedVisibleHeight.SMALL,
    var listButton: ButtonConfiguration = ButtonConfiguration(text = "?sheetListButton"),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        mode = if (source.containsKey("mode")) SheetMode.fromJson(source["mode"] as String) else SheetMode.COLLAPSED_SHEET,
        collapsedVisibleHeight = if (source.containsKey("collapsedVisibleHeight")) CollapsedVisibleHeight.fromJson(source["collapsedVisibleHeight"] as String) else CollapsedVisibleHeight.SMALL,
        listButton = if (source.containsKey("listButton")) ButtonConfiguration(source["listButton"] as Map<String, Any>) else ButtonConfiguration(text = "?sheetListButton"),
    )

    /**
     * In the map constructor, collapsedVisibleHeight goes through CollapsedVisibleHeight.fromJson,
     * that is valueOf: "LARGE" works, but "large" or an unknown name throws
     * IllegalArgumentException. listButton must be a map.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Enum constants are shared as they are; only listButton is cloned.
     */
    fun clone(): Sheet = Sheet(
        mode = mode,
        collapsedVisibleHeight = collapsedVisibleHeight,
        listButton = listButton.clone(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Both enums are written by name, the form their fromJson methods read.
        put("mode", mode.toJson())
        put("collapsedVisibleHeight", collapsedVisibleHeight.toJson())
        put("listButton", listButton.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): Sheet = Sheet()
    }
}
