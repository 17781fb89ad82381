package io.gallero.sdk.exceptions.crypto

/**
 * Encrypted storage could not be set up.
 */
class EncryptionInitException(message: String) : RuntimeException(message)
