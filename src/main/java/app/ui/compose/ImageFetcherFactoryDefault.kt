package app.ui.compose

import J5.i_2

internal object ImageFetcherFactoryDefault : () -> i_2.a_2<ImageData> {
    override fun invoke(): i_2.a_2<ImageData> {
        // Fails at first read instead of loading nothing.
        error("No Fetcher.Factory<GalleroImageUri> provided")
    }
}
