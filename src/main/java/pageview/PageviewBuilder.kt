package pageview

/**
 * Builds the properties of a pageview from a screen view's title and custom variables.
 */
class PageviewBuilder {
    class Builder {
        private var title: String? = null
        private var customVariables: Map<String, Any> = emptyMap()

        fun setTitle(title: String) {
            this.title = title
        }

        fun setCustomVariables(customVariables: Map<String, Any>) {
            this.customVariables = customVariables
        }

        fun build(): PageviewProperties =
            PageviewProperties(title = title, customProperties = customVariables.mapValues { it.value.toString() })
    }
}
