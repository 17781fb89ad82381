/*
 * Function object over a view group that passes the compose interface provider's value to l_2.a
 * and always returns ScreenGraphEmpty, whatever the arguments; invoke is final.
 */
package app.ui.compose2

import android.view.View
import androidx.appcompat.app.l_2
import app.bitmap.ViewBitmapProviderResult
import app.ui.compose.ComposeInterfaceProvider

open class ComposeGroupRenderer(
    private val composeInterfaceProvider: ComposeInterfaceProvider
) : (View, ViewBitmapProviderResult) -> Any {
    final override fun invoke(group: View, viewBitmapProviderResult: ViewBitmapProviderResult): Any {
        l_2.a(composeInterfaceProvider.get())
        return ScreenGraphState.ScreenGraphEmpty
    }
}
