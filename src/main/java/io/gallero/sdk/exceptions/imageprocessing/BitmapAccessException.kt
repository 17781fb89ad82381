package io.gallero.sdk.exceptions.imageprocessing

import java.io.IOException

/**
 * An image that can't be had as a bitmap: not decoded or not processed.
 */
class BitmapAccessException(message: String) : IOException(message)
