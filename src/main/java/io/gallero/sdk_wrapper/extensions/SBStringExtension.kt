package io.gallero.sdk_wrapper.extensions

import android.net.Uri
import androidx.core.net.toUri

fun String?.toValidUriOrNull(): Uri? = when {
    isNullOrBlank() -> null
    startsWith("content:") || startsWith("file:") -> toUri()
    else -> "file:///$this".toUri()
}
