package io.gallero.sdk.exceptions.files

import java.io.IOException

/**
 * A file or folder of the SDK's storage that can't be had: not found, not made or not readable.
 */
class FileAccessException(message: String) : IOException(message)
