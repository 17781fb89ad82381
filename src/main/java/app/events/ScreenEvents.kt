package app.events

import closing.CancelledCloseAction

/** A view model's cancel: the screen closes as cancelled. */
typealias CancelEvent = CancelledCloseAction
