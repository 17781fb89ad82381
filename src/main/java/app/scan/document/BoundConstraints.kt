package app.scan.document

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Links both horizontal sides and both vertical sides to single anchors of the given reference.
fun boundConstraints(bound: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
                start.linkTo(bound.start, 0.dp)
                end.linkTo(bound.start, 0.dp)
                top.linkTo(bound.top, 0.dp)
                bottom.linkTo(bound.top, 0.dp)
            }
