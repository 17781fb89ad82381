/*
 * Exposes the Coil fetcher factory for ImageData through a composition local. Reading it with no
 * provider calls ImageFetcherFactoryDefault, which throws.
 */
package app.ui.compose

import coil.fetch.Fetcher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf

val imageFetcherFactoryProvider = compositionLocalOf<Fetcher.Factory<ImageData>>(defaultFactory = ImageFetcherFactoryDefault)

@Composable
@ReadOnlyComposable
internal fun galleroImageFetcherFactory(): Fetcher.Factory<ImageData> {
    return imageFetcherFactoryProvider.current
}
