package camera

/**
 * Paths (or file URIs) of the images the mock camera shows as preview frames and returns as taken
 * pictures.
 */
interface ResourceProvider {
    val frameImagePath: String
    val capturedImagePath: String?
}
