package events

import camera.DetectedItem
import scannerflow.ForceCloseCallback

/** What ends the document flow, as its host view model tells the flow's view. */
sealed interface FlowEvent : DetectedItem

/** The user left the flow without a result. */
data object CancelEvent : FlowEvent

/** The flow was closed from one of its screens. */
data object CloseEvent : FlowEvent

/** The flow was closed from outside (the Activity's force close). */
data object ForceCloseEvent : FlowEvent

/** The camera's auto-cancel timeout elapsed. */
data object TimeoutEvent : FlowEvent

/** The flow ends on an error; [error] is its message. */
data class ErrorEvent(val error: String) : FlowEvent

/** The flow's host as the flow's screens and its Activity end it. */
interface FlowEventHost : ForceCloseCallback {
    suspend fun closeFlow()

    suspend fun requestSave()
}
