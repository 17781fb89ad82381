package io.gallero.sdk.flutter.utils

import android.content.Context

/**
 * Flutter measures in logical pixels (dp); Android views in physical pixels.
 */
fun convertDpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

@JvmName("convertDpToPxOf")
fun Context.convertDpToPx(dp: Float): Float = convertDpToPx(this, dp)

fun convertPxToDp(context: Context, px: Int): Float = px / context.resources.displayMetrics.density
