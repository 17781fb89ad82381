/*
 * Holds a fetcher factory assigned later; reading before assignment throws
 * UninitializedPropertyAccessException.
 */
package app.ui.compose

import coil.fetch.Fetcher

class ImageFetcherFactoryHolder {
    lateinit var imageFetcherFactory: Fetcher.Factory<ImageData>
}
