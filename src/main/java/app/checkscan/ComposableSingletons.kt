package app.checkscan

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import resources.R as fennoNexR

// Check card image placed inside a BoxWithConstraints; hidden from accessibility services.
internal val checkCardContent: @Composable BoxWithConstraintsScope.() -> Unit = {
    constraints.maxHeight
    Image(
        painter = painterResource(fennoNexR.drawable.check_card),
        contentDescription = "Check card",
        modifier = Modifier
            .aspectRatio(2.4126985f)
            .fillMaxWidth()
            .clearAndSetSemantics { },
    )
}
