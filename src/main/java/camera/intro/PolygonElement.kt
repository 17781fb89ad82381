package camera.intro

internal class PolygonElement(defaultStyle: PolygonStyle) {

    var normalStyle = defaultStyle
    var activeStyle = defaultStyle
    var closed: Boolean = false
    var filled: Boolean = false
    var handles: List<Any> = emptyList()

    var coordinates = createDefaultCorners()
        private set
    var transformedCoordinates = createDefaultCorners()
        private set

    var extras: List<Any> = emptyList()

    /**
     * Flat x,y pairs of the unit square: (0,0), (1,0), (1,1), (0,1). Each call builds a new array,
     * so the two coordinate arrays never share storage.
     */
    fun createDefaultCorners() = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

    /**
     * Styles, closed, filled and extras keep their values.
     */
    fun reset() {
        coordinates = createDefaultCorners()
        transformedCoordinates = createDefaultCorners()
        handles = listOf()
    }
}
