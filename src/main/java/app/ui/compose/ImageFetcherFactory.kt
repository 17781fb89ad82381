package app.ui.compose

import J5.i_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf

val imageFetcherFactoryProvider = compositionLocalOf(defaultFactory = ImageFetcherFactoryDefault)

@Composable
@ReadOnlyComposable
internal fun galleroImageFetcherFactory(): i_2.a_2<ImageData> {
    // Throws unless a factory was provided higher up in the composition.
    return imageFetcherFactoryProvider.current
}
