package converters

import android.net.Uri
import java.io.File

/**
 * Turns a file URI into the file it names.
 */
object UriFileConverter {
    /**
     * The file at the URI's path, or null when the URI has no path.
     */
    fun toFile(uri: Uri): File? = uri.path?.let { File(it) }
}
