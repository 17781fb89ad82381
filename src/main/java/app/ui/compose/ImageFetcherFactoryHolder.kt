package app.ui.compose

import J5.i_2

class ImageFetcherFactoryHolder {
    /**
     * This must be assigned before the first read, or access throws.
     */
    lateinit var imageFetcherFactory: i_2.a_2<ImageData>
}
