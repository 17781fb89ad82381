/*
 * Holds one parsed link element; the Builder gathers its parts call by call and build makes the
 * Link.
 */
package link

/**
 * A link element read from a token string by LinkParser: its tag, id, classes, href, text and attributes.
 */
data class Link(
    val tag: String,
    val id: String?,
    val classes: String?,
    val href: String?,
    val text: String?,
    val attributes: Map<String, String>,
) {
    class Builder {
        /**
         * Parts left unset build as the empty tag, null strings or an empty attribute map.
         */
        private var tag = ""
        private var id: String? = null
        private var classes: String? = null
        private var href: String? = null
        private var text: String? = null
        private var attributes: Map<String, String> = emptyMap()

        /**
         * Each setter returns this Builder for chaining; calling one again replaces the earlier
         * value.
         */
        fun tag(tag: String) = apply { this.tag = tag }

        fun id(id: String) = apply { this.id = id }

        fun classes(classes: String) = apply { this.classes = classes }

        fun href(href: String) = apply { this.href = href }

        fun text(text: String) = apply { this.text = text }

        fun attributes(attributes: Map<String, String>) = apply { this.attributes = attributes }

        fun build() = Link(tag, id, classes, href, text, attributes)
    }
}
