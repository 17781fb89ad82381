package app.scan.document

import viewmodel.holder.CameraAction

/** Opens the introduction. */
object CaptureAction : CameraAction

/** Turns auto snapping on or off. */
object AutoSnapToggleAction : CameraAction

/** Opens the scanned pages, if there are any. */
object DiscardAction : CameraAction

/** Ends scanning with the pages taken. */
object SnapAction : CameraAction
