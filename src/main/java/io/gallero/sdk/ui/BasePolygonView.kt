package io.gallero.sdk.ui

/**
 * Marks the views that draw detected polygons over the camera preview, so camera views can find
 * and fit them.
 */
interface BasePolygonView
