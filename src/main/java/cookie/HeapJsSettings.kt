/*
 * Holds a cookie domain with a path and secure flag, which default to the root path and secure.
 */
package cookie

data class HeapJsSettings(
  val domain: String,
  val path: String = "/",
  val isSecure: Boolean = true
)
