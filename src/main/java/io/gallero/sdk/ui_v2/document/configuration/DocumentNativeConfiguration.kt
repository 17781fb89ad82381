package io.gallero.sdk.ui_v2.document.configuration

import app.ui.components.GalleroDynamicTopBar

import runtime.compositionLocalOf

import androidx.compose.foundation.layout.h
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Readers with no provider above them get a new default configuration.
 */
val LocalDocumentNativeConfiguration = compositionLocalOf<DocumentNativeConfiguration?> {
    DocumentNativeConfiguration()
}

/**
 * Readers with no provider above them get an empty map.
 */
val LocalDocumentAnimationMetadata = compositionLocalOf<Map<String, Any>?> {
    mutableMapOf()
}

/**
 * The cancel action is passed straight to goBack. The button is shown unless the caller turns it
 * off.
 */
@Composable
internal fun TopBar(
    config: GalleroLocalTopBar,
    showCancelButton: Boolean = true,
    goBack: () -> Unit,
) {
    GalleroDynamicTopBar(
        modifier = Modifier.h(),
        title = config.title.invoke(),
        color = config.color,
        showCancelButton = showCancelButton,
        cancelButton = config.cancelButton.invoke(),
        onCancel = { goBack.invoke() },
        cancelButtonIcon = config.cancelButtonIcon.invoke(),
        actions = config.actions,
    )
}
