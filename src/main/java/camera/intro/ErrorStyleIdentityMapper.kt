/*
 * Default error-style converter that returns the given style unchanged.
 */
package camera.intro

internal object ErrorStyleIdentityMapper : (PolygonStyle) -> PolygonStyle {
    override fun invoke(it: PolygonStyle) = it
}
