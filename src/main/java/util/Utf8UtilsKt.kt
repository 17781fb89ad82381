package util

/**
 * Returns the length in bytes that this string will use when encoded to UTF-8, without
 * allocating any objects in heap.
 */
fun String.utf8Length(): Int {
  var utf8Length = 0
  var i = 0
  while (i < this.length) {
    val c = this[i]
    if (c < '\u0080') {
      utf8Length++
      i++
    } else if (c < '\u0800') {
      utf8Length += 2
      i++
    } else if (c in '\uD800'..'\uDFFF') {
      // This is a surrogate pair of 4 bytes (2 chars input), or a lone surrogate counted as one '?' byte.
      val secondCharIndex = i + 1
      // Past the end of the string, c2 is Char.MIN_VALUE, which fails the low-surrogate test
      // below.
      val c2 = if (secondCharIndex < this.length) this[secondCharIndex] else Char.MIN_VALUE
      if (c <= '\uDBFF' && c2 in '\uDC00'..'\uDFFF') {
        utf8Length += 4
        // A valid pair advances i twice in total: U+1F600 is two chars and counts as 4 bytes.
        i++
      } else {
        // Single surrogate char (broken UTF-16) gets converted into a 1-byte '?' char.
        utf8Length++
      }
      i++
    } else {
      // Single 3-byte char.
      utf8Length += 3
      i++
    }
  }
  return utf8Length
}
