/*
 * Optional hooks an overlay implements to initialize in composition, react to changed points, and
 * draw below or above each polygon path; all default to nothing.
 */
package camera.intro

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

internal interface PolygonOverlay {

    @Composable
    fun Init() = Unit
    fun onPointsChanged(points: FloatArray) = Unit
    fun DrawScope.drawBelow(path: Path, polygonIndex: Int, polygonCount: Int) = Unit
    fun DrawScope.drawAbove(path: Path, polygonIndex: Int, polygonCount: Int) = Unit

    /**
     * Lets callers without a DrawScope receiver invoke the extension hook.
     */
    fun drawBelowInScope(scope: DrawScope, path: Path, polygonIndex: Int, polygonCount: Int) {
        scope.drawBelow(path, polygonIndex, polygonCount)
    }

    fun drawAboveInScope(scope: DrawScope, path: Path, polygonIndex: Int, polygonCount: Int) {
        scope.drawAbove(path, polygonIndex, polygonCount)
    }
}
