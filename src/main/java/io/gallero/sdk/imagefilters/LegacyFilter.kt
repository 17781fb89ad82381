package io.gallero.sdk.imagefilters

import kotlinx.parcelize.Parcelize

/**
 * A filter given by its ImageFilterType code.
 */
@Parcelize
class LegacyFilter(val filterType: Int) : ParametricFilter()
