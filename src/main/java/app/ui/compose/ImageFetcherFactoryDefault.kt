/*
 * Default for the fetcher composition local; invoking it always throws IllegalStateException.
 */
package app.ui.compose

import coil.fetch.Fetcher

internal object ImageFetcherFactoryDefault : () -> Fetcher.Factory<ImageData> {
    override fun invoke(): Fetcher.Factory<ImageData> {
        error("No Fetcher.Factory<GalleroImageUri> provided")
    }
}
