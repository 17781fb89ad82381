/*
 * Small helpers for the compose UI. They cover a monotonic millisecond clock and mappings from
 * angles to ImageRotation. They resolve localized text, where a "?" marker routes a string through
 * the theme's localization. They also throttle a Flow so values arriving too soon after an
 * emission are dropped.
 */
package app.ui.compose

import app.theme.LocalTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

internal fun currentTimeMillis(): Long {
    // Derived from the monotonic nanosecond clock, not wall time: 5_000_000_000 ns gives 5000.
    return System.nanoTime() / 1000000L
}

internal fun Double.toImageRotation(): ImageRotation {
    // Exact double match: -180.0 and 180.0 both give CLOCKWISE_180, while 270.0 or 45.0 give NONE.
    return when (this) {
        -180.0 -> ImageRotation.CLOCKWISE_180
        -90.0 -> ImageRotation.COUNTERCLOCKWISE_90
        90.0 -> ImageRotation.CLOCKWISE_90
        180.0 -> ImageRotation.CLOCKWISE_180
        else -> ImageRotation.NONE
    }
}

internal fun Int.degreesToImageRotation(): ImageRotation {
    // Only 90, 180 and 270 map; negative degrees and 360 give NONE.
    return when (this) {
        90 -> ImageRotation.CLOCKWISE_90
        180 -> ImageRotation.CLOCKWISE_180
        270 -> ImageRotation.COUNTERCLOCKWISE_90
        else -> ImageRotation.NONE
    }
}
@Composable
fun ButtonConfiguration.resolveButtonText(): String {
    val theme = LocalTheme.current
    // remember has no keys, so the result is computed once per composition and later text or theme
    // changes are not picked up.
    return remember {
        // Every "?" is stripped before lookup, so "?ok?" localizes the key "ok".
        if (text.contains("?")) {
            theme.localization.localize(text.replace("?", ""))
        } else {
            text
        }
    }
}

@Composable
fun StyledText.resolveStyledText(): String {
    val theme = LocalTheme.current
    // Unlike resolveButtonText, this is recomputed on every recomposition.
    return if (text.contains("?")) {
        theme.localization.localize(text.replace("?", ""))
    } else {
        text
    }
}
@Composable
@ReadOnlyComposable
fun String.resolveText(): String {
    val theme = LocalTheme.current
    return if (this.contains("?")) {
        theme.localization.localize(this.replace("?", ""))
    } else {
        this
    }
}
/**
 * With delayMillis 100 and values at 0, 50 and 120 ms, it emits at 0, drops 50 and emits 120.
 */
internal fun <T> Flow<T>.throttleLatest(delayMillis: Long): Flow<T> {
    // Starts as an already completed job, so the first value always passes.
    var delayJob: Job = Job().apply { complete() }
    val upstream = this
        .onCompletion {
            // stop a pending throttle window once the upstream flow ends
            delayJob.cancel()
        }
    return flow {
        coroutineScope {
            upstream.collect { value ->
                // values arriving while the throttle window is open are dropped
                if (delayJob.isActive) return@collect
                emit(value)
                delayJob = launch { delay(delayMillis) }
            }
        }
    }
}
