package io.gallero.sdk.persistence

/**
 * The format pages' images are stored in, with its file name extension.
 */
enum class CameraImageFormat(val formatExtension: String) {
    JPG(".jpg"),
    PNG(".png"),
}
