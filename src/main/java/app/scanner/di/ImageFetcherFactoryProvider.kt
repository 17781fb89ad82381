/*
 * Gives Coil a Fetcher.Factory for ImageData, so images described by ImageData load through
 * ImageFetcherImpl backed by a FileIOProcessor.
 */
package app.scanner.di

import app.ui.compose.ImageData
import app.ui.compose.ImageFetcherImpl
import coil.ImageLoader
import coil.fetch.Fetcher
import coil.request.Options
import io.gallero.sdk.persistence.fileio.FileIOProcessor

internal class ImageFetcherFactoryProvider {
    /**
     * The returned factory captures fileIOProcessor and, for every request Coil makes, builds a
     * new fetcher through the companion's createFetcher.
     */
    fun createFetcherFactory(fileIOProcessor: FileIOProcessor): Fetcher.Factory<ImageData> {
        return Fetcher.Factory<ImageData> { data: ImageData, options: Options, imageLoader: ImageLoader ->
            return@Factory createFetcher(
                fileIOProcessor,
                data,
                options,
                imageLoader
            )
        }
    }

    companion object {
        /**
         * Sits in the companion, so it can be called without a provider instance.
         */
        fun createFetcher(
            fileIOProcessor: FileIOProcessor,
            data: ImageData,
            options: Options,
            imageLoader: ImageLoader,
        ): Fetcher {
            return ImageFetcherImpl(data, fileIOProcessor, options)
        }
    }
}
