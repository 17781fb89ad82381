/*
 * Turns the argument map of a Flutter method call into SDK UI configuration objects. The cropping
 * configuration is built from a page object converted with toPage. An orientation string becomes
 * an OrientationMode. The remaining entries are handed to ObjectMapper.map. Both scanner
 * configurations instead re-serialize the whole map to a JSON string and parse it with their own
 * fromJson.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.gallero.sdk.flutter.utils.ObjectMapper
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException

/**
 * Returns null when the key is absent or its value is neither "LANDSCAPE" nor "PORTRAIT". The key
 * is removed whenever present, even with an unrecognized value.
 */
private fun checkOrientationParam(call: MethodCall, arguments: HashMap<String, Any>): OrientationMode? {
    var orientationLockMode: OrientationMode? = null
    if (call.hasArgument("orientationLockMode")) {
        // Matching is exact, so "landscape" leaves the result null.
        if (arguments["orientationLockMode"] == "LANDSCAPE") {
            orientationLockMode = OrientationMode.LANDSCAPE
        } else if (arguments["orientationLockMode"] == "PORTRAIT") {
            orientationLockMode = OrientationMode.PORTRAIT
        }
        // As we don't map that value at the end just remove it
        arguments.remove("orientationLockMode")
    }
    return orientationLockMode
}


@Throws(IllegalAccessException::class, InvocationTargetException::class)
fun readCroppingConfiguration(
    call: MethodCall,
    gson: Gson,
): CroppingConfiguration {
    // This is a cast, not a copy, so the removals below also change the call's own arguments.
    val arguments = call.arguments as HashMap<String, Any>

    // A missing or null page stops here with IllegalArgumentException before any configuration is
    // built.
    val pageObject = call.argument<HashMap<String, Any?>>("page") ?: throw java.lang.IllegalArgumentException("Page object is not set")

    val page: Page = pageObject.toPage(gson)

    val croppingConfiguration = CroppingConfiguration(page)

    // The page is removed only after it has been converted, so ObjectMapper never receives it.
    arguments.remove("page")

    val orientationLockMode = checkOrientationParam(call, arguments)

    // An absent or unrecognized orientation keeps the configuration's own default.
    if (orientationLockMode != null) {
        croppingConfiguration.setOrientationLockMode(orientationLockMode)
    }
    // At this point only keys other than page and orientationLockMode remain.
    ObjectMapper.map(arguments, croppingConfiguration)

    return croppingConfiguration
}

fun readDocumentScannerConfiguration(call: MethodCall, activity: Activity): DocumentScannerConfiguration {

    val arguments = call.arguments as HashMap<String, Any>

    // JSONObject also converts nested maps and lists, so fromJson receives the full argument tree.
    return DocumentScannerConfiguration.fromJson(JSONObject(arguments).toString())

}

fun readFinderDocumentScannerConfiguration(
    call: MethodCall,
    activity: Activity
): FinderDocumentScannerConfiguration {

    val arguments = call.arguments as HashMap<String, Any>

    return FinderDocumentScannerConfiguration.fromJson(JSONObject(arguments).toString())

}
