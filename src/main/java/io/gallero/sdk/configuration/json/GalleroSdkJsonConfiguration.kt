package io.gallero.sdk.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonDocumentScannerEngineMode

/**
 * The SDK configuration.
 */
data class GalleroSdkJsonConfiguration(
  /**
   * The SDK version.
   */
  var version: String?,
  /**
   * Screen definition for UI components.
   */
  var screen: String?,
  /**
   * Activates/deactivates logging functionality ('true' equals 'on').
   */
  var loggingEnabled: Boolean?,
  /**
   * Indicates if native logging should be activated or not.
   */
  var enableNativeLogging: Boolean?,
  /**
   * License Key value.
   */
  var licenseKey: String?,
  /**
   * The compression value of the JPEG image format.
   */
  var storageImageQuality: Int?,
  /**
   * The image format for images saved to disk (JPG/PNG).
   */
  var storageImageFormat: JsonStorageImageFormat?,
  /**
   * The base directory for stored files.
   */
  var storageBaseDirectory: String?,
  /**
   * The mode of the document scanner engine.
   */
  var documentScannerEngineMode: JsonDocumentScannerEngineMode?,
  /**
   * The file encryption mode for the file encryption algorithm.
   */
  var fileEncryptionMode: JsonFileEncryptionMode?,
  /**
   * The encryption password for file encryption.
   */
  var fileEncryptionPassword: String?,
  /**
   * Performance hint for some native apis.
   */
  var performanceHintApi: Boolean?,
  /**
   * Allow for GPU acceleration on supported devices.
   */
  var allowGpuAcceleration: Boolean?,
  /**
   * The document scanner allows Xnnpack acceleration on supported devices.
   */
  var allowXnnpackAcceleration: Boolean?,
)
