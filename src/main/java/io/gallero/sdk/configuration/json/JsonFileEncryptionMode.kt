package io.gallero.sdk.configuration.json

/**
 * The file encryption mode for the file encryption algorithm.
 *
 * AES 128 encryption uses 128-bit AES encryption.
 * AES 256 encryption uses 256-bit AES encryption.
 */
enum class JsonFileEncryptionMode {
  /**
   * Key length 16 bytes (128 bits).
   */
  AES128,
  /**
   * Key length 32 bytes (256 bits).
   */
  AES256;
}
