package util

private val hexColor = Regex("^#([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})$")

/** A colour written as "#RRGGBB" or as eight hex digits after "#". */
val String.isHex: Boolean
    get() = hexColor.matches(this)

/** A colour with an alpha part: "#" and eight hex digits. */
val String.isArgbHex: Boolean
    get() = isHex && length == 9
