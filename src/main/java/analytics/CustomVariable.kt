package analytics

/**
 * A custom variable sent with a screenview, in the column given by index.
 */
class CustomVariable(val index: Int, val name: String, val value: String) {
  /**
   * The variable as the property Heap stores with the screenview.
   */
  internal fun toHeapProperty(): Pair<String, String> = name to value
}
