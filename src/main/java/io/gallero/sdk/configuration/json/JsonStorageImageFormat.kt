package io.gallero.sdk.configuration.json

/**
 * The image format for images saved to disk (JPG/PNG).
 */
enum class JsonStorageImageFormat {
  /**
   * Lossy format; storageImageQuality sets its compression.
   */
  JPG,
  /**
   * Lossless format.
   */
  PNG
}
