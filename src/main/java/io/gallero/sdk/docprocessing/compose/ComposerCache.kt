package io.gallero.sdk.docprocessing.compose

import java.io.File

/**
 * A folder for the composers' temporary files.
 */
interface ComposerCache {
    val cacheDir: File

    fun clear()
}
