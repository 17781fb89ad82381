package com.solraren.flutter.infrastructure.core

import android.view.View
import text.StringHelper

/**
 * We need a TVP for the FlutterView, the goal here is to create a TVP like "{parentTVP}>FlutterView:eq(0)" to target the Flutter View
 */
internal class TargetViewPathCreator {
    private val flutterTVPSeparator = "|flutter|"

    fun create(
        flutterRenderView: View,
        nativeViewPath: String,
    ): String {
        // Uses the class's simple name with index 0, e.g. ">FlutterView:eq(0)".
        val flutterViewTVP = ">${flutterRenderView.javaClass.simpleName}:eq(0)"
        // The separator is added after the whole joined path, so the result always ends with
        // "|flutter|".
        return StringHelper.appendPath(nativeViewPath, flutterViewTVP) + flutterTVPSeparator
    }
}
