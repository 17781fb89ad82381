package app.flow

// Array factory that never supplies an array
object NullProvider : () -> Nothing? {
    /**
     * Typed Nothing? so one object fits any nullable array-factory type.
     */
    override fun invoke(): Nothing? = null
}
