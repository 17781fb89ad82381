/*
 * No-argument callback that sends ReviewUiAction.Back to the view model.
 */
package app.review

class NavigateActionInvoker(
    private val viewModel: ReviewViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onUiAction(ReviewUiAction.Back)
    }
}
