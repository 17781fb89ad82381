/*
 * Coil fetcher that opens an ImageData's file URI through FileIOProcessor. It hands the stream to
 * Coil as a buffered disk source labelled JPEG.
 */
package app.ui.compose

import androidx.core.net.toFile
import coil.decode.DataSource
import coil.decode.ImageSource
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.request.Options
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import okio.buffer
import okio.source

internal class ImageFetcherImpl(
    private val imageUri: ImageData,
    private val fileIOProcessor: FileIOProcessor,
    private val options: Options
) : Fetcher {
    override suspend fun fetch(): FetchResult? {
        // toFile throws for URIs whose scheme is not file; a null stream makes fetch return null.
        return fileIOProcessor.openFileInputStream(
            imageUri.uri.toFile()
        )?.let {
            SourceResult(
                source = ImageSource(it.source().buffer(), options.context),
                mimeType = "image/jpeg",
                dataSource = DataSource.DISK)
        }
    }
}
