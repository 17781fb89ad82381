package io.gallero.sdk.imagefilters

import android.os.Parcelable

/**
 * A filter applied to a page's document image; pages carry their filters in parcels.
 */
abstract class ParametricFilter : Parcelable
