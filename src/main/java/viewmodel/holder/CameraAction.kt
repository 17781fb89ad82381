package viewmodel.holder

/**
 * Something the user did on a camera screen, handed to the screen's view model through onAction.
 */
interface CameraAction
