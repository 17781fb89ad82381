package interaction

/**
 * An element an interaction hit: its tag or class name, id, classes and text.
 */
data class Node(
    val nodeName: String,
    val id: String? = null,
    val classes: List<String> = emptyList(),
    val text: String? = null,
) {
    /**
     * The element in selector form, for example "button#buy.primary".
     */
    fun toSelector(): String =
        nodeName + (id?.let { "#$it" } ?: "") + classes.joinToString("") { ".$it" }
}

/**
 * What a tapped notification showed.
 */
data class NotificationProperties(
    val title: String?,
    val body: String?,
    val channel: String?,
    val action: String?,
    val componentName: String?,
)
