/*
 * A layout callback that stores the root-relative bounds under previewRect, replacing the earlier
 * value.
 */
package app.scan.document

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

fun captureCoordinates(map: MutableMap<String, Any>): (LayoutCoordinates) -> Unit = { coordinates ->
        map["previewRect"] = coordinates.boundsInRoot()
    }
