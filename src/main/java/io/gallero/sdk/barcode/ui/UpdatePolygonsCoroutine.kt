/*
 * Updates all barcode polygons concurrently by launching one coroutine per element in the given
 * scope, passing the element and its list index, then suspending until every update has finished.
 */
package io.gallero.sdk.barcode.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

private class UpdatePolygonsCoroutine(
    private val elements: List<BarcodePolygonsView.BarcodeElement>,
    private val view: BarcodePolygonsView
) {

    suspend fun invokeCoroutine(scope: CoroutineScope) {
        val jobs = ArrayList<Job>(elements.size)
        elements.forEachIndexed { index, element ->
            scope.launch { view.updatePolygon(element, index) }.also { jobs.add(it) }
        }
        // With an empty element list there are no jobs, so this returns at once.
        jobs.joinAll()
    }

}
