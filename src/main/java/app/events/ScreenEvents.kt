package app.events

import closing.CancelledCloseAction
import closing.ErrorCloseAction

/** A view model's cancel: the screen closes as cancelled. */
typealias CancelEvent = CancelledCloseAction

/** A view model's scanner error (such as the licence refused at a frame). */
object ErrorEvent : ErrorCloseAction()
