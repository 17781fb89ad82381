package results

/** The user closed the screen (top bar back, permission view close). */
typealias UserCanceled = closing.CancelledCloseAction
