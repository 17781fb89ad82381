package app.camera

/**
 * Default float callback; the received value is simply ignored here.
 */
class FloatValueHandler : (Float) -> Unit {
  override fun invoke(value: Float) {
    // Default no-op callback
  }
}
