/*
 * Lists every request the review screen's views send; because the interface is sealed, a when over
 * it can be exhaustive. All but ChangePage are singletons with no data, and ChangePage alone
 * carries a value, the index of the page to change to.
 */
package app.review

/** What the review screen's views ask of [ReviewViewModel]. */
sealed interface ReviewUiAction {
    object Back : ReviewUiAction
    object ZoomClicked : ReviewUiAction
    object PreviousPage : ReviewUiAction
    object NextPage : ReviewUiAction
    class ChangePage(val index: Int) : ReviewUiAction
    object Add : ReviewUiAction
    object Retake : ReviewUiAction
    object Crop : ReviewUiAction
    object Rotate : ReviewUiAction
    object Delete : ReviewUiAction
    object Submit : ReviewUiAction
    object ReorderPages : ReviewUiAction
    object DeleteAll : ReviewUiAction
    object ExportPage : ReviewUiAction
    object ReprocessPage : ReviewUiAction
    object ResetPage : ReviewUiAction
    object SaveSession : ReviewUiAction
    object DiscardSession : ReviewUiAction
    object RequestPageDeletion : ReviewUiAction
    object CancelPageDeletion : ReviewUiAction
}
