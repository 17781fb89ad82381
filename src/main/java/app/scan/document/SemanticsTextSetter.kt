package app.scan.document

import M1.i_2
import M1.v
import M1.y_2

/**
 * Calls Z with the text first, then h0; empty text is passed unchanged.
 */
fun applySemantics(text: String): y_2.() -> Unit = {
    v.Z(this, text)
    v.h0(this, i_2.b.a())
}
