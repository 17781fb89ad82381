/*
 * Turns the view model into a no-argument callback that sends ReviewUiAction.Back.
 */
package app.review

class BackActionInvoker(
    private val viewModel: ReviewViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onUiAction(ReviewUiAction.Back)
    }
}
