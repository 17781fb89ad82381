package components

import viewmodel.holder.CameraAction

/** Turns the torch on or off. */
object ToggleFlashAction : CameraAction

/** Moves the zoom to the next of the configured steps, after the last back to the first. */
object NextZoomStepAction : CameraAction

/** Switches between the back and the front camera. */
object SwitchCameraAction : CameraAction

/** Takes a picture. */
object TakePictureAction : CameraAction
