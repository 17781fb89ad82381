package io.gallero.sdk.imagefilters

/**
 * A filter applied to a page's document image.
 */
abstract class ParametricFilter
