package l8

/**
 * What session replay knows of a captured view: whether it is masked, and its image type for image views.
 */
class ViewLight(val isMasked: Boolean?, val imageType: String?)
