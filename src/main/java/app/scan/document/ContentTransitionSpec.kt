/*
 * Defines an AnimatedContent transition in which the new content fades in while the old fades out,
 * both over 250 milliseconds and at the same time.
 */
package app.scan.document

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

internal fun AnimatedContentTransitionScope<*>.buildContentTransitionSpec(): ContentTransform =
    fadeIn(tween(250)) togetherWith fadeOut(tween(250))
