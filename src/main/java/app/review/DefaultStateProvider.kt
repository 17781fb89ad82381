/*
 * Singleton supplier that returns the auto-mirrored filled back arrow, which flips in
 * right-to-left layouts.
 */
package app.review

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.graphics.vector.ImageVector

object DefaultStateProvider : () -> ImageVector {
    override fun invoke(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack
}
