/*
 * Runs as an async block that hands the polygon state to syncPolygonPoints, which writes the
 * target points and retargets the springs.
 */
package camera.intro

import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.CoroutineScope

internal class PolygonViewLayoutUpdater(
    private val polygonElem: PolygonState,
    private val view: PolygonViewHelper,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        syncPolygonPoints(
            polygonElem,
            view
        )
    }
}
