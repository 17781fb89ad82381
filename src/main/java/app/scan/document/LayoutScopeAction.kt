/*
 * Builds a callback that passes each layout scope, with the captured items, to scope.h.
 */
package app.scan.document

import D1.W_2
import g2.y_2

fun applyLayoutScope(scope: y_2, items: List<*>): (W_2.a_2) -> Unit = { layoutScope ->
    scope.h(layoutScope, items)
}
