package app.ui.components

import viewmodel.holder.CameraAction

/** Closes the screen. */
object CloseAction : CameraAction
