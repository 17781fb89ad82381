/*
 * Supplies a constant zero offset as a reusable function object.
 */
package app.ui.pageviewer

import androidx.compose.ui.geometry.Offset

object DefaultOffsetProvider : () -> Offset {

    override fun invoke(): Offset {
        return Offset.Zero
    }

}
