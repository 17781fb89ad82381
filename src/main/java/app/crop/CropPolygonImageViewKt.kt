/*
 * Shows a bitmap in an inflated Android view where the user edits a crop polygon, and keeps that
 * view and a CroppingState in sync both ways. Changes to the state's rotation, polygon and lines
 * reach the view through keyed LaunchedEffects. A drag listener writes the edited points back
 * through CroppingState.update when a drag ends. The view and its two children are built once and
 * shared by every effect.
 */
package app.crop

import android.graphics.Bitmap
import android.graphics.PointF
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.cropping.R
import io.gallero.sdk.ui.EditPolygonImageView
import io.gallero.sdk.ui.MagnifierView

@Composable
fun CropPolygonImageView(
    modifier: Modifier = Modifier,
    croppingState: CroppingState,
    imageState: State<Bitmap?>,
    edgeColor: Color = Color.White,
    edgeColorOnLine: Color = Color.White,
    anchorPointsColor: Color = Color.White,
) {
    val inEditMode = LocalInspectionMode.current
    val localView = LocalContext.current

    // In edit mode a plain placeholder layout is used, so the view lookups below yield null
    val imageViews = remember {
        val view = if (inEditMode) {
            FrameLayout(localView)
        } else {
            // Inflated with no parent, so the layout is attached only when AndroidView returns it
            // from its factory.
            LayoutInflater.from(localView).inflate(R.layout.crop_polygon_image_view, null, false)
        }
        val polygon = view.findViewById<EditPolygonImageView>(R.id.polygon_image)
        val magnifierView = view.findViewById<MagnifierView>(R.id.magnifier)
        Pair(view, polygon to magnifierView)
    }

    val root = imageViews.first
    val polygon = imageViews.second.first
    val magnifier = imageViews.second.second

    val rotation by croppingState.rotation.collectAsState()
    // The turn is animated only once the view is attached to a window; before that the angle is
    // set directly.
    LaunchedEffect(rotation) {
        if (root.isAttachedToWindow) {
            polygon?.setRotationAnimated(croppingState.rotation.value.toFloat())
        }else{
            polygon?.setRotation(croppingState.rotation.value.toFloat())
        }
    }

    val polygonPoints by croppingState.polygon.collectAsState()
    LaunchedEffect(polygonPoints) {
        if (!inEditMode) polygon?.setPolygon(croppingState.polygon.value)
    }

    val lines by croppingState.lines.collectAsState()
    val overlays by croppingState.lineOverlay.collectAsState()
    // The key is both lists joined, so a change in either one restarts the effect.
    LaunchedEffect(lines + overlays) {
        if (!inEditMode) polygon?.setLines(croppingState.lines.value, croppingState.lineOverlay.value)
    }

    val image = imageState.value
    // Colors and the magnifier are applied only when the bitmap changes, so new color arguments
    // alone don't reach the view.
    LaunchedEffect(image) {
        polygon?.let {
            it.setEdgeColor(edgeColor.toArgb())
            it.setEdgeColorOnLine(edgeColorOnLine.toArgb())
            it.setAnchorPointsColor(anchorPointsColor.toArgb())
            it.setImageBitmap(imageState.value)
            magnifier?.setupMagnifier(it)
        }
    }

    if (image != null) {
        AndroidView(
            modifier = modifier.clipToBounds(),
            factory = {
                if (!inEditMode) {
                    // Set once when the view is created; at drag end the view's points go into the
                    // state as a FREE_FORM change, which the polygon effect above passes back to
                    // the view if the points differ.
                    polygon!!.setEditPolygonDragStateListener { isDragging ->
                        if (!isDragging) {
                            val shiftedPoints = polygon.polygon.map { PointF(it.x, it.y) }
                            croppingState.update(shiftedPoints)
                        }
                    }
                }
                root
            }
        )
    } else {
        // An empty box keeps the modifier's layout while no bitmap is loaded.
        Box(modifier.clipToBounds())
    }
}
