package app.scanner.di

import app.ui.compose.ImageData
import app.ui.compose.ImageFetcherImpl
import E5.e_2
import J5.i_2
import O5.k_2
import io.gallero.sdk.persistence.fileio.FileIOProcessor

internal class ImageFetcherFactoryProvider {
    /**
     * Returns a factory that builds a new ImageFetcherImpl on every call. Each one reads through
     * the given FileIOProcessor with that call's data and options.
     */
    fun createFetcherFactory(fileIOProcessor: FileIOProcessor): i_2.a_2<ImageData> {
        return i_2.a_2<ImageData> { data: ImageData, options: k_2, imageLoader: e_2 ->
            return@a_2 createFetcher(
                fileIOProcessor,
                data,
                options,
                imageLoader
            )
        }
    }

    companion object {
        fun createFetcher(
            fileIOProcessor: FileIOProcessor,
            data: ImageData,
            options: k_2,
            imageLoader: e_2,
        ): i_2 {
            return ImageFetcherImpl(data, fileIOProcessor, options)
        }
    }
}
