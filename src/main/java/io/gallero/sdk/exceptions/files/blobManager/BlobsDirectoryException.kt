package io.gallero.sdk.exceptions.files.blobManager

import java.io.IOException

/**
 * A folder for the SDK's data files could not be made.
 */
class BlobsDirectoryException(message: String) : IOException(message)
