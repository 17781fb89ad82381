package app.scan.document

import M1.y_2

/**
 * Leaves the y_2 receiver unchanged; nothing is cleared here.
 */
val clearSemantics: y_2.() -> Unit = {
}
