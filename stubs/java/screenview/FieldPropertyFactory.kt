// Stand-in for the analytics SDK's screen view types (not served): where a screen view comes from.
package screenview

class FieldPropertyFactory {
    data class PageviewMetadata(val name: String, val version: String, val platform: String)
}
