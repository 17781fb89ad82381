package app.camera

import viewmodel.holder.CameraAction

/** Hides the user guidance shown over the camera. */
object DismissGuidanceAction : CameraAction
