/*
 * Default move callback for the reorderable grid state; discards every move.
 */
package app.ui.pageviewer

internal object NoOpMoveListener {
    fun ignoreMove(from: Int, to: Int) = Unit
}
