/*
 * Keeps the composer cache in a "composer" subdirectory of the app cache directory. The getter
 * re-resolves the path on each access, and clear deletes that whole tree.
 */
package io.gallero.sdk.docprocessing.compose

import android.content.Context
import java.io.File

internal class InternalComposerCache(private val context: Context) : ComposerCache {
    override val cacheDir: File
        get() = context.cacheDir.resolve(DIRECTORY_NAME)

    override fun clear() {
        cacheDir.deleteRecursively()
    }

    companion object {
        private const val DIRECTORY_NAME = "composer"
    }
}
