/*
 * Provides composition locals for native document-screen settings and animation metadata. TopBar
 * passes the values returned by config's title, cancelButton and cancelButtonIcon functions to
 * GalleroDynamicTopBar.
 */
package io.gallero.sdk.ui_v2.document.configuration

import app.ui.components.GalleroDynamicTopBar

import androidx.compose.runtime.compositionLocalOf

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * What the host app sets natively for the document screens, beside their JSON configuration
 * (nothing yet).
 */
class DocumentNativeConfiguration

val LocalDocumentNativeConfiguration = compositionLocalOf<DocumentNativeConfiguration?> {
    DocumentNativeConfiguration()
}

/**
 * Composables read by a provider get a new empty mutable map when no value is set.
 */
val LocalDocumentAnimationMetadata = compositionLocalOf<Map<String, Any>?> {
    mutableMapOf()
}

@Composable
internal fun TopBar(
    config: GalleroLocalTopBar,
    showCancelButton: Boolean = true,
    goBack: () -> Unit,
) {
    // When showCancelButton is false, the button is copied with visible = false rather than
    // dropped, so the bar still receives a button value.
    GalleroDynamicTopBar(
        modifier = Modifier.fillMaxWidth(),
        title = config.title.invoke(),
        backgroundColor = config.color,
        cancelButton = config.cancelButton.invoke().let { if (showCancelButton) it else it.copy(visible = false) },
        goBack = goBack,
        navBackIcon = config.cancelButtonIcon.invoke(),
        actions = config.actions,
    )
}
