/*
 * Recomputes the error style by passing the given base style through the converter, then stores
 * the result on the polygon state in place of any earlier value.
 */
package camera.intro

import kotlinx.coroutines.CoroutineScope

internal class ErrorStyleUpdater(
    private val strokeAndFillColorConverterError: (PolygonStyle) -> PolygonStyle,
    private val normalStateStyle: PolygonStyle,
    private val polygonElem: PolygonState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        polygonElem.errorStyle = strokeAndFillColorConverterError(normalStateStyle)
    }
}
