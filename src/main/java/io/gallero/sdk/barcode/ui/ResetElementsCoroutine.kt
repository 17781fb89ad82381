/*
 * Resets barcode elements one by one: each loses its view reference, and every animator it holds
 * is cancelled.
 */
package io.gallero.sdk.barcode.ui

import kotlinx.coroutines.CoroutineScope

private class ResetElementsCoroutine(private val elements: List<BarcodePolygonsView.BarcodeElement>) {

    suspend fun invokeCoroutine(scope: CoroutineScope) {
        elements.forEach { element ->
            element.view = null
            element.animators.forEach { animation ->
                animation.cancel()
            }
        }
    }

}
