package app.scan.document

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

// Links all four sides to the matching parent anchors with zero margin.
val paddedConstraints: ConstrainScope.() -> Unit = {
            start.linkTo(parent.start, 0.dp)
            end.linkTo(parent.end, 0.dp)
            top.linkTo(parent.top, 0.dp)
            bottom.linkTo(parent.bottom, 0.dp)
}
