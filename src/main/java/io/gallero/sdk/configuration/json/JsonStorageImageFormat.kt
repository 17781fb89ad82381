package io.gallero.sdk.configuration.json

/**
 * The image format the wrapper stores pages in, as the SDK configuration names it.
 */
enum class JsonStorageImageFormat {
    JPG,
    PNG
}
