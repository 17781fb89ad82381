package dialogs

import alert.AlertDialogState

/** Shows the document flow's alert dialogs above every screen of the flow. */
interface DialogHost {
    suspend fun showDialog(dialog: AlertDialogState)
}
