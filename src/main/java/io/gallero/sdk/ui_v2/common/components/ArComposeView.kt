/*
 * Hosts Compose content inside a classic Android view. setContent stores the composable lambda in
 * observable state, and Content draws whichever lambda is stored. Composition is created on attach
 * only after setContent has run, and setContent creates it at once if the view is already
 * attached.
 */
package io.gallero.sdk.ui_v2.common.components

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import io.gallero.sdk.ui.BasePolygonView

class ArComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr), BasePolygonView {

    /**
     * Held as Compose state so that swapping the lambda recomposes Content; while null, nothing is
     * drawn.
     */
    private val contentState = mutableStateOf<(@Composable () -> Unit)?>(null)
    private var shouldCreateComposition = false

    override fun getAccessibilityClassName(): CharSequence {
        return ArComposeView::class.java.name
    }

    @Composable
    override fun Content() {
        contentState.value?.invoke()
    }

    override val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = shouldCreateComposition

    fun setContent(content: @Composable () -> Unit) {
        shouldCreateComposition = true
        contentState.value = content
        if (isAttachedToWindow) {
            createComposition()
        }
    }
}
