/*
 * Creates a ComposeView that fills the layout and renders the finder content, gives it the
 * requested id, and adds it to the layout before returning it. Its content is a
 * ComposeContentLambda wrapped by composableLambdaInstance.
 */
package app.camera

import a2.p_2
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView

class ComposeViewCreator(
    private val context: Context,
    private val viewId: Int,
    private val layout: FrameLayout,
    private val finderConfig: FinderConfigurationSource?,
    private val offsetState: MutableState<p_2>
) : () -> View {
    override fun invoke(): View {
        val composeView = ComposeView(context, null).apply {
            // The key 2086638861 is the same one ComposeContentLambda uses for tracing, and true
            // marks the lambda as tracked.
            setContent(
                composableLambdaInstance(
                2086638861,

                        true,

                        ComposeContentLambda(

                                  finderConfig,

                                  offsetState

                             )

                )
            )
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // CameraLayoutUpdater looks up this id with findViewById on later updates.
            id = viewId
        }.also(layout::addView)
        return composeView
    }
}
