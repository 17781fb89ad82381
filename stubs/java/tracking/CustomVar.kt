// Stand-in for the legacy analytics SDK (not served): a custom variable sent with a screen view.
package tracking

data class CustomVar(val index: Int, val name: String, val value: String)
