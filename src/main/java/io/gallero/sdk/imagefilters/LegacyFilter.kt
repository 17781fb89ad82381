package io.gallero.sdk.imagefilters

/**
 * A filter given by its ImageFilterType code.
 */
class LegacyFilter(val filterType: Int) : ParametricFilter()
