package io.gallero.sdk.ui.configuration.json

import android.graphics.Color
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import camera.CameraModule
import camera.CameraPreviewMode
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/** The camera a screen opens, as its JSON configuration holds it. */
enum class JsonCameraModule { FRONT, BACK }

/** How the preview fills the camera view, as the JSON configuration holds it. */
enum class JsonCameraPreviewMode { FILL_IN, FIT_IN }

/** The orientation a screen is locked to, as the JSON configuration holds it. */
enum class JsonOrientationLockMode { NONE, PORTRAIT, LANDSCAPE }

/** A finder aspect ratio as the JSON configuration holds it. */
@Parcelize
data class JsonAspectRatio(val width: Double, val height: Double) : Parcelable

fun CameraModule.toJson(): JsonCameraModule = JsonCameraModule.valueOf(name)

fun JsonCameraModule.toSdk(): CameraModule = CameraModule.valueOf(name)

fun CameraPreviewMode.toJson(): JsonCameraPreviewMode = JsonCameraPreviewMode.valueOf(name)

fun JsonCameraPreviewMode.toSdk(): CameraPreviewMode = CameraPreviewMode.valueOf(name)

fun CameraOrientationMode.toJson(): JsonOrientationLockMode = JsonOrientationLockMode.valueOf(name)

/** Null for NONE: the screen then keeps the orientation it has. */
fun JsonOrientationLockMode.toSdk(): CameraOrientationMode? =
    CameraOrientationMode.values().firstOrNull { it.name == name }

fun AspectRatio.toJsonV1(): JsonAspectRatio = JsonAspectRatio(width, height)

fun JsonAspectRatio.toSdk(): AspectRatio = AspectRatio(width, height)

/** A colour as "#AARRGGBB". */
fun Int.toJsonColor(): String = String.format("#%08X", this)

/** The colour of a "#RRGGBB" or "#AARRGGBB" string. */
fun String.toColorInt(): Int = Color.parseColor(this)
