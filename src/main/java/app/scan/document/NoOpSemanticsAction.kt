package app.scan.document

import M1.y_2

/**
 * Leaves the receiver untouched; usable wherever a semantics block is required.
 */
val noOpSemantics: y_2.() -> Unit = { }
