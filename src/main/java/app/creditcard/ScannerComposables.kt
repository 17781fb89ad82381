/*
 * Exposes one fixed overlay composable for the card scanner screen through a getter; a 1.6
 * width-to-height ratio means a 320-wide image is drawn 200 high.
 */
package app.creditcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.R

/**
 * Credit card image drawn inside a BoxWithConstraints, filling the width at a 1.6 aspect ratio.
 */
internal object ScannerComposables {
    /**
     * Built once when the object loads, so every call to the getter returns this same lambda
     * instance.
     */
    private val scannerOverlayContent: @Composable BoxWithConstraintsScope.() -> Unit = {
        Image(
            painterResource(R.drawable.credit_card_example),
            "credit card",
            Modifier.aspectRatio(1.6f).fillMaxWidth()
        )
    }

    fun getScannerOverlayContent(): @Composable BoxWithConstraintsScope.() -> Unit = scannerOverlayContent
}
