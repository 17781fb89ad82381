/*
 * Forwards every received action unchanged to the view model's onUiAction.
 */
package app.review

class UiActionReceiver(
    private val receiver: ReviewViewModel,
) : (ReviewUiAction) -> Unit {
    override fun invoke(action: ReviewUiAction) {
        receiver.onUiAction(action)
    }
}
