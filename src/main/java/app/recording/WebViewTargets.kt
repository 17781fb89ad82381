package app.recording

import interaction.Node

/**
 * The target element of a web view interaction: the last element of its hierarchy ("a > b"),
 * written as tag, "#id" and ".class" parts. Null when the hierarchy holds no element.
 */
internal fun parseWebViewTarget(hierarchy: String, targetText: String?): Node? {
    val last = hierarchy.split('>').map { it.trim() }.lastOrNull { it.isNotEmpty() } ?: return null
    val name = last.takeWhile { it != '#' && it != '.' }
    if (name.isEmpty()) return null
    var id: String? = null
    val classes = mutableListOf<String>()
    Regex("([#.])([^#.]+)").findAll(last.substring(name.length)).forEach {
        if (it.groupValues[1] == "#") id = it.groupValues[2] else classes.add(it.groupValues[2])
    }
    return Node(name, id, classes, targetText)
}
