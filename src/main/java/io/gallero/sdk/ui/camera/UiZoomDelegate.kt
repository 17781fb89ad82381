package io.gallero.sdk.ui.camera

/**
 * A view that follows the zoom level a zooming finder shows.
 */
interface UiZoomDelegate {
    fun setUiZoomLevel(zoomLevel: Float)
}
