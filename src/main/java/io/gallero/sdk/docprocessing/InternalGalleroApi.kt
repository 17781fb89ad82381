package io.gallero.sdk.docprocessing

/**
 * Marks members meant for the SDK's own use, not for apps.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
annotation class InternalGalleroApi
