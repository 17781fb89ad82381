package io.gallero.sdk.exceptions.camera

/**
 * The camera's parameters are unusable, e.g. it lists no preview sizes.
 */
class CameraParametersException(message: String) : Exception(message)
