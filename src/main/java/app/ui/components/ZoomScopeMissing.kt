/*
 * Default factory for LocalZoomScope that throws whenever no zoom scope is provided.
 */
package app.ui.components

class ZoomScopeMissing private constructor() : () -> ZoomScope {

    override fun invoke(): ZoomScope =
        throw IllegalStateException("No GalleroZoomElementScope provided")

    companion object {
        val instance = ZoomScopeMissing()
    }
}
