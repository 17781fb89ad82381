package config

import io.heap.core.Options
import java.net.URI

/**
 * Upload settings derived from the options a recording was started with.
 */
data class RecordingConfigs(
    val uploadUrl: URI,
    val uploadTimeout: Int,
) {
    companion object {
        private const val UPLOAD_TIMEOUT_MILLIS = 15_000

        fun fromOptions(options: Options): RecordingConfigs =
            RecordingConfigs(options.baseUri, UPLOAD_TIMEOUT_MILLIS)
    }
}
