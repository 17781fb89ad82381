/*
 * Default ok-style converter that returns the given style unchanged.
 */
package camera.intro

internal object OkStyleIdentityMapper : (PolygonStyle) -> PolygonStyle {
    override fun invoke(it: PolygonStyle) = it
}
