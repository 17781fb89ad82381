package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.utils.Event

/**
 * The document scanner's own navigation: closing with the snapped pages and the screen's settings.
 */
sealed class DocumentScannerNavigationEvent : Event {
    data class CloseSnapping(val pages: List<Page>, val settings: DocumentScannerSettings) : DocumentScannerNavigationEvent()
}
